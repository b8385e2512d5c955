package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the xlog library's Log: a plain replacement so the plugin runs; not the real
 * library. Every line goes to android.util.Log and, while appenderOpen has a file open, as plain
 * text to that file: "<yyyy-MM-dd HH:mm:ss.SSS> <level>/<tag>: <msg>".
 */
public class Log {
    private static Writer file;

    /** Opens (appending) <logDir>/<namePrefix>_<yyyyMMdd>.log for the following lines; closes an earlier one. */
    public static synchronized void appenderOpen(String logDir, String namePrefix) {
        appenderClose();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            // The file is plain UTF-8 text with a .log suffix, unlike xlog, which writes
            // compressed binary .xlog files.
            file = new OutputStreamWriter(new FileOutputStream(new File(dir, namePrefix + "_" + day + ".log"), true), "UTF-8");
        } catch (IOException e) {
            android.util.Log.e("xlog", "cannot open the log file in " + logDir, e);
        }
    }

    /** Flushes and closes the log file; lines then go to android.util.Log only. */
    public static synchronized void appenderClose() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                android.util.Log.e("xlog", "cannot close the log file", e);
            }
            file = null;
        }
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
        write("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (file == null) {
            return;
        }
        try {
            file.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
            file.flush();
        } catch (IOException e) {
            android.util.Log.e("xlog", "cannot write the log file", e);
        }
    }
}
