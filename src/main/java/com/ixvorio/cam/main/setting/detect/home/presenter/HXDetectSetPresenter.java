/*
 * Drives the detection-settings screen through the attached view. initData turns motion and sound
 * detection off, hides their child options and builds three sample time periods. Detection
 * switches and sensitivity choices update the stored indexes and the labels. Tapping a period's
 * enable control flips its flag in the stored list and sends the whole list again. initData must
 * run before onClickTimePeriodEnable, because testPeriods stays null until then.
 */
package com.ixvorio.cam.main.setting.detect.home.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.home.contract.HXDetectSetContract;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* Description: 检测设置动存检测
 **/
public class HXDetectSetPresenter extends BaseMVPPresenter<HXDetectSetContract.DetectSetView>
        implements HXDetectSetContract.DetectSetPresenter {
    /**
     * Selected sensitivity index, where 0 is high, 1 is middle and anything else is low; it starts
     * at 0.
     */
    private int moveSensitivityAdjustmentSelect;
    private int soundSensitivityAdjustmentSelect;
    //todo:先用测试数据
    private List<HXTimePeriod> testPeriods;

    @Override
    public void initData() {
        view.changeMotionDetectionStatus(false);
        view.hideMotionDetectionChildView();
        view.changeSoundDetectionStatus(false);
        view.hideSoundDetectionChildView();
        getTimePeriods();
    }

    /**
     * Builds ids "0" to "2" with hours 06-07, 07-08 and 08-09; only id "1" gets enable 0. Each
     * uses week_shorthand entries 0, 1 and 4, so that array needs at least five items.
     */
    private void getTimePeriods() {
        testPeriods = new ArrayList<>();
        List<String> weekShorthands = Arrays.asList(view.getActivity().getResources().getStringArray(R.array.week_shorthand));

        for (int i = 0; i < 3; i++) {
            HXTimePeriod period = new HXTimePeriod();
            period.setId(i + "");
            period.setEnable(i == 1 ? 0 : 1);
            // "0" + (i + 6) gives "06", "07" and "08"; the fixed leading zero fits only while the
            // hour stays below 10.
            period.setStartTimeHour("0" + (i + 6));
            period.setStartTimeMin("00");
            period.setEndTimeHour("0" + (i + 7));
            period.setEndTimeMin("00");

            List<HXTimePeriodWeek> weeks = new ArrayList<>();
            HXTimePeriodWeek week1 = new HXTimePeriodWeek();
            week1.setPosition(0);
            week1.setStrCurWeek(weekShorthands.get(0));
            HXTimePeriodWeek week2 = new HXTimePeriodWeek();
            week2.setPosition(1);
            week2.setStrCurWeek(weekShorthands.get(1));
            HXTimePeriodWeek week3 = new HXTimePeriodWeek();
            week3.setPosition(4);
            week3.setStrCurWeek(weekShorthands.get(4));
            weeks.add(week1);
            weeks.add(week2);
            weeks.add(week3);
            period.setWeekList(weeks);

            testPeriods.add(period);
        }

        view.initTimePeriodListView(testPeriods);
    }

    @Override
    public void onClickMotionDetection(boolean enable) {
        if (enable) {
            view.changeMotionDetectionStatus(true);
            view.showMotionDetectionChildView();
            // Each time detection is switched on, the sensitivity goes back to high and the area
            // back to full, so an earlier choice is not kept across off and on.
            moveSensitivityAdjustmentSelect = 0;
            view.setMoveSensitivityAdjustmentTxt(view.getActivity().getString(R.string.hx_common_high));
            view.setMotionDetectionAreaTxt(view.getActivity().getString(R.string.hx_detect_set_motion_detection_area_full));
        } else {
            view.changeMotionDetectionStatus(false);
            view.hideMotionDetectionChildView();
        }

    }

    @Override
    public void onClickSoundDetection(boolean enable) {
        if (enable) {
            view.changeSoundDetectionStatus(true);
            view.showSoundDetectionChildView();
            soundSensitivityAdjustmentSelect = 0;
            view.setSoundSensitivityAdjustmentTxt(view.getActivity().getString(R.string.hx_common_high));
        } else {
            view.changeSoundDetectionStatus(false);
            view.hideSoundDetectionChildView();
        }
    }

    @Override
    public void onClickMoveTag(boolean enable) {
        view.changeMoveTagStatus(enable);
    }

    @Override
    public void onClickCOAlarmDetection(boolean enable) {
        view.changeCOAlarmDetectionStatus(enable);
    }

    @Override
    public void onClickSmokeAlarmDetection(boolean enable) {
        view.changeSmokeAlarmDetectionStatus(enable);
    }

    @Override
    public void onClickSelectSensitivityAdjustmentType(int type, int sensitivity) {
        view.hideSensitivityAdjustmentSetDlg();

        // A type of 0 is motion and any other value is sound, the same as in
        // onClickSensitivityAdjustment.
        if (type == 0) {
            moveSensitivityAdjustmentSelect = sensitivity;
            setMoveSensitivityAdjustmentTxt(sensitivity);
        } else {
            soundSensitivityAdjustmentSelect = sensitivity;
            setSoundSensitivityAdjustmentTxt(sensitivity);
        }
    }

    @Override
    public void onClickSensitivityAdjustment(int type) {
        // Passes the stored index so the dialog can show the current choice.
        view.showSensitivityAdjustmentSetDlg(type, type == 0 ? moveSensitivityAdjustmentSelect : soundSensitivityAdjustmentSelect);
    }

    @Override
    public void onClickTimePeriodEnable(HXTimePeriod period) {
        if (period == null) {
            return;
        }

        // Only the first entry with a matching id changes; the new flag comes from the tapped
        // period, so 0 becomes 1 and any other value becomes 0.
        for (HXTimePeriod p : testPeriods) {
            if (p.getId().equals(period.getId())) {
                p.setEnable(period.getEnable() == 0 ? 1 : 0);
                break;
            }
        }

        // The whole list is sent again so the view rebuilds the rows with the new flag.
        view.initTimePeriodListView(testPeriods);
    }

    /**
     * Maps the index to a label: 0 gives high, 1 gives middle and any other value gives low.
     */
    private void setMoveSensitivityAdjustmentTxt(int sensitivity) {
        if (sensitivity == 0) {
            view.setMoveSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_high));
        } else if (sensitivity == 1) {
            view.setMoveSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_middle));
        } else {
            view.setMoveSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_low));
        }
    }

    /**
     * Uses the same mapping as the motion label, but for the sound label.
     */
    private void setSoundSensitivityAdjustmentTxt(int sensitivity) {
        if (sensitivity == 0) {
            view.setSoundSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_high));
        } else if (sensitivity == 1) {
            view.setSoundSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_middle));
        } else {
            view.setSoundSensitivityAdjustmentTxt(view.getActivity().getResources().getString(R.string.hx_common_low));
        }
    }
}
