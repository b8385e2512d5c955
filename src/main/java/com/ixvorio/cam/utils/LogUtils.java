package com.ixvorio.cam.utils;

import com.ixvorio.cam.consts.AppConst;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Sets up xlog, the logger behind every com.tencent.mars.xlog.Log call in the plugin.
 */
public class LogUtils {

    private static final String TAG = "HXLog";

    /**
     * Opens the log file in the "log" folder under AppConst.rootPath, so it must run after
     * HXApplication has set the paths.
     */
    public static void initXLog() {
        // rootPath is read when this runs, so it must already hold its final value.
        String logPath = AppConst.rootPath + File.separator + "log";
        Log.appenderOpen(logPath, TAG);
        Log.i(TAG, "xlog opened in " + logPath);
    }
}
