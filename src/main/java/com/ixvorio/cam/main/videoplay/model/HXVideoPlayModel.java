package com.ixvorio.cam.main.videoplay.model;

import android.os.Handler;
import android.os.Looper;

import com.ixvorio.cam.main.videoplay.bean.P2PChannelsLiveParam;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud requests of the live view: the P2P connection info of a channel, and the PTZ move and
 * cruise commands sent to the device. Replies are handed to the callback unchanged, always on the
 * UI thread (the live presenter's talk callback touches views directly).
 */
public class HXVideoPlayModel {
    /**
     * The handler is bound to the main looper, so posted replies run on the UI thread whichever
     * thread created the model.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取p2p连接信息
     * Sends {"channels":[{"device_id","channel_id","stream_type"}]} to the live p2p-connect
     * endpoint.
     */
    public void getP2pInfo(P2PChannelsLiveParam p2PChannelsLiveParam, HXVideoPlayModelContract.VideoModelCallBack videoModelCallBack) {
        // 参数校验
        if (p2PChannelsLiveParam == null
                || p2PChannelsLiveParam.getDeviceId() == null || "".endsWith(p2PChannelsLiveParam.getDeviceId())
                || p2PChannelsLiveParam.getChannelId() == null || "".endsWith(p2PChannelsLiveParam.getChannelId())
                || videoModelCallBack == null) {
            // With a null callback nothing is sent and nothing is reported.
            if (videoModelCallBack != null) {
                videoModelCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        // json构建
        JSONObject channelObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            channelObject.put("device_id", p2PChannelsLiveParam.getDeviceId());
            channelObject.put("channel_id", p2PChannelsLiveParam.getChannelId());
            channelObject.put("stream_type", p2PChannelsLiveParam.getStreamType());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(channelObject);
            jsonObject.put("channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 调用服务
        CloudApi.instance().getP2pInfo(jsonObject, newResponseListener(videoModelCallBack));
    }

    /**
     * 云台控制
     * Command 10016. horizontal 0 none, 1 left, 2 right; vertical 0 none, 1 up, 2 down; both 0
     * stops the movement. speed is 1, 5 or 9.
     */
    public void ptzControlRequest(String deviceId, String channelId, int vertical, int horizontal, int speed, HXVideoPlayModelContract.VideoModelCallBack videoModelCallBack) {
        // These are the same checks as getP2pInfo. A failing request gets code "-200000" and
        // nothing is sent.
        if (deviceId == null || "".endsWith(deviceId) || channelId == null || "".endsWith(channelId) || videoModelCallBack == null) {
            if (videoModelCallBack != null) {
                videoModelCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        JSONObject paramsSet = new JSONObject();
        try {
            // Version is put here because this model's sendCommand, unlike HXOtherSettingModel's,
            // does not add it.
            paramsSet.put("version", "1");
            // All values go as strings, so vertical 1 and horizontal 0 are sent as "1" and "0".
            paramsSet.put("vertical", String.valueOf(vertical));
            paramsSet.put("horizontal", String.valueOf(horizontal));
            paramsSet.put("speed", String.valueOf(speed));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(deviceId, channelId, 10016, paramsSet, videoModelCallBack);
    }

    /**
     * 设置自动巡航
     * Command 10017 with enable "1" (on) or "0" (off).
     */
    public void setCruiseStatus(String deviceId, String channelId, int cruiseStatus, HXVideoPlayModelContract.VideoModelCallBack videoModelCallBack) {
        if (deviceId == null || "".endsWith(deviceId) || channelId == null || "".endsWith(channelId) || videoModelCallBack == null) {
            if (videoModelCallBack != null) {
                videoModelCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        JSONObject paramsSet = new JSONObject();
        try {
            paramsSet.put("version", "1");
            // Off is sent as "0" here, while HXOtherSettingModel's settings use 2 for off.
            paramsSet.put("enable", String.valueOf(cruiseStatus));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(deviceId, channelId, 10017, paramsSet, videoModelCallBack);
    }

    /**
     * Wraps the params in the dev_set_userdata envelope the other models use. The command number
     * is both the "commond" in the encrypted payload and the callback id.
     */
    private void sendCommand(String deviceId, String channelId, int command, JSONObject paramsSet, HXVideoPlayModelContract.VideoModelCallBack videoModelCallBack) {
        // head goes to sendCMDToDevice as the routing ids. channelid is repeated inside the
        // envelope.
        JSONObject head = new JSONObject();
        JSONObject userdataJSON = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            head.put("device_id", deviceId);
            head.put("channel_id", channelId);

            JSONObject commandSet = new JSONObject();
            commandSet.put("commond", command);
            commandSet.put("params", paramsSet);
            // time (milliseconds as a string) and a 32-character guid make every payload distinct.
            commandSet.put("time", "" + System.currentTimeMillis());
            commandSet.put("guid", UUID.randomUUID().toString().replace("-", ""));

            userdataJSON.put("channelid", channelId);
            // getBytes uses the platform charset, UTF-8 on Android, matching decrypt.
            userdataJSON.put("userdata", CommonMethod.encrypt(commandSet.toString().getBytes()));

            request.put("method", "dev_set_userdata");
            request.put("param", userdataJSON);
        } catch (JSONException e) {
            // After a JSON error the partly built request is still sent.
            e.printStackTrace();
        }

        CloudApi.instance().sendCMDToDevice(request, head, command, newResponseListener(videoModelCallBack));
    }

    /**
     * The transport may answer off the main thread (token refresh replay); the reply is moved to
     * the UI thread in that case.
     */
    private ResponseListener newResponseListener(final HXVideoPlayModelContract.VideoModelCallBack videoModelCallBack) {
        // Both outcomes go through runOnMainThread, so callers may touch views in either.
        return new ResponseListener() {
            @Override
            public void onSuccess(final String data) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoModelCallBack.onSuccess(data);
                    }
                });
            }

            @Override
            public void onFailed(final ErrorResult error) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoModelCallBack.onFailed(error);
                    }
                });
            }
        };
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the reply runs at once, instead of after the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
