/*
 * Pairs the view and presenter interfaces of the time-period settings screen. The presenter
 * receives user actions (all-day or time-range mode, repeat days, start or end time, delete). It
 * drives the view only through the view methods: showing or hiding layouts and dialogs, setting
 * time and repeat text, and giving the Activity for resources. The time dialog is opened through
 * onClickSetTime with a type and answered through onClickChooseTime.
 */
package com.ixvorio.cam.main.setting.detect.timeperiod.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;

import java.util.List;

public interface HXTimePeriodContract {

    public interface TimePeriodView extends  IView{

        void showTimeZoneDetectionLayout();

        void hideTimeZoneDetectionLayout();

        void hideTimePeriodDeleteLayout();

        void showTimePeriodDeleteLayout();

        void onClickBack();

        void changeTimeZoneDetectionStatus(boolean isTimeZoneDetection);

        void changeAllDayDetectionStatus(boolean isAllDayDetection);

        void setStartTimeTxt(String startTime);

        void setEndTimeTxt(String endTime);

        void setRepeatWeeks(String weeks);

        void showTimeSelectDialog();

        void hideTimeSelectDialog();

        String getStartTimeHour();

        String getStartTimeMinutes();

        String getEndTimeHour();

        String getEndTimeMinutes();

        void hideWeekSelectDialog();

        void showWeekSelecctDialog(List<HXTimePeriodWeek> choiceWeeks);

        Activity getActivity();


    }

    public interface TimePeriodPresenter extends IPresenter<TimePeriodView>{

        void onClickAllDayDetection();

        void onClickTimeZoneDetection();

        void initData(boolean isAllDayDetection, HXTimePeriod hxTimePeriod);

        void onClickChooseWeek(List<HXTimePeriodWeek> choiceWeeks);

        void onClickRepeat();

        void onClickDelete();

        void onClickChooseTime(int type, String hour, String minitues);

        /**
         * In the presenter, type 0 means the start time and any other value means the end time.
         */
        void onClickSetTime(int type);

    }
}
