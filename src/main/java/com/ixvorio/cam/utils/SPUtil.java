package com.ixvorio.cam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's small persisted settings, kept in one SharedPreferences file.
 */
public class SPUtil {

    private static final String SP_NAME = "hx_plugin_settings";
    private static final String KEY_PTZ_SPEED = "ptz_speed";
    private static final String KEY_APP_NOTIFICATION = "app_notification";

    /**
     * PTZ speed used when none has been saved: 5, the medium speed (the others are 1 and 9).
     */
    private static final int DEFAULT_PTZ_SPEED = 5;

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved PTZ speed (1, 5 or 9), 5 if none was saved
     */
    public static int getPTZSpeed(Context context) {
        return getSp(context).getInt(KEY_PTZ_SPEED, DEFAULT_PTZ_SPEED);
    }

    /**
     * No range check: any int is stored, not only 1, 5 or 9.
     */
    public static void savePTZSpeed(Context context, int speed) {
        // apply() writes to disk in the background; a get right after already sees the new value.
        getSp(context).edit().putInt(KEY_PTZ_SPEED, speed).apply();
    }

    /**
     * @return whether the user has accepted the app notice; false until saved
     */
    public static boolean getAppNotification(Context context) {
        return getSp(context).getBoolean(KEY_APP_NOTIFICATION, false);
    }

    public static void saveAppNotification(Context context, boolean agreed) {
        getSp(context).edit().putBoolean(KEY_APP_NOTIFICATION, agreed).apply();
    }
}
