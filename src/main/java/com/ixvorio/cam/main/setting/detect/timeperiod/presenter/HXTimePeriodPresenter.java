/*
 * Holds the state of the time-period screen and pushes text and visibility changes to the view.
 * initData reads the two weekday name arrays from resources. It then either copies the stored
 * period's times and days, or sets all-day mode with every day ticked. Both paths build the dialog
 * weekday list and point the page list at it. Day choices from the dialog reset select flags on
 * that list and rebuild the repeat text. A time pick goes to start or end depending on the type
 * saved by the last onClickSetTime, and each pick rechecks whether the end falls on the next day.
 */
package com.ixvorio.cam.main.setting.detect.timeperiod.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;
import com.ixvorio.cam.main.setting.detect.timeperiod.contract.HXTimePeriodContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HXTimePeriodPresenter extends BaseMVPPresenter<HXTimePeriodContract.TimePeriodView> implements HXTimePeriodContract.TimePeriodPresenter{

    //  对话框中显示的星期
    private   List<String> dlgWeeks;

    //    在主页中显示的星期
    private   List<String> showWeeks;

    /**
     * 开始时间
     */
    //开始时间小时
    private  String startHour;
    //开始时间分钟
    private  String startMin;

    //结束时间小时
    private  String endHour;
    //结束时间分钟
    private  String endMin;

    /**
     * -1 until onClickSetTime is first called; afterwards 0 picks the start time and any other
     * value the end time.
     */
    private int curTimeType = -1;

    /**
     * Weeks taken from the stored period until initWeeks has marked them, then the full dialog list.
     */
    private List<HXTimePeriodWeek> hxTimePeriodWeeks = new ArrayList<>();

    /**
     * One entry per dialog weekday name, with position equal to its index; filled by initWeeks and
     * handed to the dialog by onClickRepeat.
     */
    private List<HXTimePeriodWeek> hxDialogAllWeeks = new ArrayList<>();

    @Override
    public void initData(boolean isAllDayDetection, HXTimePeriod hxTimePeriod) {

        dlgWeeks = Arrays.asList(view.getActivity().getResources().getStringArray(R.array.week));
        showWeeks= Arrays.asList(view.getActivity().getResources().getStringArray(R.array.week_shorthand));

        if (!isAllDayDetection) {
            // Used only to mark dialog entries and build the first repeat text before being
            // replaced below.
            hxTimePeriodWeeks = hxTimePeriod.getWeekList();
            view.changeTimeZoneDetectionStatus(true);
            view.changeAllDayDetectionStatus(false);
            view.showTimeZoneDetectionLayout();
            view.setStartTimeTxt(hxTimePeriod.getStartTimeHour() + ":" + hxTimePeriod.getStartTimeMin());
            view.setEndTimeTxt(hxTimePeriod.getEndTimeHour() + ":" + hxTimePeriod.getEndTimeMin());
            view.showTimePeriodDeleteLayout();

            startHour = hxTimePeriod.getStartTimeHour();
            startMin = hxTimePeriod.getStartTimeMin();

            endHour = hxTimePeriod.getEndTimeHour();
            endMin = hxTimePeriod.getEndTimeMin();
            // Runs after all four fields are set because the check reads them all; start 22:00 and
            // end 06:00 give 1320 >= 360, so the end text gets the next-day prefix.
            checkEndTimeIsNextDay();

            initWeeks();
            // From here the page list is the 7-day dialog list, so a newly ticked day is shown too.
            hxTimePeriodWeeks = hxDialogAllWeeks;

        } else {
            view.changeTimeZoneDetectionStatus(false);
            view.changeAllDayDetectionStatus(true);
            view.hideTimeZoneDetectionLayout();
            view.hideTimePeriodDeleteLayout();
            // On a first call hxTimePeriodWeeks is still the empty start list, so no entry is
            // marked and the repeat text set inside is replaced below.
            initWeeks();

            hxTimePeriodWeeks = hxDialogAllWeeks;
            // Every day is ticked in the dialog, as the repeat text says.
            for (HXTimePeriodWeek week : hxTimePeriodWeeks) {
                week.setSelect(true);
            }
            view.setRepeatWeeks(view.getActivity().getResources().getString(R.string.hx_common_every_day));

        }

    }

    /**
     * Each dialog entry is selected when any stored week has its index as position. The repeat
     * text follows the stored list's order, mapping each position to a short name. For example,
     * stored positions 0 and 2 give the short names at 0 and 2 joined by a comma.
     */
    private void initWeeks(){

        //初始化对话框中的星期
        for (int i = 0; i < dlgWeeks.size(); i++) {
            HXTimePeriodWeek  hxTimePeriodWeek = new HXTimePeriodWeek();
            hxTimePeriodWeek.setStrCurWeek(dlgWeeks.get(i));
            hxTimePeriodWeek.setSelect(false);
            for (HXTimePeriodWeek  week : hxTimePeriodWeeks){
                if (week.getPosition() == i ){
                    hxTimePeriodWeek.setSelect(true);
                    break;
                }
            }
            hxTimePeriodWeek.setPosition(i);
            hxDialogAllWeeks.add(hxTimePeriodWeek);
        }


        //更新重复日期
        String showRepeatDay = "";
        for (int i = 0; i < hxTimePeriodWeeks.size(); i++) {
            HXTimePeriodWeek  hxTimePeriodWeek = hxTimePeriodWeeks.get(i);
            showRepeatDay += showWeeks.get(hxTimePeriodWeek.getPosition()) + ",";
        }

        // Drops the trailing comma; with no stored weeks the text stays empty.
        if (showRepeatDay.endsWith(",")) {
            showRepeatDay = showRepeatDay.substring(0, showRepeatDay.length() - 1);
        }

        String repeat = showRepeatDay;
        // Decided by the number of stored entries: seven shows the every-day string instead of the
        // joined names.
        if (hxTimePeriodWeeks.size() == 7){
            repeat = view.getActivity().getResources().getString(R.string.hx_common_every_day);
        }
        view.setRepeatWeeks(repeat);


    }
    @Override
    public void onClickAllDayDetection() {
        view.changeAllDayDetectionStatus(true);
        view.changeTimeZoneDetectionStatus(false);
        view.hideTimeZoneDetectionLayout();
    }

    @Override
    public void onClickTimeZoneDetection() {

        view.changeAllDayDetectionStatus(false);
        view.changeTimeZoneDetectionStatus(true);
        view.showTimeZoneDetectionLayout();

    }

    /**
     * Each page entry is ticked only if some choice has the same position, and a single unticked
     * entry makes isAllDay false.
     */
    @Override
    public void onClickChooseWeek(List<HXTimePeriodWeek> choiceWeeks) {

        view.hideWeekSelectDialog();
        boolean isAllDay = true;


        //根据选中的情况，更新是否显示
        for (HXTimePeriodWeek   week : hxTimePeriodWeeks){
            week.setSelect(false);
            for (HXTimePeriodWeek choiceWeek : choiceWeeks){
                if (week.getPosition() == choiceWeek.getPosition()){
                    week.setSelect(true);
                    break;
                }
            }
            if (!week.isSelect()){
                isAllDay = false;
            }
        }

        String showRepeatDay = "";
        // Names are taken by index, which equals position in the dialog list, so the text keeps
        // weekday order. Choices at positions 4 then 1 give the short names 1 and 4 in that order.
        for (int i = 0; i < hxTimePeriodWeeks.size(); i++) {
            HXTimePeriodWeek  hxTimePeriodWeek = hxTimePeriodWeeks.get(i);
            if (hxTimePeriodWeek.isSelect()){
                showRepeatDay += showWeeks.get(i )+ ",";
            }
        }

        //移除最后的一个
        if (showRepeatDay.endsWith(",")) {
            showRepeatDay = showRepeatDay.substring(0, showRepeatDay.length() - 1);
        }
        String repeat = showRepeatDay;
        // With every entry ticked the every-day string replaces the list; with no choices the
        // repeat text is empty.
        if (isAllDay){
            repeat = view.getActivity().getResources().getString(R.string.hx_common_every_day);
        }
        view.setRepeatWeeks(repeat);

    }

    @Override
    public void onClickRepeat() {
        // Passes the presenter's own list, not a copy.
        view.showWeekSelecctDialog(hxDialogAllWeeks);
    }

    @Override
    public void onClickDelete() {
        // Delete only asks the view to go back; the presenter removes nothing itself.
        view.onClickBack();
    }

    @Override
    public void onClickChooseTime(int type,String hour, String minutes) {
        view.hideTimeSelectDialog();
        // Ignores a pick made before any onClickSetTime has set the type.
        if (curTimeType == -1){
            return;
        }
        // The type argument is unused; the type stored by onClickSetTime decides which time is
        // set.
        if (curTimeType ==0){
            startHour = hour;
            startMin = minutes;
            view.setStartTimeTxt(hour+":"+ minutes);
        }else {
            this. endHour = hour;
            this.endMin=minutes;
            view.setEndTimeTxt(hour+":"+ minutes);
        }
        // Rechecked after either time changes, since a new start can add or remove the next-day
        // prefix on the end text.
        checkEndTimeIsNextDay();
    }

    /**
     * Runs only when all four parts are non-empty and compares minutes since midnight, with equal
     * times counting as next day. For example, 23:00 gives 1380 and 01:15 gives 75, so the prefix
     * is added. Non-numeric text makes parseInt throw NumberFormatException.
     */
    private void checkEndTimeIsNextDay() {
        //判断是否需要加一天
        if (this.startHour != null && !"".equals(this.startHour)
                && this.startMin != null && !"".equals(this.startMin)
                && this.endHour != null && !"".equals(this.endHour)
                && this.endMin != null && !"".equals(this.endMin)) {
            int startTime = (Integer.parseInt(this.startHour) * 60) + Integer.parseInt(this.startMin);
            int endTime = (Integer.parseInt(this.endHour) * 60) + Integer.parseInt(this.endMin);
            String postfixTips = "";
            if (startTime >= endTime) {
                postfixTips = view.getActivity().getResources().getString(R.string.hx_common_next_day);
            }

            // Replaces any end text set earlier, putting the prefix, if any, before the time.
            view.setEndTimeTxt(postfixTips+this.endHour + ":" +this.endMin);
        }
    }

    @Override
    public void onClickSetTime(int type) {
        // Saved before the dialog opens so the later onClickChooseTime knows which time to set.
        curTimeType = type;
        view.showTimeSelectDialog();

    }
}
