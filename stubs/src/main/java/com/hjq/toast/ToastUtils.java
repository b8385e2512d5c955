package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the hjq toast library's ToastUtils: a plain replacement so the plugin runs; not the
 * real library. Shows android.widget.Toast, posted on the main looper, so it may be called from any
 * thread.
 */
public final class ToastUtils {
    private static Application application;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;
    private static boolean hasGravity;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
        hasGravity = true;
    }

    public static void show(final CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init has not been called");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always the plain system toast here, without the real library's configurable
                // toast style.
                Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                if (hasGravity) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.show();
            }
        });
    }
}
