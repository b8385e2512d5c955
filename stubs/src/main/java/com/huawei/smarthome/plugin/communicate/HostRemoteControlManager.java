package com.huawei.smarthome.plugin.communicate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvorio.stub.World;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host SDK's HostRemoteControlManager: a plain replacement so the plugin runs;
 * not the real library. It plays the host's side: each call is answered from the host's own data
 * in memory, seeded from the world file (com.ixvorio.stub.World) on first use.
 *
 * Thread: the real host answers over Binder IPC, on a binder thread. Here every answer is posted
 * on the main looper (Handler(Looper.getMainLooper()).post), because several callers touch views
 * directly inside their callbacks, and it keeps Robolectric runs deterministic.
 *
 * Codes: 0 success; {@link #CODE_NEW_FIRMWARE} from getDeviceFirmwareUpdateInfo when a newer
 * firmware exists; refusals come through onFailure with the ERR_* codes.
 */
public class HostRemoteControlManager {
    public static final int CODE_OK = 0;
    public static final int CODE_NEW_FIRMWARE = 1;
    public static final int ERR_BAD_REQUEST = 1001;
    public static final int ERR_UNKNOWN_FUNCTION = 1002;
    public static final int ERR_NOT_SIGNED_IN = 1003;
    public static final int ERR_UNKNOWN_DEVICE = 1004;
    public static final int ERR_EMPTY_VALUE = 1005;

    private static HostRemoteControlManager instance;

    private final String accessId;
    private final Map<String, HostDevice> devices = new LinkedHashMap<>();
    private int tokenCount;
    private String token;
    private JSONObject lastOpenedView;

    private HostRemoteControlManager() {
        JSONObject user = World.user();
        accessId = user == null ? "" : user.optString("accessId");
        JSONArray list = World.devices();
        for (int i = 0; i < list.length(); i++) {
            JSONObject device = list.optJSONObject(i);
            if (device != null) {
                devices.put(device.optString("sn"), new HostDevice(device));
            }
        }
    }

    public static synchronized HostRemoteControlManager getInstance() {
        if (instance == null) {
            instance = new HostRemoteControlManager();
        }
        return instance;
    }

    /** Test hook: the host forgets its memory; the next getInstance seeds it again from the world file. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Test hook: the last page the plugin asked the host to open ({targetView, data, pageIdentifier}), or null. */
    public static synchronized JSONObject getLastOpenedView() {
        return instance == null ? null : instance.lastOpenedView;
    }

    public void bindRemoteService(Context context, ICallback callback) {
        answer(callback, true, CODE_OK, "success", "");
    }

    public synchronized void call(String json, ICallback callback) {
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            answer(callback, false, ERR_BAD_REQUEST, "request is not JSON", "");
            return;
        }
        String function = request.optString("functionName");
        if (!accessId.equals(request.optString("accessId"))) {
            answer(callback, false, ERR_NOT_SIGNED_IN, "unknown accessId", "");
            return;
        }
        if ("getHmsAt".equals(function)) {
            if (token == null || request.optBoolean("forceFlag")) {
                token = "host-token-" + (++tokenCount);
            }
            answer(callback, true, CODE_OK, "success", token);
            return;
        }
        if ("openHostView".equals(function)) {
            JSONObject page = new JSONObject();
            try {
                page.put("targetView", request.optString("targetView"));
                page.put("data", request.optString("data"));
                page.put("pageIdentifier", request.optString("pageIdentifier"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            lastOpenedView = page;
            answer(callback, true, CODE_OK, "success", "");
            return;
        }
        if (!isDeviceFunction(function)) {
            answer(callback, false, ERR_UNKNOWN_FUNCTION, "unknown function: " + function, "");
            return;
        }
        String sn = request.optString("deviceId");
        HostDevice device = devices.get(sn);
        if (device == null) {
            answer(callback, false, ERR_UNKNOWN_DEVICE, "no such device: " + sn, "");
            return;
        }
        switch (function) {
            case "getDeviceName":
                answer(callback, true, CODE_OK, "success", device.name);
                break;
            case "setDeviceName":
                String name = request.optString("deviceName").trim();
                if (name.isEmpty()) {
                    answer(callback, false, ERR_EMPTY_VALUE, "device name is empty", "");
                } else {
                    device.name = name;
                    answer(callback, true, CODE_OK, "success", "");
                }
                break;
            case "getDeviceRoomName":
                answer(callback, true, CODE_OK, "success", device.room);
                break;
            case "setDeviceRoomName":
                String room = request.optString("roomName").trim();
                if (room.isEmpty()) {
                    answer(callback, false, ERR_EMPTY_VALUE, "room name is empty", "");
                } else {
                    device.room = room;
                    answer(callback, true, CODE_OK, "success", "");
                }
                break;
            case "deleteDevice":
                devices.remove(sn);
                answer(callback, true, CODE_OK, "success", "");
                break;
            case "getNotification":
                answer(callback, true, CODE_OK, "success", "{\"enable\":" + device.notification + "}");
                break;
            default: // getDeviceFirmwareUpdateInfo
                if (device.newFirmware == null) {
                    answer(callback, true, CODE_OK, "no newer firmware", "");
                } else {
                    answer(callback, true, CODE_NEW_FIRMWARE, "newer firmware", device.newFirmware.toString());
                }
                break;
        }
    }

    private static boolean isDeviceFunction(String function) {
        switch (function) {
            case "getDeviceName":
            case "setDeviceName":
            case "getDeviceRoomName":
            case "setDeviceRoomName":
            case "deleteDevice":
            case "getNotification":
            case "getDeviceFirmwareUpdateInfo":
                return true;
            default:
                return false;
        }
    }

    private void answer(final ICallback callback, final boolean success, final int code, final String msg,
                        final String response) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(code, msg, response);
                } else {
                    callback.onFailure(code, msg, response);
                }
            }
        });
    }

    /** What the host keeps about one device of the user's home. */
    private static final class HostDevice {
        String name;
        String room;
        final boolean notification;
        final JSONObject newFirmware;

        HostDevice(JSONObject device) {
            name = device.optString("name");
            room = device.optString("room");
            notification = device.optBoolean("notification", true);
            newFirmware = device.optJSONObject("newFirmware");
        }
    }
}
