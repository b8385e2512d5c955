/*
 * Builds cloud service request URLs from JSON parameters and sends them through HttpModel,
 * reporting results to a ResponseListener. One shared instance must be given a Context through
 * init before any request; until then every request method returns false and sends nothing. POST
 * requests go through HttpModel.request, keyed by a numeric callback ID. Cloud playback lookups
 * are sent as GET requests whose query string is built here. Results arrive asynchronously, and
 * the boolean return only says whether the request was handed off.
 */
package com.ixvorio.cam.network;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {

    private static final String TAG = "CloudApi ";
    private static CloudApi cloudApi;
    private WeakReference<Context> context;
    /**
     * Static flag set by init and never cleared in this class; it guards every request method.
     */
    private static boolean isInit;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static CloudApi instance() {
        if (cloudApi == null) {
            Log.i(TAG, "new CloudApi()");
            cloudApi = new CloudApi();
        }
        return cloudApi;
    }

    /**
     * HttpModel.instance uses a Context only when it first creates its singleton, so calling init
     * again changes the reference held here but not the one HttpModel keeps.
     */
    public void init(Context context) {
        this.context = new WeakReference<>(context);
        isInit = true;
    }

    //获取p2p网络信息
    public boolean getP2pInfo(JSONObject param, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }
        String url = RequestUrl.GET_P2P_INFO;
        // HttpModel keeps one pending message per callback ID, so getPlayBackJvmUrl has its own.
        return HttpModel.instance(context.get())
                .request(300001, url, param, responseListener);
    }

    //获取回放地址
    public boolean getPlayBackJvmUrl(JSONObject param, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }
        String url = RequestUrl.GET_PLAY_BACK_FILES;
        return HttpModel.instance(context.get())
                .request(300002, url, param, responseListener);
    }

    //获取云存储回放文件
    public boolean getCloudPlayBackFiles(JSONObject param, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }

        String url = RequestUrl.GET_CLOUD_PLAY_BACK_FILES;
        // optString yields an empty string for a missing key, so an absent device_id leaves an
        // empty path segment, not the placeholder text.
        url = url.replace("{device_id}", param.optString("device_id"));
        url = url.replace("{channel_id}", param.optString("channel_id"));
        // Example: start_time 1000 and end_time 2000 give
        // start_time=1000&end_time=2000&limit=1000&offset=0&record_type=NORMAL_RECORD; values are
        // appended without URL encoding.
        String properties = "start_time=" + param.optString("start_time") +
                "&end_time=" + param.optString("end_time") +
                "&limit=1000&offset=0&record_type=NORMAL_RECORD";

        url = url + "?" + properties;
        // The GET runs on its own thread, so this returns true as soon as that thread starts;
        // success or failure reaches the listener later, on that thread.
        HttpModel.SendGetRequest(url, 300004, "", responseListener);
        return true;
    }

    //获取云存储回放地址
    public boolean getCloudPlayBackJvmUrl(JSONObject param, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }
        String url = RequestUrl.GET_CLOUD_PLAY_BACK_JVM_URL;
        url = url.replace("{device_id}", param.optString("device_id"));
        url = url.replace("{channel_id}", param.optString("channel_id"));

        String properties = "start_time=" + param.optString("start_time") +
                "&end_time=" + param.optString("end_time") +
                "&playback_protocol=" + param.optString("playback_protocol") +
                "&record_type=NORMAL_RECORD"
                ;

        url = url + "?" + properties;
        HttpModel.SendGetRequest(url, 300005, "", responseListener);
        return true;
    }


    //发送命令
    public boolean sendCMDToDevice(JSONObject param, JSONObject cmdInfo, int callbackID, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }
        // Path placeholders come from cmdInfo while param becomes the POST body; callbackID is
        // chosen by the caller and shares the pending-request keys with fixed IDs such as 300001.
        String url = RequestUrl.SEND_CMD_TO_DEVICE;
        url = url.replace("{device_id}", cmdInfo.optString("device_id"));
        url = url.replace("{channel_id}", cmdInfo.optString("channel_id"));
        return HttpModel.instance(context.get()).request(callbackID, url, param, responseListener);
    }


    //获取告警列表
    public boolean getAlarmList(JSONObject param, ResponseListener responseListener) {
        if (!isInit) {
            return false;
        }

        String url = RequestUrl.SEND_CMD_TO_DEVICE;
        url = url.replace("{device_id}", param.optString("device_id"));
        url = url.replace("{channel_id}", param.optString("channel_id"));
        url = url.replace("{method_name}", param.optString("method_name"));
        JSONObject paramAlarm = null;
        try {
            // The POST body is the nested object under json; if it is missing, the exception is
            // logged and paramAlarm stays null, which HttpModel.request replaces with an empty
            // JSON object.
            paramAlarm = param.getJSONObject("json");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        return HttpModel.instance(context.get()).request(400000, url, paramAlarm, responseListener);
    }
}
