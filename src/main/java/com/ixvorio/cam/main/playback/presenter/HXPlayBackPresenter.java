/*
 * Runs the playback screen for one channel. It fetches one day's recordings from the device or the
 * cloud, draws them on the timeline, starts a stream one hour before the requested time of day and
 * passes native player events back to the view. For the device, getDevicePlayBackFiles queries
 * records through Jni; the list arrives later as event 2 in onNotify, which then calls startPlay
 * and getDevJvmURL. For the cloud, the model callback in getCloudPlayBackFiles delivers the list,
 * calls startPlay and getCloudDevJvmUrl, and stores a start time that is applied on event 169. The
 * shared Channel's player id filters events, and its play, record and sound flags gate the
 * controls and the teardown.
 */
package com.ixvorio.cam.main.playback.presenter;

import com.google.gson.Gson;
import com.ixvorio.cam.R;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.playback.bean.hw.HwRecordBean;
import com.ixvorio.cam.main.playback.bean.hw.HwRecordResult;
import com.ixvorio.cam.main.playback.bean.hw.SDKCloudVodUrl;
import com.ixvorio.cam.main.playback.bean.hw.SDKRecordBean;
import com.ixvorio.cam.main.playback.bean.hw.SDKRecordListBean;
import com.ixvorio.cam.main.playback.bean.hw.SDKTimeStamp;
import com.ixvorio.cam.main.playback.contract.HXPlayBackContract;
import com.ixvorio.cam.main.playback.contract.HXPlayBackModelContract;
import com.ixvorio.cam.main.playback.model.HXPlayBackModel;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaftRecordBean;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.msg.IDeviceMessageLinsenter;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.utils.DateUtil;
import com.jovision.jvplay.Jni;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * onResume registers this presenter with the application as the current notifier, and that is how
 * onNotify receives native player events.
 */
