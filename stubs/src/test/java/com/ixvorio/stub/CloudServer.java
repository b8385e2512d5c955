package com.ixvorio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the camera cloud (the HTTPS service that network/RequestUrl names, which forwards
 * commands to the devices): a plain replacement so the plugin runs; not the real service. HTTPS on
 * 127.0.0.1, answering from the world file ({@link World}) and from what it was sent:
 * p2p-connect/live, dev_set_userdata (device commands; a set stores its params per device, its get
 * returns them), cloud-records and cloud-records/playback-url. No, empty or "Default" Access-Token
 * gets 401 IVM.10000001.
 *
 * Started once per JVM by {@link #start()}, which sets the system property "cam.cloud.address" that
 * RequestUrl reads. Key store: the system property "cam.cloud.keyStore", default cloud.jks beside the
 * trust store named by "javax.net.ssl.trustStore" (tools/aar.sh makes both; password changeit).
 * Test hook: the last Access-Token seen is kept in the system property "cam.cloud.lastAccessToken".
 */
public final class CloudServer {
    public static final String ADDRESS_PROPERTY = "cam.cloud.address";
    public static final String LAST_TOKEN_PROPERTY = "cam.cloud.lastAccessToken";
    private static final String STARTED_PROPERTY = "cam.cloud.stub.port";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Unknown or offline device: the code the live view reads as "device offline". */
    private static final String NO_DEVICE = "IVM.20000036";

    /** Device commands ("commond"): set and get numbers to the world file's settings key. */
    private static final Map<Integer, String> SET = new HashMap<>();
    private static final Map<Integer, String> GET = new HashMap<>();

    static {
        SET.put(10005, "nightVision");
        GET.put(10006, "nightVision");
        SET.put(10015, "ptzSpeed");
        GET.put(10014, "ptzSpeed");
        SET.put(10017, "cruise");
        SET.put(10019, "watermark");
        GET.put(10018, "watermark");
        SET.put(10021, "imageFlip");
        GET.put(10020, "imageFlip");
        SET.put(10023, "indicatorLight");
        GET.put(10022, "indicatorLight");
    }

    /** Settings per device sn, seeded from the world file on first use. */
    private static final Map<String, JSONObject> settings = new HashMap<>();
    /** Test hook: the last command JSON ("commond", "params", ...) sent to each device sn. */
    private static final Map<String, JSONObject> lastCommands = new HashMap<>();

    private CloudServer() {
    }

    /** The TLS context of a server on 127.0.0.1 that the plugin trusts: the key store above. */
    public static SSLContext serverContext() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/cloud-trust.jks");
        File keyFile = new File(System.getProperty("cam.cloud.keyStore",
                new File(new File(trust).getAbsoluteFile().getParentFile(), "cloud.jks").getPath()));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Starts the server unless this JVM already runs one; returns its "127.0.0.1:port". */
    public static synchronized String start() throws Exception {
        if (System.getProperty(STARTED_PROPERTY) != null) {
            return System.getProperty(ADDRESS_PROPERTY);
        }
        final SSLServerSocket server = (SSLServerSocket) serverContext().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "cloud-stand-in");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (Throwable e) {
                        // no uncaught exception: the app's handler would end the JVM
                        System.out.println("cloud stand-in: accept failed: " + e);
                        return;
                    }
                }
            }
        }, "cloud-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        String address = "127.0.0.1:" + server.getLocalPort();
        System.setProperty(STARTED_PROPERTY, String.valueOf(server.getLocalPort()));
        System.setProperty(ADDRESS_PROPERTY, address);
        return address;
    }

    /** Test hook: the last command JSON sent to the device sn, or null. */
    public static JSONObject lastCommand(String sn) {
        synchronized (settings) {
            return lastCommands.get(sn);
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String line = lines[0];
            String method = line.substring(0, line.indexOf(' '));
            // CloudApi leaves raw spaces in query strings: the target ends at the last " HTTP/1.x"
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
            String token = null;
            int length = 0;
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = lines[i].substring(0, colon).trim();
                String value = lines[i].substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Access-Token")) {
                    token = value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            System.setProperty(LAST_TOKEN_PROPERTY, token == null ? "" : token);
            Reply reply;
            if (token == null || token.isEmpty() || "Default".equals(token)) {
                reply = error(401, "IVM.10000001", "access token missing or invalid");
            } else {
                try {
                    reply = answer(method, target, new String(body, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    reply = error(400, "IVM.10000400", "bad request: " + e.getMessage());
                }
            }
            System.out.println("cloud stand-in: " + method + " " + target + (length > 0 ? " " + new String(body,
                    StandardCharsets.UTF_8) : "") + " -> " + reply.status);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (Throwable e) {
            System.out.println("cloud stand-in: request failed: " + e);
        }
    }

    private static Reply answer(String method, String target, String body) throws JSONException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = query(q < 0 ? "" : target.substring(q + 1));
        String[] parts = path.split("/");
        if ("POST".equals(method) && path.endsWith("/devices/channels/p2p-connect/live")) {
            return p2pConnect(new JSONObject(body));
        }
        if ("POST".equals(method) && path.endsWith("/dev_set_userdata") && parts.length >= 4) {
            return command(parts[parts.length - 3], new JSONObject(body));
        }
        if ("GET".equals(method) && path.endsWith("/cloud-records") && parts.length >= 5) {
            return cloudRecords(parts[parts.length - 4], query);
        }
        if ("GET".equals(method) && path.endsWith("/cloud-records/playback-url") && parts.length >= 6) {
            String sn = parts[parts.length - 5];
            if (World.device(sn) == null) {
                return error(404, NO_DEVICE, "device not found");
            }
            JSONObject reply = new JSONObject();
            reply.put("playback_url", World.playbackUrl(sn, parts[parts.length - 3], time(query.get("start_time"))));
            return new Reply(200, reply.toString());
        }
        return error(404, "IVM.10000404", "no such resource: " + method + " " + path);
    }

    /** One connection result per asked channel: IVM.0 for an online device of the world, else offline. */
    private static Reply p2pConnect(JSONObject request) throws JSONException {
        JSONArray channels = request.getJSONArray("channels");
        JSONArray connections = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            JSONObject device = World.device(channel.optString("device_id"));
            boolean online = device != null && device.optBoolean("online");
            JSONObject connection = new JSONObject();
            connection.put("device_id", channel.optString("device_id"));
            connection.put("channel_id", channel.optString("channel_id"));
            connection.put("stream_type", channel.optString("stream_type"));
            connection.put("result", new JSONObject().put("code", online ? "IVM.0" : NO_DEVICE).toString());
            connections.put(connection);
        }
        return new Reply(200, new JSONObject().put("p2p_connections", connections).toString());
    }

    /**
     * dev_set_userdata: userdata is the command JSON in CommonMethod.encrypt's encoding (Base64).
     * The device answers ret 1 with the params it holds after the command; a payload that is not a
     * command it knows gets ret 0.
     */
    private static Reply command(String sn, JSONObject request) throws JSONException {
        JSONObject device = World.device(sn);
        if (device == null || !device.optBoolean("online")) {
            return error(404, NO_DEVICE, "device not found or offline");
        }
        JSONObject params = null;
        try {
            String userdata = request.getJSONObject("param").getString("userdata");
            JSONObject command = new JSONObject(new String(Base64.getDecoder().decode(userdata), StandardCharsets.UTF_8));
            int commond = command.getInt("commond");
            JSONObject sent = command.getJSONObject("params");
            synchronized (settings) {
                lastCommands.put(sn, command);
                if (!settings.containsKey(sn)) {
                    JSONObject initial = device.optJSONObject("settings");
                    settings.put(sn, new JSONObject(initial == null ? "{}" : initial.toString()));
                }
                JSONObject held = settings.get(sn);
                if (SET.containsKey(commond)) {
                    JSONObject stored = held.optJSONObject(SET.get(commond));
                    stored = stored == null ? new JSONObject() : stored;
                    for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        stored.put(key, sent.get(key));
                    }
                    held.put(SET.get(commond), stored);
                    params = new JSONObject(stored.toString());
                } else if (GET.containsKey(commond)) {
                    JSONObject stored = held.optJSONObject(GET.get(commond));
                    params = new JSONObject(stored == null ? "{}" : stored.toString());
                } else if (commond == 10013 || commond == 10016) {
                    // PTZ calibration and move: acted on, nothing kept
                    params = new JSONObject(sent.toString());
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            params = null;
        }
        JSONObject userdata = new JSONObject();
        userdata.put("ret", params == null ? 0 : 1);
        userdata.put("params", (params == null ? new JSONObject() : params).put("version", "1"));
        JSONObject result = new JSONObject().put("userdata", userdata.toString());
        return new Reply(200, new JSONObject().put("result", result).toString());
    }

    /** The device's cloud records in [start_time, end_time], times as yyyy-MM-dd HH:mm:ss. */
    private static Reply cloudRecords(String sn, Map<String, String> query) throws JSONException {
        if (World.device(sn) == null) {
            return error(404, NO_DEVICE, "device not found");
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        List<World.Record> list = World.records(sn, World.CLOUD_RECORDS,
                time(query.get("start_time")), time(query.get("end_time")) + 1000);
        JSONArray records = new JSONArray();
        for (World.Record record : list) {
            JSONObject item = new JSONObject();
            item.put("start_time", format.format(record.start));
            item.put("end_time", format.format(record.end));
            item.put("record_type", record.type);
            records.put(item);
        }
        return new Reply(200, new JSONObject().put("records", records).toString());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return World.now();
        }
    }

    private static Map<String, String> query(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        int last = 0;
        while ((c = in.read()) >= 0) {
            head.write(c);
            last = (last << 8) | c;
            if (last == 0x0d0a0d0a) {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Reply error(int status, String code, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("error_code", code).put("error_msg", message).toString());
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
