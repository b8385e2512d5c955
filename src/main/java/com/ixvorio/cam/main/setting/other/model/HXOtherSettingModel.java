package com.ixvorio.cam.main.setting.other.model;

import com.ixvorio.cam.main.setting.other.contract.HXOtherSettingModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述：其他设置模式层
 * <p>
 * Each method sends one device command through dev_set_userdata. The command number is also the
 * callback id, so the three queries that run together never share an id.
 */
public class HXOtherSettingModel {
    /**
     * 获取时间水印状态
     */
    public void getTimeWatermarkStatus(String deviceId, String channelId, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        // A query sends only {"version":"1"} as params, because sendCommand adds the version to
        // this empty object.
        sendCommand(deviceId, channelId, 10018, new JSONObject(), callBack);
    }

    /**
     * 设置时间水印状态
     *
     * @param status 1 打开 / 2 关闭
     */
    public void setTimeWatermarkStatus(String deviceId, String channelId, int status, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        JSONObject paramsSet = new JSONObject();
        try {
            // Sent as a string, like the night vision flag: 1 becomes "1".
            paramsSet.put("enable", String.valueOf(status));
        } catch (JSONException e) {
            // On an exception the command is still sent, just without this field.
            e.printStackTrace();
        }
        sendCommand(deviceId, channelId, 10019, paramsSet, callBack);
    }

    /**
     * 获取画面翻转状态
     */
    public void getFlipStatus(String deviceId, String channelId, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        sendCommand(deviceId, channelId, 10020, new JSONObject(), callBack);
    }

    /**
     * 设置画面翻转状态
     *
     * @param enable 翻转 1 打开 / 2 关闭
     * @param mirror 镜像 1 打开 / 2 关闭
     */
    public void setFlipStatus(String deviceId, String channelId, int enable, int mirror, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        JSONObject paramsSet = new JSONObject();
        try {
            // Both flags always go together in one 10021 command.
            paramsSet.put("enable", String.valueOf(enable));
            paramsSet.put("mirror", String.valueOf(mirror));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(deviceId, channelId, 10021, paramsSet, callBack);
    }

    /**
     * 获取指示灯状态
     */
    public void getIndicatorLightStatus(String deviceId, String channelId, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        sendCommand(deviceId, channelId, 10022, new JSONObject(), callBack);
    }

    /**
     * 设置指示灯状态
     *
     * @param status 1 打开 / 2 关闭
     */
    public void setIndicatorLightStatus(String deviceId, String channelId, int status, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        JSONObject paramsSet = new JSONObject();
        try {
            // The indicator light uses "stateVision" rather than "enable".
            paramsSet.put("stateVision", String.valueOf(status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(deviceId, channelId, 10023, paramsSet, callBack);
    }

    /**
     * Wraps the command in the same envelope as the other setting models and sends it with the
     * command number as callback id.
     *
     * @param paramsSet command parameters; "version":"1" is added here
     */
    private void sendCommand(String deviceId, String channelId, int commond, JSONObject paramsSet, final HXOtherSettingModelContract.OtherSettingModelCallBack callBack) {
        // Rejects null or empty ids, because endsWith on an empty string is true only for an empty
        // argument; a null callback returns with nothing sent.
        if (deviceId == null || "".endsWith(deviceId) || channelId == null || "".endsWith(channelId) || callBack == null) {
            if (callBack != null) {
                // Code "-200000" marks a local parameter error, raised before any request is made.
                callBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }
        // The envelope is {"channelid","userdata"}. The routing ids go separately in param.
        JSONObject userdtatJSON = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("device_id", deviceId);
            param.put("channel_id", channelId);
            JSONObject commandSet = new JSONObject();
            // This changes the caller's object. Every command, query or set, carries version "1".
            paramsSet.put("version", "1");
            // The key is spelled "commond" in the payload. Changing the spelling changes what is
            // sent.
            commandSet.put("commond", commond);
            commandSet.put("params", paramsSet);
            // Time and a dash-free random guid make each command body unique even when the same
            // command is repeated.
            commandSet.put("time", "" + System.currentTimeMillis());
            commandSet.put("guid", UUID.randomUUID().toString().replace("-", ""));
            userdtatJSON.put("channelid", channelId);
            // The command object is sent encrypted as userdata, not as plain JSON.
            userdtatJSON.put("userdata", CommonMethod.encrypt(commandSet.toString().getBytes()));
            request.put("method", "dev_set_userdata");
            request.put("param", userdtatJSON);
        } catch (JSONException e) {
            // After a JSON error the partly built request is still sent.
            e.printStackTrace();
        }

        CloudApi.instance().sendCMDToDevice(request, param, commond, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Replies reach the callback on whatever thread the transport uses. Nothing here
                // moves them to the UI thread.
                callBack.onSuccess(response);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                callBack.onFailed(errorResult);
            }
        });
    }
}
