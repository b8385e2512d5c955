/*
 * Builds a "dev_set_userdata" command addressed to one device channel and sends it through
 * CloudApi, passing the reply or error to the caller's callback; blank ids fail with code
 * "-200000" before anything is sent.
 */
package com.ixvorio.cam.main.setting.deviceinfo.model;

import com.ixvorio.cam.main.setting.deviceinfo.contract.HXSettingDevInfoModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;
import com.ixvorio.cam.utils.CommonMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class HXSettingDevInfoModel {

    /**
     * 获取设备信息
     *
     * @param deviceId               设备ID
     * @param channelId              通道ID
     * @param settingDevInfoCallBack 回调
     */
    public void getDevInfo(String deviceId, String channelId, final HXSettingDevInfoModelContract.SettingDevInfoCallBack settingDevInfoCallBack) {
        // "".endsWith(x) is true only when x is empty, so null or "" ids are rejected, while "abc"
        // passes.
        if (deviceId == null || "".endsWith(deviceId)) {
            if (settingDevInfoCallBack != null) {
                settingDevInfoCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }
        if (channelId == null || "".endsWith(channelId)) {
            if (settingDevInfoCallBack != null) {
                settingDevInfoCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }
        JSONObject param = new JSONObject();
        JSONObject cmd = new JSONObject();
        JSONObject target = new JSONObject();

        try {
            target.put("device_id", deviceId);
            target.put("channel_id", channelId);
            // The channel id goes both into target and into the command's own param object.
            param.put("channelid", channelId);
            // userdata comes from CommonMethod.encrypt over a fixed literal, not from the
            // arguments.
            String userData = CommonMethod.encrypt("test1234".getBytes());
            param.put("userdata", userData);
            cmd.put("method", "dev_set_userdata");
            cmd.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CloudApi.instance().sendCMDToDevice(cmd, target, -10000, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                settingDevInfoCallBack.onSuccess(response);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                settingDevInfoCallBack.onFailed(errorResult);
            }
        });
    }
}
