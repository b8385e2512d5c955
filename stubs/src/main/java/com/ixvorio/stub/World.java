package com.ixvorio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Not a stand-in for any library: the one reader of the stand-ins' world file, shared by the host,
 * player and cloud stand-ins. The file is named by the system property "world.file" (default
 * "stubs/world.json", relative to the working directory, the project root). It is read once and
 * kept; {@link #reload()} makes the next read take the file again.
 */
public final class World {
    public static final String FILE_PROPERTY = "world.file";
    public static final String DEFAULT_FILE = "stubs/world.json";

    /** Record kinds: the device's SD-card records and its cloud records. */
    public static final String SD_RECORDS = "sdRecords";
    public static final String CLOUD_RECORDS = "cloudRecords";

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static JSONObject data;

    private World() {
    }

    /** The whole world file. */
    public static synchronized JSONObject get() {
        if (data == null) {
            data = load(new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE)));
        }
        return data;
    }

    /** Forgets the file read, so the next {@link #get()} reads it again (e.g. after changing "world.file"). */
    public static synchronized void reload() {
        data = null;
    }

    /** The host's user: accessId, role, locale, roomList... */
    public static JSONObject user() {
        return get().optJSONObject("user");
    }

    public static JSONArray devices() {
        JSONArray devices = get().optJSONArray("devices");
        return devices == null ? new JSONArray() : devices;
    }

    /** The device with this sn, or null when the world has no such device. */
    public static JSONObject device(String sn) {
        if (sn == null) {
            return null;
        }
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device != null && sn.equals(device.optString("sn"))) {
                return device;
            }
        }
        return null;
    }

    /**
     * The device's records of one kind ({@link #SD_RECORDS} or {@link #CLOUD_RECORDS}) that overlap
     * [from, to) in epoch millis, sorted by start and cut to that range. The world file keeps them as
     * times of day ["HH:mm:ss", "HH:mm:ss", type]; they are placed on every day the range touches, in
     * the default time zone, and nothing later than now is returned (nothing is recorded yet).
     */
    public static List<Record> records(String sn, String kind, long from, long to) {
        List<Record> result = new ArrayList<>();
        JSONObject device = device(sn);
        JSONArray list = device == null ? null : device.optJSONArray(kind);
        if (list == null) {
            return result;
        }
        long end = Math.min(to, now());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(from - DAY);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() < end) {
            long midnight = day.getTimeInMillis();
            for (int i = 0; i < list.length(); i++) {
                JSONArray item = list.optJSONArray(i);
                if (item == null) {
                    continue;
                }
                long start = midnight + secondsOfDay(item.optString(0)) * 1000L;
                long stop = midnight + secondsOfDay(item.optString(1)) * 1000L;
                if (stop <= start) {
                    stop += DAY;
                }
                start = Math.max(start, from);
                stop = Math.min(stop, end);
                if (start < stop) {
                    result.add(new Record(start, stop, item.optString(2)));
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Collections.sort(result, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                return Long.compare(a.start, b.start);
            }
        });
        return result;
    }

    /**
     * The cloud playback address of a device from a start time, as the cloud stand-in hands it out
     * and the player stand-in reads it back: holo://127.0.0.1/playback?device_id=..&channel_id=..&start_time=yyyyMMddHHmmss
     */
    public static String playbackUrl(String sn, String channelId, long start) {
        return "holo://127.0.0.1/playback?device_id=" + sn + "&channel_id=" + channelId
                + "&start_time=" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(start));
    }

    /**
     * Now, as the plugin sees it: java.util.Date's clock (the plugin reads the time through Date and
     * Calendar), not a clock that a test runner may replace.
     */
    public static long now() {
        return new Date().getTime();
    }

    private static int secondsOfDay(String time) {
        String[] parts = time.split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return seconds;
    }

    private static JSONObject load(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the world file " + file.getAbsolutePath(), e);
        }
    }

    /** One record placed on a day: epoch millis and the type the world file gives. */
    public static final class Record {
        public final long start;
        public final long end;
        public final String type;

        Record(long start, long end, String type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }
}
