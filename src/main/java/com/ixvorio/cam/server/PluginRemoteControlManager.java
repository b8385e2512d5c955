/*
 * Handles requests the host app sends into the plugin, and asks the host for an access token.
 * onMsg parses the request JSON and acts on its functionName: it either launches MainActivity or
 * answers through the host's callback. getHmsAT sends a JSON request through
 * HostRemoteControlManager, stores the returned token in CommonConst.token and passes the result
 * on to an optional IPluginCallback. Callers reach one shared instance through getInstance.
 */
package com.ixvorio.cam.server;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.ixvorio.cam.MainActivity;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.consts.HostPluginConst;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginRemoteControlManager {
    // Log用标签
    private String TAG = "PluginRemoteControlManager";

    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed instance.
     */
    private volatile static PluginRemoteControlManager instance;
    private static final Object lockObject = new Object();
    public static PluginRemoteControlManager getInstance() {
        if (instance == null) {
            synchronized (lockObject)
            {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PluginRemoteControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * host接口请求处理
     *
     * @param callRequest 请求JSON
     */
    public void onMsg(String callRequest, IRemoteControlCallback callback) {
        // A null request is dropped without invoking the callback.
        if(callRequest == null){
            return;
        }
        try {
            JSONObject callRequestBody = new JSONObject(callRequest);
            // getString throws JSONException when functionName is missing, and the catch below
            // swallows it, so such a request gets no reply; any name other than the two handled
            // here also goes unanswered.
            String functionName = callRequestBody.getString("functionName");
            if(functionName.equals("notifyPluginAlarmMessage")){
                if(!CommonConst.isAlreadyStartApp) {
                    Intent intent = new Intent();
                    intent.setClass(HXApplication.getApplication(), MainActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HXApplication.getApplication().startActivity(intent);
                }
            }else if(functionName.equals("deleteHomeDevice")){
                // The deletion is acknowledged with code 2000 and an empty message and response.
                callback.onSuccess(2000,"","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void getHmsAT(boolean forceFlag,final IPluginCallback iPluginCallback){
        JSONObject body = new JSONObject();
        try{
            body.put("functionName", "getHmsAt");
            body.put("accessId", HostPluginConst.accessId);
            body.put("subAppId", "YOUR_SUB_APP_ID");
            body.put("forceFlag", forceFlag);
            body.put("pluginHmsScope","https://www.huawei.com/auth/smarthome/opencloud");
            body.put("targetValue",0);
        }catch (JSONException e){
            e.printStackTrace();
        }

        HostRemoteControlManager.getInstance().call(body.toString(), new ICallback(){
            public void onSuccess(int code, String msg, String token){
                Log.i("HXLog", "getHmsAT onSuccess >>> code : " + code + "---msg : " + msg);
                // The token is cached globally before the caller is notified, so a listener that
                // reads CommonConst.token sees the new value.
                CommonConst.token = token;
                if(iPluginCallback != null){
                    iPluginCallback.onSuccess(code,msg,token);
                }
            }
            public void onFailure(int errcode, String errMsg, String response){
                Log.e("HXLog", "getHmsAT onFailure >>> errcode : " + errcode+ ">>> errMsg : " + errMsg+">>> response : " + response);
                if(iPluginCallback != null){
                    iPluginCallback.onFailed(errcode,errMsg,response);
                }
            }
        });
    }
}