public class HXPlayBackPresenter extends BaseMVPPresenter<HXPlayBackContract.RemotePlyaView>
        implements HXPlayBackContract.RemotePlayPresenter, IDeviceMessageLinsenter {
    private static final String TAG = "HXPlayBackPresenter";

    private HXPlayBackModel playBackModel = new HXPlayBackModel();

    /**
     * Speed index passed to holosensPlayerSetSpeed. It cycles 0, 1, 2 and back to 0 in
     * onClickSpeed.
     */
    private int speed = 0;

    /**
     * True while the stream is paused, either by onClickPlayOrPause or by onPause. onResume
     * resumes the native player only when this is set.
     */
    private boolean isPause = false;

    // 1 = device playback, 2 = cloud playback
    private int playBackType = 1;

    /**
     * Set by the cloud connect path so that the first event 169 skips to currentPlayTime once; it
     * is cleared after that skip.
     */
    private boolean isNeedUpdatePlayTime = false;

    /**
     * initData stores the caller's reference, so every flag and player-id change made here is
     * visible to other holders of the same Channel.
     */
    private Channel channel;

    /**
     * Cloud start position in yyyy-MM-dd HH:mm:ss, kept until the stream reports it has started.
     */
    private String currentPlayTime = "";

    /**
     * The day getDevicePlayBackFiles asked the device for; its record list arrives later as event 2.
     */
    private Calendar deviceCalendar;

    @Override
    public void onResume() {
        super.onResume();
        HXApplication.getApplication().setCurrentNotifier(this);

        if (isPause) {
            Jni.holosensPlayerResume(channel.getPlayerId());
            isPause = false;
        }
    }

    /**
     * Loads today's records at the current time of day. Controls and timeline scaling stay
     * disabled until event 169 turns them on.
     */
    @Override
    public void initData(Channel channel, int type) {
        this.channel = channel;

        // The live view's Channel still says playing; nothing plays here until a connect succeeds.
        channel.setPlay(false);

        this.playBackType = type;

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        getPlayBackFiles(channel, calendar);

        view.changeVideoBtnsEnable(false);

        view.isOpenCWTimeShaftScale(false);
    }

    @Override
    public void onClickBack() {
        onDestroyPlayer();
    }

    /**
     * Recording and sound are switched off first, while the player id is still valid. stopPlay
     * runs last because it resets the id to -1.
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

        if (channel.isPlay()) {
            stopPlay();
        }
    }

    /**
     * Only a playing channel with a non-negative id is disconnected. Its id is also removed from
     * the application's player window map, which both connect paths fill.
     */
    private void stopPlay() {
        if (channel == null) {
            return;
        }

        if (channel.getPlayerId() < 0) {
            return;
        }

        if (channel.isPlay()) {
            Jni.holosensPlayerDisconnect(channel.getPlayerId());

            HXApplication.getApplication().getPlayerIdWindowMap().remove(Integer.valueOf(channel.getPlayerId()));

            channel.setPlayerId(-1);

            channel.setPlay(false);

            // The next stream starts at x1 and playing.
            speed = 0;

            isPause = false;
        }
    }

    /**
     * Does nothing unless a stream is playing. The channel flag and the view follow the native
     * start or stop call.
     */
    @Override
    public void onClickRecord(boolean isSwitchOn) {
        if (!isPlay()) {
            return;
        }

        if (isSwitchOn) {
            startRecord();
        } else {
            stopRecord();
        }

        channel.setRecord(isSwitchOn);

        view.changeRecordStatus(isSwitchOn);
    }

    /**
     * Clears the record flag itself, so the call from onDestroyPlayer leaves the channel
     * consistent without going through onClickRecord.
     */
    private void stopRecord() {
        Jni.holosensPlayerRecordStop(channel.getPlayerId());

        channel.setRecord(false);

        view.changeRecordStatus(false);
    }

    /**
     * Records stream 0 into AppConst.videoPath, tagged with the device id. The channel's record
     * flag is set by onClickRecord.
     */
    private void startRecord() {
        Jni.holosensPlayerRecordStart(channel.getPlayerId(), 0, AppConst.videoPath, channel.getDeviceId());

        view.changeRecordStatus(true);
    }

    private boolean isPlay() {
        if (channel == null) {
            return false;
        }

        return channel.isPlay();
    }

    @Override
    public void onClickSnap() {
        if (!isPlay()) {
            return;
        }

        // Names are made unique per device by the millisecond clock, giving snapshotPath +
        // deviceId + "_" + millis + ".jpg".
        String snapFile = AppConst.snapshotPath + channel.getDeviceId() + "_" + System.currentTimeMillis() + ".jpg";

        Jni.holosensPlayerSnapshot(channel.getPlayerId(), 0, snapFile);

        view.showSnapWindow(snapFile);
    }

    @Override
    public void onClickSound(boolean isOpen) {
        if (!isPlay()) {
            return;
        }

        // Sends 1 when isOpen is true and 0 otherwise. The flag is kept on the channel so
        // onDestroyPlayer knows to switch sound off.
        Jni.holosensPlayerMute(channel.getPlayerId(), isOpen ? 1 : 0);

        channel.setSoundOpen(isOpen);

        view.changeSoundStatus(isOpen);
    }

    @Override
    public void onClickSpeed() {
        if (!isPlay()) {
            return;
        }

        // Three taps starting from 0 go to 1, then 2, then back to 0.
        if (speed == 2) {
            speed = 0;
        } else {
            speed++;
        }

        Jni.holosensPlayerSetSpeed(channel.getPlayerId(), speed);

        view.changeFastForwardStatus(speed);
    }

    @Override
    public void onMoveTimeShaft(Calendar moveCalendar) {
        if (!channel.isPlay()) {
            return;
        }
        String playTime;
        // Device playback takes the date, a T, the time with milliseconds and the literal text
        // +08:00; cloud playback takes a plain date-time. A 13:30 target becomes day
        // T13:30:00.000+08:00 for the device and day 13:30:00 for the cloud. The local clock time
        // is written as is, without conversion.
        if (playBackType == 1) {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00");

        } else {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd HH:mm:ss");

        }

        Jni.holosensPlayerSkip(channel.getPlayerId(), playTime);

        Log.e(TAG, "playTime : " + playTime + "--playerId :" + channel.getPlayerId());

    }

    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        if (channel == null) {
            return;
        }

        // Re-applies the record, sound and speed state to the view after a layout switch.
        view.changeRecordStatus(channel.isRecord());

        view.changeSoundStatus(channel.isSoundOpen());

        view.changeFastForwardStatus(speed);
    }

    @Override
    public void onClickPlayScreen() {
        if (!channel.isPlay()) {
            return;
        }

        // Toggles the floating control layout by inverting the current visibility of the
        // play/pause control.
        view.isShowVideoFloatingLayout(!view.getPlayOrPauseVisibility());

        view.changePlayOrPauseStatus(isPause);
    }

    @Override
    public void onClickPlayOrPause() {
        if (!channel.isPlay()) {
            return;
        }

        if (isPause) {
            Jni.holosensPlayerResume(channel.getPlayerId());
        } else {
            Jni.holosensPlayerPause(channel.getPlayerId());
        }

        // isPause is flipped after the native call, so afterwards it names the state now in
        // effect.
        isPause = !isPause;

        view.changePlayOrPauseStatus(isPause);
    }

    @Override
    public void onClickSelectData(Calendar calendar) {
        // Tears down the current stream before querying the new day. The time of day of the picked
        // calendar decides where playback will start.
        onDestroyPlayer();

        view.changeVideoBtnsEnable(false);

        view.isOpenCWTimeShaftScale(false);

        view.hideTipView();

        view.showLoadingLayout();

        getPlayBackFiles(channel, calendar);
    }

    /**
     * Same conversion as onMoveTimeShaft. The caller supplies the target time, and this method
     * only formats it and skips.
     */
    @Override
    public void onClickFastBack(Calendar moveCalendar) {
        if (!channel.isPlay()) {
            return;
        }
        String playTime;

        if (playBackType == 1) {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00");

        } else {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd HH:mm:ss");

        }

        Jni.holosensPlayerSkip(channel.getPlayerId(), playTime);

        Log.e(TAG, "playTime : " + playTime + "--playerId :" + channel.getPlayerId());
    }

    /**
     * Same conversion and skip as onClickFastBack, with the target time supplied by the caller.
     */
    @Override
    public void onClickFastForward(Calendar moveCalendar) {
        if (!channel.isPlay()) {
            return;
        }
        String playTime;

        if (playBackType == 1) {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00");

        } else {

            playTime = DateUtil.date2String(moveCalendar.getTime(), "yyyy-MM-dd HH:mm:ss");

        }

        Jni.holosensPlayerSkip(channel.getPlayerId(), playTime);

        Log.e(TAG, "playTime : " + playTime + "--playerId :" + channel.getPlayerId());
    }

    /**
     * Pauses a playing stream and sets isPause so that onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (channel.isPlay()) {
            isPause = true;

            Jni.holosensPlayerPause(channel.getPlayerId());
        }
    }

    private void getPlayBackFiles(Channel channel, Calendar calendar) {
        if (channel == null) {
            return;
        }

        // The loading tip is posted to the UI thread before the query branches on playBackType.
        view.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_playback_status_tip1));
            }
        });

        if (playBackType == 1) {

            getDevicePlayBackFiles(channel, calendar);

        } else {
            getCloudPlayBackFiles(channel, calendar);
        }
    }

    /**
     * Queries the whole day, 00:00:00 to 23:59:59, and passes the same bounds to startPlay as the
     * cloud range.
     */
    private void getCloudPlayBackFiles(Channel channel, Calendar calendar) {
        String calendarString = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd");

        String begin = calendarString + " 00:00:00";

        String end = calendarString + " 23:59:59";

        playBackModel.getCloudPlayBackFiles(channel.getDeviceId(), channel.getChannelId(), begin, end, new HXPlayBackModelContract.PlayBackModelCallBack() {
            @Override
            public void onSuccess(String data) {
                // Each SDK record is copied into a timeline bean with its start, end and type. The
                // timeline is refreshed before the empty check, so an empty day still replaces the
                // old bars.
                SDKRecordListBean sdkRecordListBean = new Gson().fromJson(data, SDKRecordListBean.class);

                List<SDKRecordBean> sdkRecordBeans = sdkRecordListBean.getRecords();

                List<CWTimeShaftRecordBean> cwTimeShaftRecordBeans = new ArrayList<>();

                for (SDKRecordBean sdkRecordBean : sdkRecordBeans) {
                    CWTimeShaftRecordBean cwTimeShaftRecordBean = new CWTimeShaftRecordBean();
                    cwTimeShaftRecordBean.setBegin_time(sdkRecordBean.getStart_time());
                    cwTimeShaftRecordBean.setEnd_time(sdkRecordBean.getEnd_time());
                    cwTimeShaftRecordBean.setType(sdkRecordBean.getRecord_type());
                    cwTimeShaftRecordBeans.add(cwTimeShaftRecordBean);
                }

                // Same one-hour step back, applied to the calendar the caller passed in, which is
                // modified in place. The calendar keeps the current time-of-day from initData, or
                // whatever time the date picker supplied; before 01:00 it stays in the hour.
                calendar.set(Calendar.HOUR_OF_DAY, Math.max(0, calendar.get(Calendar.HOUR_OF_DAY) - 1));

                view.refreshTimeLine(cwTimeShaftRecordBeans, calendar);

                if (sdkRecordBeans.size() == 0) {
                    view.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoadingLayout();
                            view.showNoDateView();
                            view.changeVideoBtnsEnable(false);
                            view.isOpenCWTimeShaftScale(false);
                        }
                    });
                    return;
                }

                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_playback_status_tip2));
                    }
                });

                // The start position is the stepped-back calendar; a 14:30 pick gives 13:30:00 of
                // that day. It is applied only once event 169 arrives.
                String initPlayTime = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

                startPlay(begin, end, initPlayTime);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "getCloudPlayBackFiles onFailed : " + errorResult.toString());

                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoadingLayout();
                        view.showDeviceConnectErrorTipView(errorResult.getError_code());
                    }
                });
            }
        });
    }

    /**
     * Keeps the calendar for event 2, which steps its hour back and starts play from it. The query
     * id then becomes the channel's player id, so onNotify accepts the record-list event for it.
     */
    private void getDevicePlayBackFiles(Channel channel, Calendar calendar) {
        deviceCalendar = calendar;
        String day = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd");

        playBackModel.getDevJvmURL(channel.getDeviceId(), channel.getChannelId(), new HXPlayBackModelContract.PlayBackModelCallBack() {
            @Override
            public void onSuccess(String data) {
                // Queries 00:00:00.000 to 23:59:00.000 of the day on the channel number parsed
                // from getChannelId. Integer.parseInt throws NumberFormatException on a
                // non-numeric id.
                int playbackPlayerId = Jni.holosensPlayerQueryRecords(data,
                        Integer.parseInt(channel.getChannelId()),
                        1,
                        day + "T00:00:00.000+08:00",
                        day + "T23:59:00.000+08:00");

                channel.setJvmUrl(data);

                channel.setPlayerId(playbackPlayerId);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "getDevicePlayBackFiles onFailed : " + errorResult.toString());

                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoadingLayout();
                        view.showDeviceConnectErrorTipView(errorResult.getError_code());
                    }
                });
            }
        });
    }

    private void startPlay(String beginTime, String endTime, String initPlayTime) {
        // Controls are disabled again here; event 169 turns them back on. Device playback needs
        // only beginTime, while cloud playback also uses endTime and initPlayTime.
        view.changeVideoBtnsEnable(false);

        view.isOpenCWTimeShaftScale(false);

        if (playBackType == 1) {

            getDevJvmURL(beginTime);

        } else {

            getCloudDevJvmUrl(beginTime, endTime, initPlayTime);

        }
    }

    private void getCloudDevJvmUrl(String beginTime, String endTime, String initPlayTime) {
        // Requests a cloud VOD URL for the day's bounds. A negative id from the connect call
        // leaves the channel untouched.
        playBackModel.getCloudDevJvmURL(channel.getDeviceId(), channel.getChannelId(), beginTime, endTime, "HOLO", new HXPlayBackModelContract.PlayBackModelCallBack() {
            @Override
            public void onSuccess(String data) {
                SDKCloudVodUrl sdkCloudVodUrl = new Gson().fromJson(data, SDKCloudVodUrl.class);

                channel.setJvmUrl(sdkCloudVodUrl.getPlayback_url());

                int playerId = Jni.holosensPlayerConnect(channel.getJvmUrl(), 0, 1);

                if (playerId < 0) {
                    return;
                }

                channel.setPlay(true);

                channel.setPlayerId(playerId);

                // The connect call carries no start time, so the wanted position is kept here and
                // skipped to when event 169 arrives.
                currentPlayTime = initPlayTime;

                isNeedUpdatePlayTime = true;

                // Registers the id in the application's map; stopPlay removes it again.
                HXApplication.getApplication().getPlayerIdWindowMap().put(playerId, playerId);
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "getCloudDevJvmUrl onFailed : " + errorResult.toString());

                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoadingLayout();
                        view.showDeviceConnectErrorTipView(errorResult.getError_code());
                    }
                });
            }
        });
    }

    /**
     * Fetches the device link info again and plays the recording from beginTime, for example day
     * T13:30:00.000+08:00.
     */
    private void getDevJvmURL(final String beginTime) {
        playBackModel.getDevJvmURL(channel.getDeviceId(),
                channel.getChannelId(),
                new HXPlayBackModelContract.PlayBackModelCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        channel.setJvmUrl(data);

                        int playerId = Jni.holosensPlayerPlayRecord(data, 0, 1, beginTime);

                        Log.e(TAG, "function=holosensPlayerPlayRecordByP2p:p2p_info=" + data + ";channel_index=0;begin_time=" + beginTime + ";playerId=" + playerId);

                        if (playerId < 0) {
                            return;
                        }

                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.changeVideoStatusTip(view.getActivity().getResources().getString(R.string.hx_playback_status_tip3));
                            }
                        });

                        // The channel counts as playing from here on, which opens up the control
                        // handlers and teardown.
                        channel.setPlay(true);

                        channel.setPlayerId(playerId);

                        HXApplication.getApplication().getPlayerIdWindowMap().put(playerId, playerId);
                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        Log.e(TAG, "getDevJvmURL onFailed : " + errorResult.toString());

                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showDeviceConnectErrorTipView(errorResult.getError_code());
                            }
                        });
                    }
                });
    }

    @Override
    public void onNotify(int what, int playerId, int event_state, Object obj) {
        if (channel == null) {
            return;
        }

        if (channel.getPlayerId() != playerId) {
            return;
        }

        if (obj != null) {
            Log.d(TAG, "onHandler:  what:" + what + ",playerId=" + playerId + ", event_state=" + event_state + ", obj=" + obj.toString());
        }
        switch (what) {
            // playback started: attach the surface and enable the controls
            case 169:
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVideoPlayView(view.getSurfaceHolder().getSurfaceFrame().width(), view.getSurfaceHolder().getSurfaceFrame().height());

                        // Only the cloud path sets isNeedUpdatePlayTime, so this skip happens
                        // once, on the first start event of a cloud stream.
                        if (playBackType == 2 && isNeedUpdatePlayTime) {
                            Jni.holosensPlayerSkip(channel.getPlayerId(), currentPlayTime);

                            isNeedUpdatePlayTime = false;
                        }

                        view.changeVideoBtnsEnable(true);

                        view.isOpenCWTimeShaftScale(true);

                        view.hideLoadingLayout();
                    }
                });
                break;
            case 1:
                break;
            // record list returned by the device
            case 2:
                // Device record list. Playback then starts one hour before the time of day of the
                // calendar the query was made with (today's, or the picked day with the current
                // time of day), not at the first record. Example: at 14:30 the timeline is centred
                // at 13:30 and play begins at 13:30 of that day.
                if (obj != null) {
                    // The payload is JSON parsed into HwRecordResult, and the records come from
                    // result.getResult().getRecords().
                    HwRecordResult result = new Gson().fromJson(obj.toString(), HwRecordResult.class);

                    List<HwRecordBean> hwRecordBeans = result.getResult().getRecords();

                    // This is the same object that was passed to getDevicePlayBackFiles, so the
                    // hour change below also changes the caller's calendar.
                    Calendar calendar = deviceCalendar;

                    // Between 00:00 and 00:59 the start stays in that hour, as hour -1 would wrap
                    // back to 23:00 of the previous day, outside the day asked for.
                    calendar.set(Calendar.HOUR_OF_DAY, Math.max(0, calendar.get(Calendar.HOUR_OF_DAY) - 1));

                    List<CWTimeShaftRecordBean> cwTimeShaftRecordBeans = new ArrayList<>();

                    for (HwRecordBean hwRecordBean : hwRecordBeans) {
                        CWTimeShaftRecordBean cwTimeShaftRecordBean = new CWTimeShaftRecordBean();
                        cwTimeShaftRecordBean.setBegin_time(hwRecordBean.getBegin_time());
                        cwTimeShaftRecordBean.setEnd_time(hwRecordBean.getEnd_time());
                        cwTimeShaftRecordBean.setType(hwRecordBean.getType());
                        cwTimeShaftRecordBeans.add(cwTimeShaftRecordBean);
                    }

                    view.refreshTimeLine(cwTimeShaftRecordBeans, calendar);

                    // With no records, loading ends, the no-data view is shown and the controls
                    // stay off.
                    if (cwTimeShaftRecordBeans.size() == 0) {
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoadingLayout();
                                view.showNoDateView();
                                view.changeVideoBtnsEnable(false);
                                view.isOpenCWTimeShaftScale(false);
                            }
                        });
                        return;
                    }

                    // The begin time uses the device format. End and initial time are empty
                    // because getDevJvmURL uses neither.
                    String beginTime = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00");
                    startPlay(beginTime, "", "");
                }
                break;
            // current playback position
            case 3:
                // obj is dereferenced without a null check here, as this event is expected to
                // always carry a payload.
                SDKTimeStamp sdkTimeStamp = new Gson().fromJson(obj.toString(), SDKTimeStamp.class);

                // Device positions come back in the same +08:00 form used for skipping, and cloud
                // positions in compact yyyyMMddHHmmss form. The parsed time moves the timeline.
                String timePos = sdkTimeStamp.getResult().getTime_pos();

                try {
                    Date date;
                    if (playBackType == 1) {

                        date = DateUtil.stringToDate(timePos, "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00");

                    } else {

                        date = DateUtil.stringToDate(timePos, "yyyyMMddHHmmss");

                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    view.updateTile(calendar);
                } catch (ParseException e) {
                    // A position that cannot be parsed is printed, and the timeline stays where it
                    // was.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws the stream into the view's surface at origin 0,0 with the given size. It returns
     * without drawing until a stream is connected and marked as playing.
     */
    @Override
    public void showVideoPlayView(int width, int height) {
        if (channel.getPlayerId() < 0) {
            return;
        }

        if (!channel.isPlay()) {
            return;
        }

        Jni.holosensPlayerShow(channel.getPlayerId(), view.getSurfaceHolder().getSurface(), 0, 0, width, height);
    }
}
