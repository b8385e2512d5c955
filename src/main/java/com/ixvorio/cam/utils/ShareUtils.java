package com.ixvorio.cam.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system share sheet for album files. Type 2 is a picture, type 1 a video. The files
 * are shared as file:// URIs, which HXApplication's empty VM policy allows.
 */
public class ShareUtils {

    private static final int TYPE_PICTURE = 2;

    /**
     * Shares one file.
     *
     * @param type  2 picture, 1 video
     * @param title title of the share sheet
     */
    public static void shareFile(Activity activity, File file, int type, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(type));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shares several files at once.
     *
     * @param type  2 picture, 1 video
     * @param title title of the share sheet
     */
    public static void shareFiles(Activity activity, List<File> files, int type, String title) {
        // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList of Uri, hence the concrete
        // type.
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // One MIME type covers every file, so a mix of pictures and videos goes out under the type
        // given.
        intent.setType(getMimeType(type));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private static String getMimeType(int type) {
        return type == TYPE_PICTURE ? "image/*" : "video/*";
    }
}
