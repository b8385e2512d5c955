/*
 * Builds and sends PTZ commands to a camera through CloudApi. There are three commands: set speed
 * (10015), get speed (10014) and reset (10013). Each method checks its arguments, then builds a
 * header that names the device and channel. It also builds an inner data object holding the
 * command code, parameters, a timestamp and a random guid. That data object is serialized and
 * encrypted into the "userdata" field of a "dev_set_userdata" request. The response or error is
 * passed straight to the caller's PTZSetCallBack. The class keeps no state between calls.
 */
package com.ixvorio.cam.main.setting.ptz.home.model;

import com.ixvorio.cam.main.setting.ptz.home.contract.HXPTZSetModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPTZSetModel {

    /**
     * Sends command 10015 with the requested speed, which is written as a string inside the
     * command params.
     */
    public void setPTZSpeed(String sn, String channel, int speed, HXPTZSetModelContract.PTZSetCallBack ptzSetCallBack) {
        // "".endsWith(x) is true only when x is empty, so this check rejects a null or empty sn or
        // channel. On bad input, onFailed is called at once on the caller's thread with code
        // "-200000". If the callback itself is null, the method returns without any report.
        if (sn == null || "".endsWith(sn) || channel == null || "".endsWith(channel) || ptzSetCallBack == null) {
            if (ptzSetCallBack != null) {
                ptzSetCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        // A final local copy is made so the anonymous listener below can capture the callback.
        final HXPTZSetModelContract.PTZSetCallBack callBack = ptzSetCallBack;
        JSONObject request = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            // The header goes to sendCMDToDevice as a separate argument, apart from the request
            // body.
            head.put("device_id", sn);
            head.put("channel_id", channel);

            JSONObject dataJson = new JSONObject();
            JSONObject cmdJson = new JSONObject();

            cmdJson.put("version", "1");
            cmdJson.put("speed", String.valueOf(speed));

            // The key is spelled "commond" here. The same command code is also passed to
            // sendCMDToDevice, and the two values should stay equal.
            dataJson.put("commond", 10015);
            dataJson.put("params", cmdJson);
            dataJson.put("time", System.currentTimeMillis() + "");
            // The guid is a random UUID with its four dashes removed, turning 36 characters into
            // 32 hex characters.
            dataJson.put("guid", UUID.randomUUID().toString().replace("-", ""));

            params.put("channelid", channel);
            // The whole data object is serialized, turned into bytes with the platform default
            // charset and encrypted by CommonMethod.encrypt. Only the channel stays in clear text
            // in the params.
            params.put("userdata", CommonMethod.encrypt(dataJson.toString().getBytes()));

            request.put("method", "dev_set_userdata");
            request.put("param", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener forwards both outcomes unchanged. They run on whatever thread CloudApi
        // invokes the listener on, which is why the presenter switches to the UI thread before
        // touching views.
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                callBack.onFailed(errorResult);
            }
        };

        CloudApi.instance().sendCMDToDevice(request, head, 10015, responseListener);
    }

    /**
     * Asks for the current speed with command 10014. It uses the same envelope as setPTZSpeed but
     * sends no speed parameter, and it still goes through the "dev_set_userdata" method.
     */
    public void getPTZSpeed(String sn, String channel, HXPTZSetModelContract.PTZSetCallBack ptzSetCallBack) {
        if (sn == null || "".endsWith(sn) || channel == null || "".endsWith(channel) || ptzSetCallBack == null) {
            if (ptzSetCallBack != null) {
                ptzSetCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        final HXPTZSetModelContract.PTZSetCallBack callBack = ptzSetCallBack;
        JSONObject request = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            head.put("device_id", sn);
            head.put("channel_id", channel);

            JSONObject dataJson = new JSONObject();
            JSONObject cmdJson = new JSONObject();

            cmdJson.put("version", "1");

            dataJson.put("commond", 10014);
            dataJson.put("params", cmdJson);
            dataJson.put("time", System.currentTimeMillis() + "");
            dataJson.put("guid", UUID.randomUUID().toString().replace("-", ""));

            params.put("channelid", channel);
            params.put("userdata", CommonMethod.encrypt(dataJson.toString().getBytes()));

            request.put("method", "dev_set_userdata");
            request.put("param", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                callBack.onFailed(errorResult);
            }
        };

        CloudApi.instance().sendCMDToDevice(request, head, 10014, responseListener);
    }

    /**
     * Sends the reset command 10013 with only a version parameter. HXPTZSetPresenter uses this for
     * calibration and reads result.userdata.ret from the response.
     */
    public void setPTZReset(String sn, String channel, HXPTZSetModelContract.PTZSetCallBack ptzSetCallBack) {
        if (sn == null || "".endsWith(sn) || channel == null || "".endsWith(channel) || ptzSetCallBack == null) {
            if (ptzSetCallBack != null) {
                ptzSetCallBack.onFailed(new ErrorResult("-200000", "param is error"));
            }
            return;
        }

        final HXPTZSetModelContract.PTZSetCallBack callBack = ptzSetCallBack;
        JSONObject request = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            head.put("device_id", sn);
            head.put("channel_id", channel);

            JSONObject dataJson = new JSONObject();
            JSONObject cmdJson = new JSONObject();

            cmdJson.put("version", "1");

            dataJson.put("commond", 10013);
            dataJson.put("params", cmdJson);
            dataJson.put("time", System.currentTimeMillis() + "");
            dataJson.put("guid", UUID.randomUUID().toString().replace("-", ""));

            params.put("channelid", channel);
            params.put("userdata", CommonMethod.encrypt(dataJson.toString().getBytes()));

            request.put("method", "dev_set_userdata");
            request.put("param", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                callBack.onFailed(errorResult);
            }
        };

        CloudApi.instance().sendCMDToDevice(request, head, 10013, responseListener);
    }
}
