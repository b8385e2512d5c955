package com.ixvorio.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: unit conversion, the device payload encoding, time labels
 * and scaled drawables.
 */
public class CommonMethod {

    /**
     * Converts dp to pixels for the given context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest. At density 1.5, 10dp gives
        // 15 and 3.3dp gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Encodes the device command payload (userdata of dev_set_userdata): the bytes as Base64
     * without line breaks.
     */
    public static String encrypt(byte[] data) {
        // NO_WRAP keeps line breaks out of the encoded value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Reverses {@link #encrypt(byte[])}: decodes the Base64 text and reads the bytes as UTF-8.
     */
    public static String decrypt(String data) {
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        // UTF-8 matches getBytes in encrypt, since the default charset on Android is UTF-8.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Formats a point in time given in seconds since the epoch with the pattern, in the local
     * time zone; for example "HH:mm" gives a timeline label such as "13:30".
     */
    public static String getCounterTimeString(long seconds, String pattern) {
        // Locale.US keeps Western digits whatever the device language. A new formatter per call
        // avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Date takes milliseconds, so 90 seconds becomes 90000.
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * Loads a drawable resource and scales it to width x height pixels.
     */
    public static BitmapDrawable getNewDrawable(Context context, int drawableResId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        // Filtering smooths the resize. The source bitmap is kept alongside the scaled one until
        // collected.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(context.getResources(), scaled);
    }
}
