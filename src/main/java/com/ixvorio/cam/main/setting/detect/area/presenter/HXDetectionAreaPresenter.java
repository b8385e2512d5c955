/*
 * Drives the motion detection area screen by switching the view between two choices: the full
 * area, which hides the video, and the part area, which shows a live surface. Choosing or resuming
 * on the part area asks the video play model for P2P info. On success it connects a native player,
 * whose id is kept in the channel and in the application's player map. A notification with code
 * 169 then marks the channel playing and draws the video on the view's surface. Back, pause and a
 * switch to the full area all end in onDestroyPlayer.
 */
package com.ixvorio.cam.main.setting.detect.area.presenter;

import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.detect.area.contract.HXDetectionAreaContract;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.main.videoplay.bean.P2PChannelsLiveParam;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayModelContract;
import com.ixvorio.cam.main.videoplay.model.HXVideoPlayModel;
import com.ixvorio.cam.msg.IDeviceMessageLinsenter;
import com.ixvorio.cam.network.ErrorResult;
import com.jovision.jvplay.Jni;
import com.tencent.mars.xlog.Log;

public class HXDetectionAreaPresenter extends BaseMVPPresenter<HXDetectionAreaContract.DetectionAreaView>
        implements HXDetectionAreaContract.DetectionAreaPresenter, IDeviceMessageLinsenter {

    private static final String TAG = "HXDetectionAreaPresenter";
    /**
     * Stays -1 until initData runs; after that, 0 means the full area and any other value the part
     * area.
     */
    private int curSelectType = -1;
    /**
     * Shared by the P2P callback, stopPlay, showVideoPlayView and onNotify; stopPlay resets its
     * player id to -1 to mark that no player is connected.
     */
    private Channel channel = new Channel();
    private HXVideoPlayModel videoPlayModel = new HXVideoPlayModel();
    /**
     * True from a P2P info request until onDestroyPlayer, so a reply that arrives after a pause, back
     * or a switch to the full area connects no player.
     */
    private boolean isPlayerWanted;

    @Override
    public void initData(int selectType) {
        this.curSelectType = selectType;
        // The device id comes from HostPluginConst.sn and the channel is always "0". onResume and
        // onClickAreaDetection reuse these ids, so this must run before them.
        channel.setDeviceId(HostPluginConst.sn);
        channel.setChannelId("0");
        if (selectType == 0) {
            chooseAreaFullType();
        } else {
            chooseAreaPartType();
        }
    }

    @Override
    public void onClickBack() {
        onDestroyPlayer();
        view.onClickBack();
    }

    /**
     * 停止播放
     * A connected player is stopped even before the start notification has marked it playing.
     */
    private void onDestroyPlayer() {
        isPlayerWanted = false;
        if (channel.getPlayerId() > 0) {
            stopPlay();
        }
    }

    private void stopPlay() {
        if (channel == null) {
            return;
        }

        if (channel.getPlayerId() <= 0) {
            return;
        }

        // Disconnects, drops the map entry, then resets the id to -1 and clears the play flag, so
        // a repeated call returns at the id check.
        Jni.holosensPlayerDisconnect(channel.getPlayerId());
        HXApplication.getApplication()
                .getPlayerIdWindowMap()
                .remove(channel.getPlayerId());
        channel.setPlayerId(-1);
        channel.setPlay(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the part area needs live video. The notifier is registered on every resume, so
        // onNotify receives player events even on the full area.
        if (curSelectType != 0) {
            getP2pInfo(channel.getDeviceId(), channel.getChannelId(), 0);
        }
        HXApplication.getApplication().setCurrentNotifier(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroyPlayer();
    }

    @Override
    public void onClickAreaDetection(int selectType) {
        // Tapping the already selected choice does nothing, so no second P2P request or player is
        // started.
        if (curSelectType == selectType) {
            return;
        }

        curSelectType = selectType;
        if (selectType == 0) {
            chooseAreaFullType();
            // The view is switched first, then any player and any pending reply are dropped.
            onDestroyPlayer();
        } else {
            chooseAreaPartType();
            getP2pInfo(channel.getDeviceId(), channel.getChannelId(), 0);
        }
    }

    private void chooseAreaFullType() {
        view.hideSurfaceView();
        view.hideAreaPartTip();
        view.changeAreaFullStatus(true);
        view.changeAreaPartStatus(false);
    }

    private void chooseAreaPartType() {
        view.showSurfaceView();
        view.showAreaPartTip();
        view.changeAreaFullStatus(false);
        view.changeAreaPartStatus(true);
    }


    private void getP2pInfo(String deviceId, String channelId, int streamType) {
        // Stream type 0 maps to "PRIMARY_STREAM" and any other value to "SECONDARY_STREAM_1";
        // every caller here passes 0.
        P2PChannelsLiveParam param = new P2PChannelsLiveParam(deviceId, channelId,
                streamType == 0 ? "PRIMARY_STREAM" : "SECONDARY_STREAM_1");
        isPlayerWanted = true;
        videoPlayModel.getP2pInfo(param, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (!isPlayerWanted) {
                    return;
                }
                // The msg string from the model is handed to the native connect call with the same
                // stream type. The returned id is stored and put into the application map as both
                // key and value.
                int playerId = Jni.holosensPlayerConnect(msg, 0, streamType);
                channel.setPlayerId(playerId);
                HXApplication.getApplication().getPlayerIdWindowMap().put(playerId, playerId);
            }

            @Override
            public void onFailed(ErrorResult result) {
                Log.e(TAG, "getP2pInfo onFailed : " + result.toString());
            }
        });
    }

    public void showVideoPlayView(int windowWidth, int windowHeight) {
        // Draws nothing until a player id of zero or more exists and onNotify has set the play
        // flag.
        if (channel.getPlayerId() < 0 || !channel.isPlay()) {
            return;
        }

        Jni.holosensPlayerShow(channel.getPlayerId(), view.getSurfaceHolder().getSurface(), 0, 0, windowWidth, windowHeight);
    }

    @Override
    public void onNotify(int code, int playerId, int result, Object message) {
        // 169: the live video has started, attach it to the surface
        if (code == 169) {
            // Posted to the UI thread because it reads the surface holder and draws into its
            // surface; the surface frame's width and height become the window size.
            view.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channel.setPlay(true);
                    showVideoPlayView(view.getSurfaceHolder().getSurfaceFrame().width(),
                            view.getSurfaceHolder().getSurfaceFrame().height());
                }
            });
        }
    }
}
