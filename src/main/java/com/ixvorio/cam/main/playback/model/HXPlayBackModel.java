/*
 * Builds JSON request bodies for three cloud playback requests and sends them through the CloudApi
 * singleton. Each method first checks its string arguments. On a bad argument it reports
 * ErrorResult("-200000", "param is error") at once and makes no request. Otherwise the response
 * string is relayed unparsed to the given callback, and the caller must parse it.
 */
package com.ixvorio.cam.main.playback.model;

import com.ixvorio.cam.main.playback.contract.HXPlayBackModelContract;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls.
 */
public class HXPlayBackModel {

    // 获取JVM流地址
    public void getDevJvmURL(String deviceId, String channelId, HXPlayBackModelContract.PlayBackModelCallBack playBackModelCallBack) {

        // 参数校验
        if (null == deviceId || "".endsWith(deviceId)) {
            // "".endsWith(x) is true only when x is empty, so this rejects null or empty ids. The
            // failure is reported synchronously, and only when a callback was given.
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        if (null == channelId || "".endsWith(channelId)) {
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }

        // json构建
        JSONObject channelObject = new JSONObject();
        // put with a non-null key and a string value does not throw here, so the catch only logs.
        try {
            channelObject.put("device_id",deviceId);
            channelObject.put("channel_id",channelId);
            // The stream type is fixed. Callers cannot request another stream through this method.
            channelObject.put("stream_type", "SECONDARY_STREAM_1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        // The body becomes {"channels":[{device_id, channel_id, stream_type}]}, an array holding
        // one channel.
        jsonArray.put(channelObject);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channels",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 调用服务
        CloudApi.instance().getPlayBackJvmUrl(jsonObject, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // The raw response string is passed on without parsing.
                playBackModelCallBack.onSuccess(data);
            }

            @Override
            public void onFailed(ErrorResult result) {
                playBackModelCallBack.onFailed(result);
            }
        });
    }

    // 获取设备录像文件 (云端回放)
    public void getCloudPlayBackFiles(String deviceId, String channelId, String startTime, String endTime, HXPlayBackModelContract.PlayBackModelCallBack playBackModelCallBack) {
        // 参数校验
        if ((null == deviceId || "".endsWith(deviceId)) || (null == channelId || "".endsWith(channelId))) {
            // Either id being null or empty fails the call with the same error, so the caller
            // cannot tell which one was bad.
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        // Start and end times are checked only for being non-empty. Their format and order are not
        // checked; they are sent exactly as given.
        if ((null == startTime || "".endsWith(startTime)) || (null == endTime || "".endsWith(endTime))) {
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        // json构建
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike getDevJvmURL, this body is a flat object with no channels array.
            jsonObject.put("device_id",deviceId);
            jsonObject.put("channel_id",channelId);
            jsonObject.put("start_time",startTime);
            jsonObject.put("end_time",endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 调用服务
        CloudApi.instance().getCloudPlayBackFiles(jsonObject, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // The file list comes back as the raw response string for the caller to parse.
                playBackModelCallBack.onSuccess(data);
            }

            @Override
            public void onFailed(ErrorResult result) {
                playBackModelCallBack.onFailed(result);
            }
        });
    }

    // 获取回放流地址 (云端回放)
    public void getCloudDevJvmURL(String deviceId, String channelId, String startTime, String endTime, String playbackProtocol, HXPlayBackModelContract.PlayBackModelCallBack playBackModelCallBack) {
        // 参数校验
        if (null == deviceId || "".endsWith(deviceId)) {
            // The four checks below share one error code and message, so a failure does not say
            // which argument was bad.
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        if (null == channelId || "".endsWith(channelId)) {
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        if (null == startTime || "".endsWith(startTime)) {
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        if (null == endTime || "".endsWith(endTime)) {
            if (null != playBackModelCallBack) {
                playBackModelCallBack.onFailed(new ErrorResult("-200000","param is error"));
            }
            return;
        }
        // JSON 构建
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id",deviceId);
            jsonObject.put("channel_id",channelId);
            jsonObject.put("start_time",startTime);
            jsonObject.put("end_time",endTime);
            // playbackProtocol is not checked. A null value leaves the key out, because org.json
            // put with a null value removes the mapping.
            jsonObject.put("playback_protocol", playbackProtocol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 调用服务
        CloudApi.instance().getCloudPlayBackJvmUrl(jsonObject, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // The stream address response is relayed unparsed, as in the other two methods.
                playBackModelCallBack.onSuccess(data);
            }

            @Override
            public void onFailed(ErrorResult result) {
                playBackModelCallBack.onFailed(result);
            }
        });
    }

}
