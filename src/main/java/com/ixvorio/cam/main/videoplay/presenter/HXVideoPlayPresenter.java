/*
 * Presenter for the live video screen. It fetches P2P connection info through the model, passes a
 * valid response to the native player with holosensPlayerConnect, and then reacts to the player's
 * notifications in onNotify, which arrive after onResume registers this presenter as the current
 * notifier. Playing, record, sound, talk and stream state live in one Channel object. Actions
 * gated on isPlay stay inert until the first-frame notification marks the channel as playing.
 * initData must run before onResume, which uses the channel without a null check. Pausing or going
 * back stops record, sound and talk first and then disconnects the player, and the next onResume
 * connects again from scratch.
 */
package com.ixvorio.cam.main.videoplay.presenter;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.ixvorio.cam.R;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.main.videoplay.bean.P2PChannelsLiveParam;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayContract;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayModelContract;
import com.ixvorio.cam.main.videoplay.model.HXVideoPlayModel;
import com.ixvorio.cam.msg.IDeviceMessageLinsenter;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.utils.SPUtil;
import com.jovision.jvplay.Jni;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HXVideoPlayPresenter extends BaseMVPPresenter<HXVideoPlayContract.VideoPlayView> implements HXVideoPlayContract.VideoPlayPresenter, IDeviceMessageLinsenter {
    private static final String TAG = "HXVideoPlayPresenter";
    /**
     * Performs the P2P info, PTZ and cruise requests; their results come back through
     * VideoModelCallBack, not on a thread this class controls.
     */
    private HXVideoPlayModel videoPlayModel = new HXVideoPlayModel();
    /**
     * Created by initData; onResume and onClickVideoNormalTip dereference it without a null check,
     * so initData has to run first.
     */
    private Channel channel;
    /**
     * Native handle from holosensPlayerConnect; it is 0 before any connect and -1 after stopPlay,
     * and stopPlay only disconnects a positive value.
     */
    private int playerId;

    private boolean isReqPTZControlToken = false;
    private long playTime = 0;
    private long showTime = 0;
    /**
     * Last connection outcome: 1 when connected, otherwise a negative code; the -100005 and
     * -100006 cases, failed requests and rejected responses all store -100001.
     */
    private int curDevStatus = -1;
    private boolean isSurfaceDestroyed = false;
    /**
     * Flipped by onClickCruise before its request runs and flipped back if the request fails.
     */
    private boolean isOpenCruise = false;
    /**
     * Only toggled locally and echoed to the view; no request is sent for it.
     */
    private boolean isOpenMotion = false;

    /**
     * 消息回调
     *
     * @param msgType    消息类型
     * @param msgSubType 消息子类型
     * @param code       消息错误码
     */
    @Override
    public void onNotify(final int msgType, int msgSubType, int code, Object extra) {
        // View updates are posted with runOnUiThread so they run on the main thread whichever
        // thread delivers the notification.
        switch (msgType) {
            case 161: // P2P connection status
                switch (code) {
                    case 1: // connected
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_video_play_status_tip2));
                            }
                        });
                        curDevStatus = 1;
                        Log.i(TAG, "CONNECTTYPE_OK");
                        break;
                    case -100002: // network error
                        curDevStatus = -100002;
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showDeviceConnectNetworkErrorTipView();
                            }
                        });
                        Log.e(TAG, "CONNECTTYPE_NETWORK_ERROR");
                        break;
                    case -100001: // connection error
                        curDevStatus = -100001;
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), String.valueOf(-100001));
                            }
                        });
                        Log.e(TAG, "CONNECTTYPE_ERROR");
                        break;
                    // The -100005 and -100006 cases reuse the generic connect-fail text and differ
                    // from -100001 only in the code string passed to the tip view.
                    case -100005:
                        //通道被占满
                        curDevStatus = -100001;
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), String.valueOf(-100005));
                            }
                        });
                        Log.e(TAG, "CONNECTTYPE_ERROR_P2P_CONNECT_MAX");
                        break;
                    case -100006:
                        //解码失败
                        curDevStatus = -100001;
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), String.valueOf(-100006));
                            }
                        });
                        Log.e(TAG, "CONNECTTYPE_ERROR_P2P_VIDEO_DECODE_FAILED");
                        break;
                    default:
                        break;
                }
                break;
            case 162:
            /**
             * 数据填充，用于提示loading
             */
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_video_play_status_tip3));
                    }
                });
                Log.i(TAG, "Buffering data");
                break;
            case 169: // first frame ready to show
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The channel is marked playing only here, on the first frame, so sound,
                        // talk, record, snapshot and PTZ stay disabled until the picture actually
                        // shows.
                        channel.setPlay(true);
                        view.hideLoadingLayout();
                        view.changeVideoBtnsEnable(true);

                        if (!view.isFullScreen()) {
                            //更改横屏是否能使用的状态
                            view.setZoomCanUse(true);
                        }

                        // setPlay(true) must come first, because showVideoPlayView returns without
                        // drawing while the channel is not playing.
                        showVideoPlayView(view.getSurfaceHolder().getSurfaceFrame().width(), view.getSurfaceHolder().getSurfaceFrame().height());
                        Log.i(TAG, "holosensPlayerShow");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void showVideoPlayView(int videoWidth, int videoHeight) {
        // Skips drawing when the channel holds no live player id or has not yet reached the first
        // frame.
        if (channel.getPlayerId() < 0 || !channel.isPlay()) {
            return;
        }

        // Draws into the current surface from 0,0 across the given width and height.
        Jni.holosensPlayerShow(playerId, view.getSurfaceHolder().getSurface(), 0, 0, videoWidth, videoHeight);
    }

    @Override
    public void onClickStream(int streamType) {
        if (channel == null) {
            return;
        }

        // Record, sound and talk are stopped before the player because onClickSound and
        // onClickTalk return early once stopPlay clears the play flag.
        if (channel.isRecord()) {
            stopRecord();
        }
        if (channel.isSoundOpen()) {
            onClickSound(false);
        }
        if (channel.isTalk()) {
            onClickTalk(false);
        }
        if (channel.isPlay()) {
            stopPlay();
        }

        view.hideDeviceNormalTipLayout();
        view.showLoadingLayout();
        view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_video_play_status_tip1));
        // The new stream type is saved on the channel only after the connect request succeeds.
        getP2pInfo(channel.getDeviceId(), channel.getChannelId(), streamType);
    }

    @Override
    public void ptzControl(int command) {
        if (channel == null || !channel.isPlay()) {
            return;
        }

        // Maps the command onto two axis values: 25018 gives horizontal 1, 25019 horizontal 2,
        // 25020 vertical 1 and 25021 vertical 2. Any other command leaves both at 0, so 25019, for
        // example, sends horizontal 2 with vertical 0.
        int horizontal = command == 25018 ? 1 : 0;
        horizontal = command == 25019 ? 2 : horizontal;
        int vertical = command == 25020 ? 1 : 0;
        vertical = command == 25021 ? 2 : vertical;

        // 25023 stops the movement
        horizontal = command == 25023 ? 0: horizontal;
        vertical = command == 25023 ? 0: vertical;

        // The speed is read from the stored preference on every call.
        int speed = SPUtil.getPTZSpeed(view.getActivity());

        // The outcome is only logged; the view is not updated on success or failure.
        videoPlayModel.ptzControlRequest(channel.getDeviceId(), channel.getChannelId(), vertical, horizontal, speed, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "ptzControl onsuccess : " + response);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "ptzControl onFailed : " + errorResult.toString());
            }
        });
    }

    @Override
    public void onClickShutDown() {
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        // Pushes the channel's record, sound, talk and stream state to the view after the layout
        // switch; nothing is pushed while the channel is not playing.
        if(channel != null && channel.isPlay()) {
            view.changeRecordStatus(channel.isRecord());
            view.changeSoundStatus(channel.isSoundOpen());
            view.changeTalkStatus(channel.isTalk());
            view.changeStreamStatus(channel.getStreamType());
        }
    }

    @Override
    public void onClickUpdate() {
        // Builds the host call that opens the host's device upgrade page for this plugin's access
        // id.
        JSONObject json = new JSONObject();
        try {
            json.put("functionName", "openHostView");
            json.put("accessId", HostPluginConst.accessId);
            json.put("targetView", "10001");
            json.put("data", "");
            json.put("pageIdentifier", "deviceUpgrade");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("HXLog", "openHostView  >>> json : " + json.toString());
        // The host's reply is only logged.
        HostRemoteControlManager.getInstance().call(json.toString(), new ICallback() {
            @Override
            public void onSuccess(int errcode, String msg, String response) {
                Log.e("HXLog", "openHostView onSuccess >>> code : " + errcode + ">>> msg : " + msg + ">>> response : " + response);
            }

            @Override
            public void onFailure(int errcode, String msg, String response) {
                Log.e("HXLog", "openHostView onFailure >>> errcode : " + errcode + ">>> errMsg : " + msg + ">>> response : " + response);
            }
        });
    }

    private void getCruiseStatus() {
        // Only shows the more-options view; no status request is made here.
        view.showMoreOptions();
    }

    @Override
    public void onClickCruise() {

        // The flag is flipped before the request completes and reverted on failure.
        isOpenCruise = !isOpenCruise;

        // Sends 1 to enable or 0 to disable, taken from the flag as already flipped.
        int cruiseStatus = (isOpenCruise ? 1 : 0);
        view.showProgressBar();
        videoPlayModel.setCruiseStatus(channel.getDeviceId(), channel.getChannelId(), cruiseStatus, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "setCruiseStatus : " + response);
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressBar();
                        // Passes the flag as it was flipped before the request.
                        view.changeCruiseStatus(isOpenCruise);
                    }
                });
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "setCruiseStatus onFailed : " + errorResult.toString());
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the flip made before the request; the cruise view is not changed
                        // on failure.
                        isOpenCruise = !isOpenCruise;
                        view.hideProgressBar();
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                    }
                });
            }
        });
    }

    @Override
    public void onClickMotion() {
        isOpenMotion = !isOpenMotion;
        view.changetMotionStatus(isOpenMotion);
    }

    @Override
    public void onClickAgreeAppNotification() {
        // Saves the consent so checkAppNotification skips the prompt next time, then follows the
        // same path as an already-consented start: the guide, then the update check.
        SPUtil.saveAppNotification(view.getActivity(), true);
        view.showGuide();
        checkDeviceUpdateStatus();
    }

    @Override
    public void onClickShowMoreOptions() {
        getCruiseStatus();
    }

    @Override
    public void onClickBack() {
        onDestroyPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen disconnects the player; onResume builds a new connection.
        onDestroyPlayer();
    }

    /**
     * Record, sound and talk are stopped before stopPlay because the sound and talk handlers
     * return early once the play flag is cleared.
     */
    private void onDestroyPlayer() {
        if (channel == null) {
            return;
        }

        if (channel.isRecord()) {
            stopRecord();
        }
        if (channel.isSoundOpen()) {
            onClickSound(false);
        }
        if (channel.isTalk()) {
            onClickTalk(false);
        }
        stopPlay();
    }

    private void stopPlay() {
        if (channel == null) {
            return;
        }

        // Repeated calls, or calls before any connect, do nothing because the id is then -1 or 0.
        if (playerId <= 0) {
            return;
        }

        Jni.holosensPlayerDisconnect(playerId);
        // Removes the entry that getP2pInfo added to the application-wide player map on connect.
        HXApplication.getApplication().getPlayerIdWindowMap().remove(Integer.valueOf(playerId));
        // The channel mirrors -1, so showVideoPlayView's negative-id check rejects any further
        // drawing.
        playerId = -1;
        channel.setPlayerId(playerId);
        channel.setPlay(false);
    }

    @Override
    public void onSurfaceCreated() {
        isSurfaceDestroyed = false;
    }

    @Override
    public void onSurfaceDestroyed() {
        isSurfaceDestroyed = true;
    }

    @Override
    public void initData() {
        // A fresh channel for the host's device serial on channel "0". The video buttons stay
        // disabled until the first-frame notification enables them again.
        channel = new Channel();
        channel.setDeviceId(HostPluginConst.sn);
        channel.setChannelId("0");

        //关闭视频按钮设置
        view.changeVideoBtnsEnable(false);
        checkAppNotification();
    }

    private void checkAppNotification() {
        // Shows the guide and checks for firmware only once notifications were agreed. Otherwise
        // it shows the prompt, and agreeing to it resumes this path through
        // onClickAgreeAppNotification.
        boolean isNotice = SPUtil.getAppNotification(view.getActivity());
        if (isNotice) {
            view.showGuide();
            checkDeviceUpdateStatus();
        } else {
            view.showAppNotification();
        }
    }

    private void checkDeviceUpdateStatus() {
        // Update info is fetched only when the host has flagged a newer firmware.
        if (HostPluginConst.hasDeviceNewVersion) {
            getDeviceUpdateInfo();
        }
    }

    private void getDeviceUpdateInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("functionName", "getDeviceFirmwareUpdateInfo");
            json.put("accessId", HostPluginConst.accessId);
            json.put("deviceId", HostPluginConst.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostRemoteControlManager.getInstance().call(json.toString(), new ICallback() {
            @Override
            public void onSuccess(int errcode, String msg, String response) {
                Log.i("HXLog", "setDeviceName onSuccess >>> code : " + errcode);

                // An errcode of 0 ends here with no dialog. For other codes, updateIntroduction
                // and version are read with optString, which yields empty strings for missing
                // keys.
                if (errcode == 0) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);

                    final String updateIntroduction = json.optString("updateIntroduction");
                    final String version = json.optString("version");

                    view.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showDeviceUpdateInfoDlg(updateIntroduction, version);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errcode, String msg, String response) {
                Log.e("HXLog", "getDeviceUpdateInfo >>> errcode : " + errcode + ">>> errMsg : " + msg + ">>> response : " + response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers as the notifier before connecting, so the status messages from the new
        // connection reach onNotify.
        HXApplication.getApplication().setCurrentNotifier(this);
        view.hideDeviceNormalTipLayout();
        view.showLoadingLayout();
        view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_video_play_status_tip1));
        // Reuses the channel's last stream type, so a stream chosen before pausing is requested
        // again.
        getP2pInfo(channel.getDeviceId(), channel.getChannelId(), channel.getStreamType());
    }

    /**
     * A tap on the error tip reconnects the way onResume does; a connection that failed after
     * connect still holds its player id, so it is disconnected first.
     */
    @Override
    public void onClickVideoNormalTip() {
        stopPlay();
        view.hideDeviceNormalTipLayout();
        view.showLoadingLayout();
        view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_video_play_status_tip1));
        getP2pInfo(channel.getDeviceId(), channel.getChannelId(), channel.getStreamType());
    }

    @Override
    public void onClickSound(boolean isOpen) {
        if (!isPlay()) {
            return;
        }

        // Passes 1 when sound is opened and 0 when it is closed.
        Jni.holosensPlayerMute(playerId, isOpen ? 1 : 0);
        channel.setSoundOpen(isOpen);

        //ui change
        view.changeSoundStatus(isOpen);
    }

    @Override
    public void onClickTalk(boolean isOpen) {
        if (!isPlay()) {
            return;
        }

        if (isOpen) {
            openTalk();
        } else {
            closeTalk();
        }
    }

    private void closeTalk() {
        // The flag and view are reset even when not playing; the native intercom stop is skipped
        // without a valid talk id.
        channel.setTalk(false);
        view.changeTalkStatus(false);

        if (!isPlay() || channel.getTalkId() == -1) {
            return;
        }

        Jni.holosensPlayerIntercomStop(channel.getTalkId());
    }

    private void openTalk() {
        // Requests fresh P2P info for talk instead of reusing the live connection's info; stream
        // type 0 maps to the primary stream and any other value to the secondary one.
        P2PChannelsLiveParam p2PChannelsLiveParam = new P2PChannelsLiveParam(channel.getDeviceId(),
                channel.getChannelId(),
                channel.getStreamType() == 0 ? "PRIMARY_STREAM" : "SECONDARY_STREAM_1");
        videoPlayModel.getP2pInfo(p2PChannelsLiveParam, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.e(TAG, "result \uff1a " + result);
                // An empty result aborts with the talk-failure toast, and talk stays off.
                if (result == null || "".equals(result)) {
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_video_play_get_talk_resources_fail));
                    return;
                }

                // The channel id must parse as an integer or parseInt throws; a returned talk id
                // of 0 is treated as a failed start.
                int talkId = Jni.holosensPlayerIntercomStart(result, Integer.parseInt(channel.getChannelId()));

                if (talkId == 0) {
                    channel.setTalkId(-1);
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_video_play_get_talk_resources_fail));
                    return;
                }

                channel.setTalkId(talkId);
                channel.setTalk(true);
                view.changeTalkStatus(true);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "openTalk getP2pInfo onFailed : " + errorResult.toString());
                view.showToast(view.getActivity().getResources().getString(R.string.hx_video_play_get_talk_resources_fail) + " code:" + errorResult.getError_code());
            }
        });
    }

    @Override
    public void onClickRecord(boolean isRecord) {
        if (!isPlay()) {
            return;
        }

        if (isRecord) {
            startRecord();
        } else {
            stopRecord();
        }
        // The flag is set after start/stop; stopRecord also clears it for the paths that call it
        // directly.
        channel.setRecord(isRecord);

        //ui change
        view.changeRecordStatus(isRecord);
    }

    private void stopRecord() {
        // Called both by onClickRecord and by the teardown paths, so it clears the channel flag
        // itself.
        Jni.holosensPlayerRecordStop(playerId);
        channel.setRecord(false);
        view.changeRecordStatus(false);
    }

    private void startRecord() {
        // Records into AppConst.videoPath, tagged with the device id; the channel's record flag is
        // set afterwards by onClickRecord.
        Jni.holosensPlayerRecordStart(playerId, 0, AppConst.videoPath, channel.getDeviceId());
        view.changeRecordStatus(true);
    }

    @Override
    public void onClickSnap() {
        if (!isPlay()) {
            return;
        }

        // The file name is the device id, an underscore and the current millisecond time, with a
        // .jpg suffix, placed under the snapshot path.
        String savePath = AppConst.snapshotPath + channel.getDeviceId() + "_" + System.currentTimeMillis() + ".jpg";
        Jni.holosensPlayerSnapshot(playerId, 0, savePath);
        // The path is shown as soon as the native snapshot call returns.
        view.showSnapWindow(savePath);
    }

    private boolean isPlay() {
        return channel != null &&channel.isPlay();
    }

    private void getP2pInfo(String deviceId, String channelId, final int streamType) {
        // The buttons stay disabled for the whole connect; the first-frame notification enables
        // them again.
        view.changeVideoBtnsEnable(false);

        P2PChannelsLiveParam p2PChannelsLiveParam = new P2PChannelsLiveParam(deviceId,
                channelId,
                streamType == 0 ? "PRIMARY_STREAM" : "SECONDARY_STREAM_1");
        videoPlayModel.getP2pInfo(p2PChannelsLiveParam, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(final String result) {
                // Only a response that passes the check is handed to holosensPlayerConnect;
                // progress then arrives through onNotify as messages 161, 162 and 169.
                if (checkResultIsOK(result)) {
                    playTime = System.currentTimeMillis();
                    playerId = Jni.holosensPlayerConnect(result, 0, streamType);
                    channel.setPlayerId(playerId);
                    channel.setStreamType(streamType);
                    // Both key and value are the player id; stopPlay removes the entry again.
                    HXApplication.getApplication().getPlayerIdWindowMap().put(playerId, playerId);
                }
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "getP2pInfo onFailed : " + errorResult.toString());
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curDevStatus = -100001;
                        view.hideLoadingLayout();
                        view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), errorResult.getError_code());
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the first p2p_connections entry's result, itself a JSON string, holds
     * the code IVM.0. An example is {"p2p_connections":[{"result":"{\"code\":\"IVM.0\"}"}]}. Every
     * false path stores -100001 and shows an error tip on the UI thread; an empty result shows
     * code -100003.
     */
    private boolean checkResultIsOK(final String result) {
        if (result == null || "".equals(result)) {
            view.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    curDevStatus = -100001;
                    view.hideLoadingLayout();
                    view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), String.valueOf(-100003));
                }
            });
            return false;
        }

        // Stays empty when parsing fails before the code is read, and that empty string is then
        // passed to the tip view as the code.
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("p2p_connections");
            JSONObject jsonObjectChild = jsonArray.getJSONObject(0);

            JSONObject jsonMsg = new JSONObject(jsonObjectChild.getString("result"));
            code = jsonMsg.getString("code");
            if (code.equals("IVM.0")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String finalCode = code;
        view.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curDevStatus = -100001;
                view.hideLoadingLayout();
                // IVM.20000036 gets the device-offline text; every other code gets the generic
                // connect-fail text.
                if (finalCode.equals("IVM.20000036")) {
                    view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail_dev_offline), finalCode);
                } else {
                    view.showDeviceConnectErrorTipView(view.getActivity().getResources().getString(R.string.hx_video_play_camera_connect_fail), finalCode);
                }
            }
        });

        Log.e(TAG, "result \uff1a " + result);

        return false;
    }
}
