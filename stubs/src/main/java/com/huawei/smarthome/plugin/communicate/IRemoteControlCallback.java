package com.huawei.smarthome.plugin.communicate;

import android.os.RemoteException;

/**
 * Stand-in for the host SDK's IRemoteControlCallback: a plain replacement so the plugin runs; not
 * the real library. The plugin answers a host request through it.
 */
public interface IRemoteControlCallback {
    void onSuccess(int code, String msg, String response) throws RemoteException;
}
