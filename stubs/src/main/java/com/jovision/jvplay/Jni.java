package com.jovision.jvplay;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.ixvorio.stub.World;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the camera player SDK's Jni class (and, behind it, the camera): a plain replacement
 * so the plugin runs; not the real library. It decodes no video. It answers the way the native
 * library does: with events handed to the application's package-private
 * OnEvent(int playerId, int eventType, int eventState, String json), found by reflection on the
 * Application given to holosensPlayerInit, and posted on the main looper (Handler.postDelayed; one
 * played second is 1000 ms of looper time). Devices and their SD-card and cloud records come from the
 * world file (com.ixvorio.stub.World).
 *
 * Events: 161 connection (1 ok, -100001 connect error), 162 buffering, 169 first frame / playback
 * started, 2 device record list, 3 play position.
 */
public class Jni {
    private static final int EVENT_RECORDS = 2;
    private static final int EVENT_POSITION = 3;
    private static final int EVENT_CONNECTION = 161;
    private static final int EVENT_BUFFERING = 162;
    private static final int EVENT_PLAYING = 169;
    private static final int CONNECTED = 1;
    private static final int CONNECT_ERROR = -100001;

    /** Device times carry a literal +08:00 label in the default time zone, as the plugin writes them. */
    private static final String DEVICE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'+08:00'";
    private static final String RECORD_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String CLOUD_TIME = "yyyyMMddHHmmss";
    private static final String FILE_TIME = "yyyy-MM-dd-HH-mm-ss";

    private static Application application;
    private static Method onEvent;
    private static int nextId = 1;
    private static final Map<Integer, Player> players = new HashMap<>();
    private static final Set<Integer> talks = new HashSet<>();

