package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the host SDK's PluginRemoteControlBinder: a plain replacement so the plugin runs;
 * not the real library. The binder the plugin's service returns; the host sends its requests
 * (JSON with a "functionName") through call.
 */
public abstract class PluginRemoteControlBinder extends Binder {
    public abstract void call(String callRequest, IRemoteControlCallback callback) throws RemoteException;
}
