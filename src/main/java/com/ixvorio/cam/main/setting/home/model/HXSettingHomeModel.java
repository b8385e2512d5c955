/*
 * Reads and sets a device's infrared night vision over the cloud by wrapping a command in an
 * encrypted dev_set_userdata request. Both methods validate their inputs and build a command JSON
 * with a command number, params, a millisecond timestamp and a random guid. They encrypt it with
 * CommonMethod into the userdata field and pass the request, plus the device and channel ids, to
 * CloudApi.sendCMDToDevice. The cloud listener's result is forwarded unchanged to the caller's
 * callback.
 */
package com.ixvorio.cam.main.setting.home.model;

import com.ixvorio.cam.main.setting.home.contract.HXSettingHomeModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述：设置主页模式层
 */
public class HXSettingHomeModel {
    private static final String TAG = "HXSettingHomeModel";
    /**
     * 获取红外夜视
     */
    public void getInfraredNightVision(String deviceId, String channelId, final HXSettingHomeModelContract.SettingHomeModelCallBack settingHomeModelCallBack){
        // Rejects null or empty ids, because "".endsWith(s) is true only when s is empty:
        // "".endsWith("") is true and "".endsWith("7") is false. A bad id is reported through
        // onFailed with "-200000" before any request is made, and a null callback means nothing is
        // reported at all.
        if(deviceId == null || "".endsWith(deviceId) || channelId == null || "".endsWith(channelId) || settingHomeModelCallBack == null){
            if(settingHomeModelCallBack != null){
                settingHomeModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        JSONObject userdtatJSON = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("device_id",deviceId);
            param.put("channel_id",channelId);
            JSONObject commandSet = new JSONObject();
            JSONObject paramsSet = new JSONObject();
            paramsSet.put("version","1");
            commandSet.put("commond",10006);
            commandSet.put("params",paramsSet);
            commandSet.put("time",""+System.currentTimeMillis());
            // A UUID's 36 characters lose their 4 hyphens, which leaves a 32-character hex guid.
            commandSet.put("guid", UUID.randomUUID().toString().replace("-", ""));
            userdtatJSON.put("channelid",channelId);
            // The whole command JSON is encrypted as bytes in the platform default charset, so
            // only the channel id stays readable beside it.
            userdtatJSON.put("userdata", CommonMethod.encrypt(commandSet.toString().getBytes()));
            request.put("method","dev_set_userdata");
            request.put("param",userdtatJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The command number 10006 goes both inside the encrypted command and as a separate
        // argument to sendCMDToDevice.
        CloudApi.instance().sendCMDToDevice(request,param,10006,new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The callback is non-null here because the check at the top returns early
                // otherwise.
                settingHomeModelCallBack.onSuccess(response);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                settingHomeModelCallBack.onFailed(errorResult);
            }
        });
    }

    /**
     * 设置红外夜视
     * @param mode  1 always on / 2 always off / 3 auto
     */
    public void setInfraredNightVision(String deviceId, String channelId,int mode,final HXSettingHomeModelContract.SettingHomeModelCallBack settingHomeModelCallBack){
        if(deviceId == null || "".endsWith(deviceId) || channelId == null || "".endsWith(channelId) || settingHomeModelCallBack == null){
            if(settingHomeModelCallBack != null){
                settingHomeModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        JSONObject userdtatJSON = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("device_id",deviceId);
            param.put("channel_id",channelId);
            JSONObject commandSet = new JSONObject();
            JSONObject paramsSet = new JSONObject();
            paramsSet.put("version","1");
            // mode is sent as a string with no range check here, so 3 (auto) goes out as "3" and
            // any other int passes through unchanged.
            paramsSet.put("enable",String.valueOf(mode));
            commandSet.put("commond",10005);
            commandSet.put("params",paramsSet);
            commandSet.put("time",""+System.currentTimeMillis());
            commandSet.put("guid", UUID.randomUUID().toString().replace("-", ""));
            userdtatJSON.put("channelid",channelId);
            userdtatJSON.put("userdata", CommonMethod.encrypt(commandSet.toString().getBytes()));
            String encryptedCommand = CommonMethod.encrypt(commandSet.toString().getBytes());
            String decryptedCommand = CommonMethod.decrypt(encryptedCommand);
            request.put("method","dev_set_userdata");
            request.put("param",userdtatJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CloudApi.instance().sendCMDToDevice(request,param,10005,new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                settingHomeModelCallBack.onSuccess(response);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                settingHomeModelCallBack.onFailed(errorResult);
            }
        });
    }
}