    /** Keeps the application whose OnEvent receives the events; 0 = success. */
    public static synchronized int holosensPlayerInit(Application app) {
        for (Player player : players.values()) {
            player.handler.removeCallbacksAndMessages(null);
        }
        players.clear();
        talks.clear();
        application = app;
        onEvent = null;
        for (Class<?> c = app == null ? null : app.getClass(); c != null && onEvent == null; c = c.getSuperclass()) {
            try {
                onEvent = c.getDeclaredMethod("OnEvent", int.class, int.class, int.class, String.class);
                onEvent.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return onEvent == null ? -1 : 0;
    }

    /**
     * Live view from a P2P reply (JSON from the cloud), or cloud playback from a playback address
     * (see World.playbackUrl). Returns a new player id.
     */
    public static synchronized int holosensPlayerConnect(String info, int channelIndex, int streamType) {
        Player player = newPlayer();
        if (info != null && info.trim().startsWith("{")) {
            player.sn = p2pDevice(info);
            if (!isOnline(player.sn)) {
                send(player, 300, EVENT_CONNECTION, CONNECT_ERROR, "{}");
                return player.id;
            }
            send(player, 300, EVENT_CONNECTION, CONNECTED, "{}");
            send(player, 600, EVENT_BUFFERING, 0, "{}");
            send(player, 1000, EVENT_PLAYING, 0, "{}");
            return player.id;
        }
        Uri uri = Uri.parse(info == null ? "" : info);
        player.sn = uri.getQueryParameter("device_id");
        long start = parseTime(uri.getQueryParameter("start_time"));
        if (World.device(player.sn) == null || start < 0) {
            send(player, 300, EVENT_CONNECTION, CONNECT_ERROR, "{}");
            return player.id;
        }
        startPlayback(player, World.CLOUD_RECORDS, start);
        return player.id;
    }

    /** Device (SD-card) playback from begin; -1 when the device cannot be reached. */
    public static synchronized int holosensPlayerPlayRecord(String p2pInfo, int channelIndex, int type, String begin) {
        String sn = p2pDevice(p2pInfo);
        long start = parseTime(begin);
        if (!isOnline(sn) || start < 0) {
            return -1;
        }
        Player player = newPlayer();
        player.sn = sn;
        startPlayback(player, World.SD_RECORDS, start);
        return player.id;
    }

    /** Asks the device for its SD-card records in [begin, end]; the list comes as event 2 on the returned id. */
    public static synchronized int holosensPlayerQueryRecords(String p2pInfo, int channelId, int type, String begin,
                                                              String end) {
        Player query = new Player(nextId++);
        String sn = p2pDevice(p2pInfo);
        long from = parseTime(begin);
        long to = parseTime(end);
        if (!isOnline(sn) || from < 0 || to < 0) {
            send(query, 300, EVENT_CONNECTION, CONNECT_ERROR, "{}");
            return query.id;
        }
        JSONArray records = new JSONArray();
        try {
            for (World.Record record : World.records(sn, World.SD_RECORDS, from, to)) {
                JSONObject item = new JSONObject();
                item.put("begin_time", format(RECORD_TIME, record.start));
                item.put("end_time", format(RECORD_TIME, record.end));
                item.put("type", record.type);
                records.put(item);
            }
            JSONObject result = new JSONObject();
            result.put("records", records);
            send(query, 500, EVENT_RECORDS, 0, new JSONObject().put("result", result).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return query.id;
    }

    public static synchronized void holosensPlayerShow(int playerId, Surface surface, int x, int y, int width,
                                                       int height) {
        Player player = players.get(playerId);
        if (player != null) {
            player.surface = surface;
            player.width = width;
            player.height = height;
        }
    }

    public static synchronized void holosensPlayerMute(int playerId, int soundOn) {
        Player player = players.get(playerId);
        if (player != null) {
            player.soundOn = soundOn == 1;
        }
    }

    public static synchronized void holosensPlayerPause(int playerId) {
        Player player = players.get(playerId);
        if (player != null && player.kind != null) {
            player.paused = true;
            player.handler.removeCallbacks(player.ticker);
        }
    }

    public static synchronized void holosensPlayerResume(int playerId) {
        Player player = players.get(playerId);
        if (player != null && player.kind != null && player.paused) {
            player.paused = false;
            player.handler.removeCallbacks(player.ticker);
            player.handler.postDelayed(player.ticker, 1000);
        }
    }

    /** speed: 0, 1, 2 for x1, x2, x4. */
    public static synchronized void holosensPlayerSetSpeed(int playerId, int speed) {
        Player player = players.get(playerId);
        if (player != null) {
            player.speed = Math.max(0, Math.min(2, speed));
        }
    }

    /** Moves playback to time (device, cloud or plain form); a time between records moves to the next record. */
    public static synchronized void holosensPlayerSkip(int playerId, String time) {
        Player player = players.get(playerId);
        long position = parseTime(time);
        if (player == null || player.kind == null || position < 0) {
            return;
        }
        player.position = playable(player, position);
        player.handler.removeCallbacks(player.ticker);
        if (!player.paused && player.position >= 0) {
            player.handler.postDelayed(player.ticker, 1000);
        }
    }

    public static synchronized void holosensPlayerDisconnect(int playerId) {
        Player player = players.remove(playerId);
        if (player != null) {
            finishRecording(player);
            player.handler.removeCallbacksAndMessages(null);
        }
    }

    /** Writes a small solid-colour JPEG of the current picture at path. */
    public static synchronized void holosensPlayerSnapshot(int playerId, int channelIndex, String path) {
        Player player = players.get(playerId);
        if (player == null || World.device(player.sn) == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 140));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write snapshot " + path, e);
        } finally {
            bitmap.recycle();
        }
    }

    public static synchronized void holosensPlayerRecordStart(int playerId, int channelIndex, String dir, String deviceId) {
        Player player = players.get(playerId);
        if (player == null || player.recordDir != null || World.device(player.sn) == null) {
            return;
        }
        player.recordDir = dir;
        player.recordName = deviceId;
        player.recordStart = World.now();
        player.recordStartUptime = SystemClock.uptimeMillis();
    }

    /** Writes dir + deviceId_<start>_<end>.mp4 (times yyyy-MM-dd-HH-mm-ss). */
    public static synchronized void holosensPlayerRecordStop(int playerId) {
        Player player = players.get(playerId);
        if (player != null) {
            finishRecording(player);
        }
    }

    /** Returns a talk id > 0, or 0 when the device cannot be reached. */
    public static synchronized int holosensPlayerIntercomStart(String p2pInfo, int channelId) {
        if (!isOnline(p2pDevice(p2pInfo))) {
            return 0;
        }
        int talkId = nextId++;
        talks.add(talkId);
        return talkId;
    }

    public static synchronized void holosensPlayerIntercomStop(int talkId) {
        talks.remove(talkId);
    }

    private static Player newPlayer() {
        Player player = new Player(nextId++);
        players.put(player.id, player);
        return player;
    }

    private static void startPlayback(Player player, String kind, long start) {
        player.kind = kind;
        player.position = playable(player, start);
        send(player, 800, EVENT_PLAYING, 0, "{}");
        if (player.position >= 0) {
            player.handler.postDelayed(player.ticker, 1800);
        }
    }

    /** One played second: reports the position, then moves it on by the speed. */
    private static synchronized void tick(Player player) {
        if (players.get(player.id) != player || player.paused || player.position < 0) {
            return;
        }
        String pos = World.CLOUD_RECORDS.equals(player.kind)
                ? format(CLOUD_TIME, player.position) : format(DEVICE_TIME, player.position);
        try {
            send(player, 0, EVENT_POSITION, 0,
                    new JSONObject().put("result", new JSONObject().put("time_pos", pos)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        player.position = playable(player, player.position + (1000L << player.speed));
        if (player.position >= 0) {
            player.handler.postDelayed(player.ticker, 1000);
        }
    }

    /** time itself when a record holds it, else the start of the next record; -1 when none follows. */
    private static long playable(Player player, long time) {
        List<World.Record> records = World.records(player.sn, player.kind, time, time + 2 * 24 * 3600 * 1000L);
        for (World.Record record : records) {
            if (record.end > time) {
                return Math.max(time, record.start);
            }
        }
        return -1;
    }

    private static void finishRecording(Player player) {
        if (player.recordDir == null) {
            return;
        }
        long end = player.recordStart + (SystemClock.uptimeMillis() - player.recordStartUptime);
        File file = new File(player.recordDir, player.recordName + "_" + format(FILE_TIME, player.recordStart)
                + "_" + format(FILE_TIME, end) + ".mp4");
        player.recordDir = null;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            writeMp4(out, (int) (end - player.recordStart));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write recording " + file, e);
        }
    }

    /** A minimal MP4: an ftyp box and a moov box holding only the movie header with the duration (ms). */
    private static void writeMp4(DataOutputStream out, int durationMs) throws IOException {
        out.writeInt(24);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isommp41");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0); // version and flags
        out.writeInt(0); // creation time
        out.writeInt(0); // modification time
        out.writeInt(1000); // time scale: milliseconds
        out.writeInt(durationMs);
        out.writeInt(0x00010000); // rate 1.0
        out.writeShort(0x0100); // volume 1.0
        out.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
        out.write(new byte[24]);
        out.writeInt(1); // next track id
    }

    /** The device of a P2P reply whose first connection succeeded, else null. */
    private static String p2pDevice(String p2pInfo) {
        try {
            JSONObject connection = new JSONObject(p2pInfo).getJSONArray("p2p_connections").getJSONObject(0);
            String result = connection.optString("result", "");
            if (!result.isEmpty() && !"IVM.0".equals(new JSONObject(result).optString("code"))) {
                return null;
            }
            return connection.getString("device_id");
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private static boolean isOnline(String sn) {
        JSONObject device = World.device(sn);
        return device != null && device.optBoolean("online");
    }

    /** Epoch millis of a device (…T…+08:00), plain (yyyy-MM-dd HH:mm:ss) or compact time; -1 if none fits. */
    private static long parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", RECORD_TIME, CLOUD_TIME};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            Date date = format.parse(time.trim(), new ParsePosition(0));
            if (date != null) {
                return date.getTime();
            }
        }
        return -1;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static void send(final Player player, long delay, final int type, final int state, final String json) {
        player.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(player.id, type, state, json);
            }
        }, delay);
    }

    private static void deliver(int playerId, int type, int state, String json) {
        Application app;
        Method method;
        synchronized (Jni.class) {
            app = application;
            method = onEvent;
        }
        if (app == null || method == null) {
            return;
        }
        try {
            method.invoke(app, playerId, type, state, json);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /** One connection, playback or query of the player. */
    private static final class Player {
        final int id;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                tick(Player.this);
            }
        };
        String sn;
        /** World.SD_RECORDS or World.CLOUD_RECORDS for playback, null for live view. */
        String kind;
        long position = -1;
        int speed;
        boolean paused;
        boolean soundOn;
        Surface surface;
        int width;
        int height;
        String recordDir;
        String recordName;
        long recordStart;
        long recordStartUptime;

        Player(int id) {
            this.id = id;
        }
    }
}
