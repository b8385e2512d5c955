/*
 * MVP contract for the playback screen. Controls, date picks and timeline drags reach the
 * presenter, and the presenter drives the view to show loading, timeline data, button states and
 * tips. Time-based actions pass the chosen moment as a Calendar.
 */
package com.ixvorio.cam.main.playback.contract;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.playback.widget.timeline.ReplayInfoPerDay;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaftRecordBean;
import com.ixvorio.cam.main.videoplay.bean.Channel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * RemotePlayPresenter is typed on RemotePlyaView, so a presenter is paired with this view. The
 * view supplies the SurfaceHolder that video is drawn on, plus the Activity. It also exposes the
 * per-day replay map keyed by Integer, so both sides share that map. The presenter can read UI
 * state back through getPlayOrPauseVisibility rather than tracking it separately. refreshTimeLine
 * takes the record list together with the Calendar the records start from. changeFastForwardStatus
 * takes an index rather than a speed value.
 */
public interface HXPlayBackContract {

    /**
     * 云录控制层接口
     */
    interface RemotePlayPresenter extends IPresenter<RemotePlyaView> {

        /**
         * 初始化数据
         * @param channel 通道
         * @param type 回放类型：1 设备回放，2 云端回放
         */
        void initData(Channel channel, int type);

        /**
         * 显示videPlayView
         * @param width 宽
         * @param height 高
         */
        void showVideoPlayView(int width, int height);

        /**
         * 返回
         */
        void onClickBack();

        /**
         * 音频
         */
        void onClickSound(boolean isOpen);

        /**
         * 全屏
         */
        void onClickFullScreen(boolean landscape);

        /**
         * 快退
         */
        void onClickFastBack(Calendar calendar);

        /**
         * 播放/暂停
         */
        void onClickPlayOrPause();

        /**
         * 快进
         */
        void onClickFastForward(Calendar calendar);

        /**
         * 日历选择
         */
        void onClickSelectData(Calendar calendar);

        /**
         * 快照
         */
        void onClickSnap();

        /**
         * 录像
         *
         * @param recording 录像标志
         */
        void onClickRecord(boolean recording);

        /**
         * 分屏
         */
        void onClickPlayScreen();

        /**
         * 倍速
         */
        void onClickSpeed();

        /**
         * 时间轴
         * @param calendar
         */
        void onMoveTimeShaft(Calendar calendar);
    }

    /**
     * 云录view层接口
     */
    interface RemotePlyaView extends IView {

        /**
         * 获取SurfaceHolder
         * @return
         */
        SurfaceHolder getSurfaceHolder();

        /**
         * 显示loading
         */
        void showLoadingLayout();

        /**
         * 隐藏loading
         */
        void hideLoadingLayout();

        /**
         * 保存一天的数据
         * @return
         */
        HashMap<Integer, ReplayInfoPerDay> getReplayInfoPerDayMap();

        /**
         * 刷新时间轴数据
         */
        void refreshTimeLine(List<CWTimeShaftRecordBean> timeShaftRecordBeans, Calendar recordStartCalendar);

        /**
         * 根据录像信息变换相关view的展示方式
         */
        void changeVideoStatusTip(String tipMsg);

        /**
         * 是否显示日期选择horizontalScrollView
         */
        void isShowVideoFloatingLayout(boolean isShow);

        /**
         * 时间轴是否处于焦点事件监听
         * @param isOpen
         */
        void isOpenCWTimeShaftScale(boolean isOpen);

        /**
         * 更新时间轴日期
         * @param calendar
         */
        void updateTile(Calendar calendar);

        /**
         * 改变声音按钮状态
         * @param open
         */
        void changeSoundStatus(boolean open);

        /**
         * 改变快进状态
         * @param fastForwardIndex
         */
        void changeFastForwardStatus(int fastForwardIndex);

        /**
         * 获取页面的播放/暂停展示方式
         */
        boolean getPlayOrPauseVisibility();

        /**
         * 改变播放暂停按钮
         * @param isPause
         */
        void changePlayOrPauseStatus(boolean isPause);

        /**
         * 改变录像(开始录像/停止录像)
         * @param start
         */
        void changeRecordStatus(boolean start);

        /**
         * 显示快照展示框
         * @param bitmapUrl
         */
        void showSnapWindow(String bitmapUrl);

        /**
         * 隐藏提示view
         */
        void hideTipView();

        /**
         * 显示没有回放
         */
        void showNoDateView();

        /**
         * 断流/错误提示
         */
        void showDeviceConnectErrorTipView(String errorCode);

        /**
         * 改变其他按钮状态，录像/视频下载
         * @param isEnable
         */
        void changeVideoBtnsEnable(boolean isEnable);

        /**
         * 获取当前activity
         * @return activity
         */
        public Activity getActivity();
    }

}
