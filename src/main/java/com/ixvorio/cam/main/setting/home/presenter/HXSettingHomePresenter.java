/*
 * Drives the camera plugin's settings home screen: it loads the device name, room name and
 * night-vision state into the view, and turns the screen's taps into requests. Name, room, delete
 * and page-opening requests go to the host app as JSON commands through HostRemoteControlManager,
 * each carrying functionName, accessId and the device serial from HostPluginConst. Night vision is
 * read and written on the device through HXSettingHomeModel. Replies arrive in callbacks that
 * update the view and the shared statics HostPluginConst.deviceName and deviceRoomName, which
 * onResume reads back, while the last night-vision state read from the device is kept in
 * curInfraredNightStatus for the settings dialog.
 */
package com.ixvorio.cam.main.setting.home.presenter;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.home.contract.HXSettingHomeContract;
import com.ixvorio.cam.main.setting.home.contract.HXSettingHomeModelContract;
import com.ixvorio.cam.main.setting.home.model.HXSettingHomeModel;
import com.ixvorio.cam.network.ErrorResult;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback here reads the inherited view field, and most also read view.getActivity(), at
 * the moment the reply arrives rather than when the request was sent.
 */
public class HXSettingHomePresenter extends BaseMVPPresenter<HXSettingHomeContract.SettingHomeView>
        implements HXSettingHomeContract.SettingHomePresenter {

    /**
     * Used only by the two night-vision failure logs; the host-command callbacks log under "HXLog"
     * instead.
     */
    private static final String TAG = "HXSettingHomePresenter";
    /**
     * One model per presenter; it carries only the device-side night-vision get and set, while
     * every other request goes straight to the host.
     */
    private HXSettingHomeModel hxSettingHomeModel = new HXSettingHomeModel();

    // 当前夜视状态
    private int curInfraredNightStatus = -1;

    /**
     * Starts three independent asynchronous requests, so their replies may come back in any order;
     * only the version label is set before this method returns.
     */
    @Override
    public void initData() {
        getDeviceName();
        getDevRoomName();
        getInfraredNightVision();   // 获取夜视项

        view.setAppVersionName("1.0.8");
    }

    /**
     * 获取夜视
     */
    private void getInfraredNightVision() {
        // The progress bar shown here is hidden on every outcome of the callback: a good reply, a
        // ret other than 1, a parse error or a transport failure.
        view.showProgressBar();
        hxSettingHomeModel.getInfraredNightVision(HostPluginConst.sn, "0",
                new HXSettingHomeModelContract.SettingHomeModelCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        // The reply is handled on the UI thread, where Android requires view
                        // updates to run.
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The reply nests a JSON string inside JSON, so userdata is
                                    // parsed a second time; for example
                                    // {"result":{"userdata":"{\"ret\":1,\"params\":{\"version\":\"1\",\"enable\":0}}"}}
                                    // gives ret 1, status 0 and a refreshed label.
                                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                                    JSONObject object = new JSONObject(jsonObject.getString("userdata"));
                                    // Only ret equal to 1 counts as success; a missing ret falls
                                    // back to -1 and takes the failure toast.
                                    if (object.optInt("ret", -1) == 1) {
                                        JSONObject params = object.getJSONObject("params");
                                        String version = params.getString("version");
                                        // The status is stored before the version check, so the
                                        // dialog receives the device's state even when the label
                                        // is not refreshed.
                                        curInfraredNightStatus = params.getInt("enable");
                                        // Only version "1" refreshes the label; with version "2"
                                        // and enable 1, curInfraredNightStatus becomes 1 but the
                                        // text stays as it was.
                                        if (version.equals("1")) {
                                            view.setInfraredNightTxt(curInfraredNightStatus);
                                        }
                                    } else {
                                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                    }
                                } catch (JSONException e) {
                                    // A missing key or a userdata that is not valid JSON ends up
                                    // here, and curInfraredNightStatus keeps its previous value
                                    // because every throwing call comes before or at its
                                    // assignment.
                                    e.printStackTrace();
                                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                }
                                // Placed after the try and catch so the bar is hidden on both the
                                // success and the error branch.
                                view.hideProgressBar();
                            }
                        });

                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        Log.e(TAG, "getInfraredNightVision onFailed : " + errorResult.toString());
                        // On transport failure the stored status is left unchanged, so the dialog
                        // still opens with the last known value, or -1 if none was ever read.
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                view.hideProgressBar();
                            }
                        });

                    }
                });
    }

    @Override
    public void onResume() {
        // After the base class runs, the cached statics are shown again, so a name or room that
        // changed while the screen was away is displayed; before getDeviceName's reply arrives
        // this shows whatever the static already holds.
        super.onResume();
        view.setShowDeviceName(HostPluginConst.deviceName);
        view.setShowDeviceRoomName(HostPluginConst.deviceRoomName);

    }

    /**
     * 删除设备
     */
    @Override
    public void onClickDelDevice() {
        // If a put throws, the error is only printed and the command is still sent with whatever
        // fields were set.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "deleteDevice");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "delDevice onSuccess >>> code : " + code);
                // The host's success callback still carries a result code, and only 0 means the
                // device was deleted; any other code shows the failure toast with the code
                // appended and leaves the dialog open.
                if (code == 0) {
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_suc));
                    // The dialog is closed before onClickBack leaves the screen.
                    view.hideDelDeviceDlg();
                    view.onClickBack(true);
                } else {
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_failed) + " : " + code);
                }
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "delDevice onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
                // A transport failure shows the same toast text as a non-zero success code, with
                // the code appended.
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_failed) + " : " + code);
            }
        });

    }


    /**
     * 设备信息
     */
    @Override
    public void onClickDevInfo() {

        // Asks the host to open one of its own views for this device: targetView selects the view
        // and data carries the serial. The reply is only logged, so the user gets no feedback from
        // this presenter.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "openHostView");
            object.put("accessId", HostPluginConst.accessId);
            object.put("targetView", "10002");
            object.put("data", HostPluginConst.sn);
            object.put("pageIdentifier", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "openHostView onSuccess >>> code : " + code);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "openHostView onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }

    /**
     * 网络信息
     */
    @Override
    public void onClickNetworkInfo() {
        // Same openHostView command as onClickDevInfo, differing only in the targetView code.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "openHostView");
            object.put("accessId", HostPluginConst.accessId);
            object.put("targetView", "10003");
            object.put("data", HostPluginConst.sn);
            object.put("pageIdentifier", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "openHostView onSuccess >>> code : " + code);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "openHostView onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });

    }

    /**
     * 夜视设置
     */
    @Override
    public void onClickInfraredNightVision(int mode) {
        // On both success and failure the callback hides the progress bar and then the
        // night-vision dialog, so the dialog closes even when the device rejects the mode.
        view.showProgressBar();
        // The mode chosen in the dialog is sent to the device; the reply is parsed the same way
        // as in getInfraredNightVision.
        hxSettingHomeModel.setInfraredNightVision(HostPluginConst.sn, "0", mode,
                new HXSettingHomeModelContract.SettingHomeModelCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                            JSONObject object = new JSONObject(jsonObject.getString("userdata"));
                            if (object.optInt("ret", -1) == 1) {
                                JSONObject params = object.getJSONObject("params");
                                String version = params.getString("version");
                                // The device echoes the applied state, so the stored status
                                // follows the reply rather than the mode the user picked.
                                curInfraredNightStatus = params.getInt("enable");
                                if (version.equals("1")) {
                                    view.setInfraredNightTxt(curInfraredNightStatus);
                                }
                            } else {
                                // A ret other than 1 leaves curInfraredNightStatus unchanged, so
                                // reopening the dialog shows the state before the attempt.
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                        }
                        view.hideProgressBar();
                        view.hideInfraredNightVisionDlg();
                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        // The error result is concatenated into the message, which calls its
                        // toString.
                        Log.e(TAG, "setInfraredNightVision onFailed : " + errorResult);
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                        view.hideProgressBar();
                        view.hideInfraredNightVisionDlg();
                    }
                });
    }

    /**
     * 显示夜视设置Dlg
     */
    @Override
    public void onClickInfraredNight() {
        // Passes the last state read from the device, which is still -1 if no read or write has
        // succeeded since the presenter was created.
        view.showInfraredNightDlg(curInfraredNightStatus);
    }

    /**
     * 修改设备名称
     */
    @Override
    public void modifyDevName(final String name) {
        // Built the same way as the other host commands; the new name goes in the deviceName
        // field.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "setDeviceName");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
            object.put("deviceName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                // The result code is not checked, so any success reply updates the static cache,
                // the view and the dialog.
                Log.i("HXLog", "setDeviceName onSuccess >>> code : " + code);
                // Writing the static keeps onResume from showing the old name when the user
                // returns to this screen.
                HostPluginConst.deviceName = name;
                view.setShowDeviceName(name);
                view.hideModifyDeviceNameDlg();
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_suc));
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "setDeviceName onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
                // On failure the rename dialog stays open and the cached name is untouched.
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_failed) + " : " + code);
            }
        });
    }

    /**
     * 修改设备位置
     */
    @Override
    public void modifyDevRoomName(final String roomName) {

        // The new room goes in the roomName field; otherwise the command matches the rename
        // command.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "setDeviceRoomName");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
            object.put("roomName", roomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "modifyDevRoomName onSuccess >>> code : " + code);
                // The cache is updated as well as the view, so onResume later shows the new room.
                HostPluginConst.deviceRoomName = roomName;
                view.setShowDeviceRoomName(roomName);
                view.hideModifyDeviceLocationDlg();
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_suc));
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "modifyDevRoomName onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
                // As with renaming, the location dialog stays open and the cached room is
                // untouched.
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_mdy_failed) + " : " + code);
            }
        });
    }

    /**
     * 获取设备名称
     */
    private void getDeviceName() {
        // Asks the host for the current device name. The reply carries the name itself as the
        // third callback argument.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "getDeviceName");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String deviceName) {
                Log.i("HXLog", "getDeviceName onSuccess >>> code : " + code);
                // The host's reply string is used directly as the name, with no check of code, and
                // stored where onResume reads it.
                HostPluginConst.deviceName = deviceName;
                view.setShowDeviceName(deviceName);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                // On failure the view keeps whatever name onResume last showed from the cache.
                Log.e("HXLog", "getDeviceName onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }

    /**
     * 获取设备房间
     */
    private void getDevRoomName() {
        // Mirrors getDeviceName for the room, storing the reply in HostPluginConst.deviceRoomName.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "getDeviceRoomName");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String deviceRoomName) {
                Log.i("HXLog", "getDevRoomName onSuccess >>> code : " + code);
                // As with the name, the reply is taken as the room name whatever the code.
                HostPluginConst.deviceRoomName = deviceRoomName;
                view.setShowDeviceRoomName(deviceRoomName);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "getDevRoomName onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }


    /**
     * 点击云存储服务
     */
    @Override
    public void onClickCloud() {
        // Another openHostView command for this device, with its own targetView code; the outcome
        // is only logged.
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "openHostView");
            object.put("accessId", HostPluginConst.accessId);
            object.put("targetView", "10007");
            object.put("data", HostPluginConst.sn);
            object.put("pageIdentifier", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "openHostView onSuccess >>> code : " + code);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "openHostView onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }


    /**
     * Asks the host for the device's notification setting. The reply is only logged and nothing is
     * stored or shown.
     */
    private void getNotificationEnable() {
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", "getNotification");
            object.put("accessId", HostPluginConst.accessId);
            object.put("deviceId", HostPluginConst.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostRemoteControlManager.getInstance().call(object.toString(), new ICallback() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Log.i("HXLog", "getNotificationEnable onSuccess >>> code : " + code);
            }

            @Override
            public void onFailure(int code, String message, String response) {
                Log.e("HXLog", "getNotificationEnable onFailure >>> errcode : " + code
                        + ">>> errMsg : " + message + ">>> response : " + response);
            }
        });
    }

}
