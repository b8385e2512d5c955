/*
 * Exposes the plugin to the host app as a bound service. Its binder passes every call request,
 * together with its reply callback, straight to PluginRemoteControlManager.onMsg.
 */
package com.ixvorio.cam.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;

/**
 * 对外透出的可供其他App使用的API Service
 */
public class PluginRemoteControlService extends Service {
    // Log用标签
    private String TAG = "PluginRemoteControlService";

    private volatile static PluginRemoteControlService instance;
    private static final Object lockObject = new Object();
    /**
     * Lazily creates a single instance, using double-checked locking on lockObject.
     */
    public static PluginRemoteControlService getInstance() {
        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new PluginRemoteControlService();
                }
            }
        }
        return instance;
    }

    /**
     * All work happens inside call, so any reply reaches the host only through the callback handed
     * to onMsg.
     */
    private final PluginRemoteControlBinder binder=new PluginRemoteControlBinder(){
        @Override
        public void call(String callRequest, IRemoteControlCallback callback) throws RemoteException {
            PluginRemoteControlManager.getInstance().onMsg(callRequest,callback);
        }
    };




    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets this same binder, whatever the intent.
        return binder;
    }

}
