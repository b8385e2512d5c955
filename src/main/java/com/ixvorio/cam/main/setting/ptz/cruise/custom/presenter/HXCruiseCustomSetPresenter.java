/*
 * Runs live video and a point counter for the custom cruise screen. On resume it requests P2P info
 * for the device's channel, connects a native player from the reply, and records the player id in
 * an application-wide map. It also registers itself as the device-message notifier. When message
 * 169 arrives, it marks the channel playing and draws video on the view's surface. Pause and back
 * both disconnect the player. initData must run before onResume, because it sets the device id the
 * request uses.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.custom.presenter;

import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.ptz.cruise.custom.contract.HXCruiseCustomSetContract;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.main.videoplay.bean.P2PChannelsLiveParam;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayModelContract;
import com.ixvorio.cam.main.videoplay.model.HXVideoPlayModel;
import com.ixvorio.cam.msg.IDeviceMessageLinsenter;
import com.ixvorio.cam.network.ErrorResult;
import com.jovision.jvplay.Jni;
import com.tencent.mars.xlog.Log;

public class HXCruiseCustomSetPresenter extends BaseMVPPresenter<HXCruiseCustomSetContract.CruiseCustomSetView>
        implements HXCruiseCustomSetContract.CruiseCustomSetPresenter, IDeviceMessageLinsenter {

    private static final String TAG = "HXCruiseCustomSetPresenter";
    /**
     * Holds the device id, the current player id and the playing flag. The P2P callback, onNotify
     * and the teardown methods all share it.
     */
    private Channel channel = new Channel();
    private HXVideoPlayModel videoPlayModel = new HXVideoPlayModel();
    /**
     * True from a P2P info request until onDestroyPlayer, so a reply that arrives after a pause or
     * back connects no player.
     */
    private boolean isPlayerWanted;

    /**
     * Number of points shown. It starts at 1, and ptzControl never lets it pass 4.
     */
    private int pointCount = 1;

    @Override
    public void initData() {
        // Only the device id is set; the channel id keeps whatever default Channel gives it.
        channel.setDeviceId(HostPluginConst.sn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stream type 0 selects PRIMARY_STREAM. A new request is made on every resume, because
        // pause tears the player down.
        getP2pInfo(channel.getDeviceId(),channel.getChannelId(),0);
        HXApplication.getApplication().setCurrentNotifier(this);
    }

    @Override
    public void onClickBack() {
        // The player is disconnected before the view handles the back action.
        onDestroyPlayer();
        view.onClickBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroyPlayer();
    }

    @Override
    public void ptzControl(int command) {
        // Only command 25022 changes the count. From 1, three calls show 2, 3 and 4. A fourth call
        // raises it to 5, resets it to 4 and returns without calling showPoints.
        if (command == 25022) {
            pointCount++;
            if (pointCount > 4) {
                pointCount = 4;
                return;
            }
            view.showPoints(pointCount);
        }
    }

    private void onDestroyPlayer() {
        // A connected player is stopped even before the ready message has marked it playing.
        isPlayerWanted = false;
        if (channel.getPlayerId() > 0) {
            stopPlay();
        }
    }

    private void stopPlay() {
        if (channel == null) return;
        int playerId = channel.getPlayerId();
        // Once the id is reset to -1 below, a second call returns here and does not disconnect
        // again.
        if (playerId <= 0) return;
        Jni.holosensPlayerDisconnect(channel.getPlayerId());
        // The map is keyed by the same id that onSuccess stored, so this removes exactly that
        // entry.
        HXApplication.getApplication().getPlayerIdWindowMap().remove(channel.getPlayerId());
        channel.setPlayerId(-1);
        channel.setPlay(false);
    }

    private void getP2pInfo(String deviceId, String channelId, final int streamType) {
        P2PChannelsLiveParam param = new P2PChannelsLiveParam(deviceId, channelId,
                streamType == 0 ? "PRIMARY_STREAM" : "SECONDARY_STREAM_1");
        // The flag is set before the request goes out, so onDestroyPlayer can clear it while the
        // request is still pending.
        isPlayerWanted = true;
        videoPlayModel.getP2pInfo(param, new HXVideoPlayModelContract.VideoModelCallBack() {
            @Override
            public void onSuccess(String data) {
                if (!isPlayerWanted) {
                    return;
                }
                // The returned id is stored in the channel and put into the map as both key and
                // value. stopPlay later uses it to disconnect and remove that entry.
                int playerId = Jni.holosensPlayerConnect(data, 0, streamType);
                channel.setPlayerId(playerId);
                HXApplication.getApplication().getPlayerIdWindowMap().put(playerId, playerId);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                // A failure is only logged. No player is connected and no retry is made until the
                // next resume.
                Log.e(TAG, "getP2pInfo onFailed : " + errorResult.toString());
            }
        });
    }

    public void showVideoPlayView(int width, int height) {
        // The channel must also be marked playing, which only happens after message 169. The video
        // is drawn from the surface origin at the given width and height.
        if (channel.getPlayerId() < 0) return;
        if (channel.isPlay())
            Jni.holosensPlayerShow(channel.getPlayerId(), view.getSurfaceHolder().getSurface(),
                    0, 0, width, height);
    }

    @Override
    public void onNotify(int msgId, int msgParam, int msgAux, Object msgContent) {
        // 169: the stream is ready, start rendering
        if (msgId == 169) {
            // The flag update and surface drawing are posted to the UI thread. Their size comes
            // from the view's current surface frame.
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
