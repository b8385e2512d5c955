/*
 * Holds a shared Runnable that sends a local broadcast with the finish-tag action through a
 * LocalBroadcastManager bound to the application context.
 */
package com.ixvorio.cam.base;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvorio.cam.application.HXApplication;

public class BaseActivityUtils {
    public static final String MIOT_ACTIVITY_FINISH_TAG = "miot_activit_finish_tag";
    public static Runnable sClearRun = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setAction(MIOT_ACTIVITY_FINISH_TAG);
            // Local broadcasts reach only receivers registered in this process for this action.
            LocalBroadcastManager.getInstance(HXApplication.getApplication()).sendBroadcast(intent);
        }
    };
}
