/*
 * Drives the device-info screen from static HostPluginConst values. On load it shows the
 * new-version marker from a stored flag and starts a device request through HXSettingDevInfoModel.
 * On a version-row click it either shows a toast that the device is current or asks the host app,
 * through HostRemoteControlManager, to open its upgrade page for HostPluginConst.sn. The inherited
 * view must be set before either entry point runs.
 */
package com.ixvorio.cam.main.setting.deviceinfo.presenter;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.deviceinfo.contract.HXSettingDevInfoContract;
import com.ixvorio.cam.main.setting.deviceinfo.contract.HXSettingDevInfoModelContract;
import com.ixvorio.cam.main.setting.deviceinfo.model.HXSettingDevInfoModel;
import com.ixvorio.cam.network.ErrorResult;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HXSettingDevInfoPresenter extends BaseMVPPresenter<HXSettingDevInfoContract.devInfoView> implements HXSettingDevInfoContract.devInfoPresenter {

    private HXSettingDevInfoModel hxSettingDevInfoModel;

    public HXSettingDevInfoPresenter() {
        hxSettingDevInfoModel = new HXSettingDevInfoModel();
    }

    /**
     * The marker comes from the cached flag first, so it shows without waiting for the device
     * request.
     */
    @Override
    public void initData() {
        //设备是否有新版本
        checkDevHasNewVersion();
        //获取设备信息
        getDevInfo();
    }

    /**
     * 获取设备信息
     */
    private void getDevInfo() {
        hxSettingDevInfoModel.getDevInfo(HostPluginConst.sn, "0", new HXSettingDevInfoModelContract.SettingDevInfoCallBack() {
            @Override
            public void onSuccess(String responseStr) {

            }

            @Override
            public void onFailed(ErrorResult errorResult) {

            }
        });
    }

    /**
     * 查看设备是否有新版本
     */
    private void checkDevHasNewVersion() {
        //判断设备是否有新版本
        boolean hasVersion = HostPluginConst.hasDeviceNewVersion;
        view.showDevNewVersionLayout(hasVersion);
    }

    @Override
    public void onClickNewVersion() {
        // The flag is read again at click time, so a change since load is honored.
        boolean hasVersion = HostPluginConst.hasDeviceNewVersion;
        if (!hasVersion) {
            // getActivity is used only to reach Resources for the message.
            view.showToast(view.getActivity().getResources().getString(R.string.hx_setting_home_dev_already_new_version));
            return;
        }
        // The host request names the function "openHostView", the target view, the page
        // identifier, this plugin's accessId and HostPluginConst.sn as data.
        JSONObject obj = new JSONObject();
        try {
            obj.put("functionName", "openHostView");
            obj.put("accessId", HostPluginConst.accessId);
            obj.put("targetView", "10001");
            obj.put("data", HostPluginConst.sn);
            obj.put("pageIdentifier", "deviceUpgrade");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The host replies asynchronously; both outcomes are only logged.
        HostRemoteControlManager.getInstance().call(obj.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.e("HXLog", "openHostView  onSuccess>>> code : " + code + ">>> msg : " + message + ">>> response : " + response);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "openHostView onFailure >>> errcode : " + code + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }
}
