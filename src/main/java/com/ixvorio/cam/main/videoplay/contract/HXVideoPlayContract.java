/*
 * Defines both sides of the live video screen's MVP pair. VideoPlayPresenter receives user actions
 * (stream, PTZ, sound, talk, record and snapshot taps) and surface lifecycle events, and answers
 * by telling VideoPlayView which states, buttons, loading layers and tips to show. The presenter
 * is bound to its view through IPresenter's type parameter and exposes the playing Channel. The
 * view hands out its Activity and SurfaceHolder.
 */
package com.ixvorio.cam.main.videoplay.contract;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.videoplay.bean.Channel;

public interface HXVideoPlayContract {

    interface VideoPlayView extends IView {

        void showGuide();

        void setZoomCanUse(boolean canUse);

        /**
         * Lets the presenter ask for the current layout mode instead of tracking it itself.
         */
        boolean isFullScreen();

        Activity getActivity();

        SurfaceHolder getSurfaceHolder();

        void changeSoundStatus(boolean isSound);

        void changeTalkStatus(boolean isTalk);

        void changeRecordStatus(boolean isStartRecord);

        /**
         * 0 is the HD stream and 1 the smooth stream.
         */
        void changeStreamStatus(int streamType);

        void changeVideoBtnsEnable(boolean isEnable);

        void showSnapWindow(String filePath);

        void changeVideoStatusTip(String statusTip);

        void hideLoadingLayout();

        void showLoadingLayout();

        void showDeviceUpdateInfoDlg(String updateInfo, String version);

        void showMoreOptions();

        void hideMoreOPtions();

        /**
         * The first argument is a format pattern with one %s, the second the code put into it.
         */
        void showDeviceConnectErrorTipView(String tipFormat, String errorCode);

        void showDeviceConnectNetworkErrorTipView();

        void shwoDeviceOfflineTipView();

        void showDeviceIsSleepTipView();

        void hideDeviceNormalTipLayout();

        void changeCruiseStatus(boolean isOpen);

        void changetMotionStatus(boolean isOpen);

        void showAppNotification();
    }

    /**
     * Typed on VideoPlayView so the attached view offers every callback listed above.
     */
    interface VideoPlayPresenter extends IPresenter<VideoPlayView> {

        void initData();

        Channel getChannel();

        /**
         * Receives the video's frame width and height.
         */
        void showVideoPlayView(int videoWidth, int videoHeight);

        /**
         * 0 is the HD stream and 1 the smooth stream.
         */
        void onClickStream(int streamType);

        /**
         * Commands 25018 left, 25019 right, 25020 up, 25021 down; 25022 and 25023 stop.
         */
        void ptzControl(int command);

        void onClickShutDown();

        void onClickFullScreen(boolean isFullScreen);

        void onClickUpdate();

        void onClickCruise();

        void onClickMotion();

        void onClickAgreeAppNotification();

        void onClickShowMoreOptions();

        void onClickBack();

        /**
         * onSurfaceCreated and onSurfaceDestroyed bracket the time the surface from
         * getSurfaceHolder can be drawn on.
         */
        void onSurfaceCreated();

        void onSurfaceDestroyed();

        /**
         * onClickSound, onClickTalk and onClickRecord carry the state the tap asks for;
         * changeSoundStatus, changeTalkStatus and changeRecordStatus report the resulting state
         * back to the view.
         */
        void onClickSound(boolean isOpen);

        void onClickTalk(boolean isOpen);

        void onClickRecord(boolean isRecord);

        void onClickSnap();

        /**
         * Tap on the connection error tip (refresh / reload).
         */
        void onClickVideoNormalTip();
    }
}
