/*
 * Defines the MVP pair for the detection-settings screen. The presenter takes user actions
 * (detection switches, sensitivity choices, taps on a period's enable control), updates its state
 * and pushes display changes back through the view methods.
 */
package com.ixvorio.cam.main.setting.detect.home.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;

import java.util.List;

/**
* Description: 检测设置的MVP契约
 **/
public interface HXDetectSetContract {
    interface DetectSetView extends IView {
        /**
         * The presenter reads its string and array resources through this activity.
         */
        Activity getActivity();

        void changeMotionDetectionStatus(boolean enable);
        void showMotionDetectionChildView();
        void hideMotionDetectionChildView();
        void setMotionDetectionAreaTxt(String strInfo);
        void setMoveSensitivityAdjustmentTxt(String strInfo);
        void changeSoundDetectionStatus(boolean enable);
        void showSoundDetectionChildView();
        void hideSoundDetectionChildView();
        void changeMoveTagStatus(boolean enable);
        void changeCOAlarmDetectionStatus(boolean enable);
        void changeSmokeAlarmDetectionStatus(boolean enable);
        void setSoundSensitivityAdjustmentTxt(String strInfo);
        /**
         * A type of 0 means motion sensitivity and any other value means sound; select is the
         * current index, where 0 is high, 1 is middle and anything else is low.
         */
        void showSensitivityAdjustmentSetDlg(int type, int select);
        void hideSensitivityAdjustmentSetDlg();
        /**
         * Called both at start and after each enable toggle, always with the full list.
         */
        void initTimePeriodListView(List<HXTimePeriod> list);
    }

    interface DetectSetPresenter extends IPresenter<DetectSetView> {
        void initData();

        void onClickMotionDetection(boolean enable);
        void onClickSoundDetection(boolean enable);
        void onClickMoveTag(boolean enable);
        void onClickCOAlarmDetection(boolean enable);
        void onClickSmokeAlarmDetection(boolean enable);
        void onClickSelectSensitivityAdjustmentType(int type, int sensitivity);
        void onClickSensitivityAdjustment(int type);
        void onClickTimePeriodEnable(HXTimePeriod period);
    }
}
