/*
 * Sends a chosen room name for the current device to the host app through its remote-control call,
 * then reports the result to the room page. On success it stores the name in the shared
 * HostPluginConst.deviceRoomName, which the room page reads to preselect a room, and closes the
 * page. On failure the page stays open so the user can try again.
 */
package com.ixvorio.cam.main.setting.devroom.presenter;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.devroom.contract.HXSettingDeviceRoomContract;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述：设备位置presenter
 */
public class HXSettingDeviceRoomPresenter extends BaseMVPPresenter<HXSettingDeviceRoomContract.HXSettingDeviceRoomView>
implements HXSettingDeviceRoomContract.HXSettingDeviceRoomPresenter {
    private static final String TAG = "HXLog";

    @Override
    public void onClickComplete(final String roomName) {
        // Builds the host remote-control request; every key here is read by the host.
        JSONObject jsonObject = new JSONObject();
        try {
            // The device is identified by the accessId and sn held in HostPluginConst, so both
            // must be set before this page is used.
            jsonObject.put("functionName", "setDeviceRoomName");
            jsonObject.put("accessId", HostPluginConst.accessId);
            jsonObject.put("deviceId",HostPluginConst.sn);
            jsonObject.put("roomName",roomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostRemoteControlManager.getInstance().call(jsonObject.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                Log.i(TAG,"modifyDevRoomName onSuccess >>> code : " + code + ">>> msg : " + msg + ">>> response : " + response);
                // The shared name changes only after the host has accepted the new value.
                HostPluginConst.deviceRoomName = roomName;
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_suc));
                view.onClickBack();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String response) {
                Log.e(TAG,"modifyDevRoomName onFailure >>> errcode : " + errCode + ">>> errMsg : " + errMsg + ">>> response : " + response);
                // The host's error code is appended to the toast, so errCode 5 shows as the
                // failure text followed by " : 5".
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_failed) + " : " + errCode);
            }
        });
    }
}
