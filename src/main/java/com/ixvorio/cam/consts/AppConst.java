package com.ixvorio.cam.consts;

import java.io.File;

/**
 * App-wide storage paths. rootPath is set by HXApplication before initPathDir builds the media
 * folders under it.
 */
public class AppConst {

    /**
     * Name of the app's folder inside the app-specific external files directory.
     */
    public static final String APP_NAME = "IxvorioCam";

    /**
     * Root folder of the app's files; set by HXApplication.initAppConfig.
     */
    public static String rootPath = "";

    /**
     * Folder of the snapshots, ending with a separator so a file name can be appended directly.
     */
    public static String snapshotPath = "";

    /**
     * Folder of the recordings, ending with a separator so a file name can be appended directly.
     */
    public static String videoPath = "";

    /**
     * Derives the snapshot and video folders from rootPath and creates them.
     */
    public static void initPathDir() {
        // Example: rootPath "/x/IxvorioCam" gives "/x/IxvorioCam/snapshot/". This must run after
        // rootPath is set, or the paths keep whatever rootPath held before.
        snapshotPath = rootPath + File.separator + "snapshot" + File.separator;
        videoPath = rootPath + File.separator + "video" + File.separator;
        // mkdirs also creates missing parents. Its result is ignored, so an existing folder or a
        // failure raises nothing here.
        new File(snapshotPath).mkdirs();
        new File(videoPath).mkdirs();
    }
}
