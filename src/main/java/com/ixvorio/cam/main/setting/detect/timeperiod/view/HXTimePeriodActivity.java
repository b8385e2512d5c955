/*
 * Screen for adding or editing a detection time period, written as a passive MVP view: `initData`
 * hands the intent extras to the presenter, and each click listener only forwards the click to it.
 * The presenter drives the screen back through the setters and the show/hide methods. The time
 * dialog holds three wheels (meridiem, hour, minute), and two listeners keep the meridiem and hour
 * wheels consistent. The hour and minute lists and the wheel fields are set only when that dialog
 * opens, so the hour and minute getters return "" before the first opening.
 */
package com.ixvorio.cam.main.setting.detect.timeperiod.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.timeperiod.adapter.HXTimePeriodWeekAdapter;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;
import com.ixvorio.cam.main.setting.detect.timeperiod.contract.HXTimePeriodContract;
import com.ixvorio.cam.main.setting.detect.timeperiod.presenter.HXTimePeriodPresenter;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @类描述：添加时间段设置
 * 添加修改活动
 */
public class HXTimePeriodActivity extends BaseMVPActivity<HXTimePeriodContract.TimePeriodView, HXTimePeriodContract.TimePeriodPresenter>
        implements HXTimePeriodContract.TimePeriodView {
    private RelativeLayout titleLeftRL;
    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private RelativeLayout startTimeRL;
    private TextView startTimeTxt;
    private RelativeLayout endTimeRL;
    private TextView endTimeTxt;
    private RelativeLayout allDayDetectionRL;//全天检测
    private ImageView allDayDetectionImg;
    private RelativeLayout timeZoneDetectionRL;//时段检测
    private ImageView timeZoneDetectionImg;
    private RelativeLayout repeatRL;
    private TextView repeatWeeksTxt;
    private RelativeLayout timePeriodDeleteRL;

    private Dialog weekSelectDlg;//选择星期dialog；
    private Dialog timeSelectDlg;//选择时间dialog；

    private WheelPicker meridiemWheelPicker;//上下午选择器
    private WheelPicker hourWheelPicker;//小时选择器
    private WheelPicker minuteWheelPicker;//分钟选择器
    private List<String> hours;//小时数据；
    private List<String> minutes;//分钟数据
    /**
     * Replaced each time the week dialog opens; its confirm button reads the chosen days from
     * whichever adapter was created last.
     */
    private HXTimePeriodWeekAdapter hxTimePeriodWeekAdapter;

    /**
     * Ignores the parameter and always stores a new `HXTimePeriodPresenter` in the inherited
     * presenter field.
     */
    @Override
    protected void initPresent(HXTimePeriodContract.TimePeriodPresenter presenter) {
        this.presenter = new HXTimePeriodPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_time_period;
    }

    /**
     * Must run before `initListener`, which attaches listeners to the fields assigned here.
     */
    @Override
    protected void initView() {
        // The right-hand title action is hidden, so this screen has only the back action in its
        // title bar.
        titleRightRL = (RelativeLayout) findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = (TextView) findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_detect_set_detection_period);
        titleLeftRL = (RelativeLayout) findViewById(R.id.rl_hx_common_left);
        startTimeRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_start_time);
        endTimeRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_end_time);
        allDayDetectionRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_all_day_detection);
        timeZoneDetectionRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_time_zone_detection);
        repeatRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_repeat);
        timePeriodDeleteRL = (RelativeLayout) findViewById(R.id.rl_hx_time_period_delete);
        startTimeTxt = (TextView) findViewById(R.id.txt_hx_time_period_start_time);
        endTimeTxt = (TextView) findViewById(R.id.txt_hx_time_period_end_time);
        repeatWeeksTxt = (TextView) findViewById(R.id.txt_hx_time_period_repeat_weeks);
        allDayDetectionImg = (ImageView) findViewById(R.id.img_hx_time_period_all_day_detection);
        timeZoneDetectionImg = (ImageView) findViewById(R.id.img_hx_time_period_time_zone_detection);
    }

    /**
     * The launching intent must carry extras, since `bundle` is used without a null check.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // `Bundle.getBoolean` returns false for a missing key, so an intent without "isAdd" is
        // treated as an edit and "timePeriod" is read. When adding, the presenter receives null.
        boolean isAdd = bundle.getBoolean("isAdd");
        HXTimePeriod timePeriod = null;
        if (!isAdd) {
            timePeriod = (HXTimePeriod) bundle.getSerializable("timePeriod");
        }
        presenter.initData(isAdd, timePeriod);
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        // The presenter tells the two time rows apart by argument: 0 is the start row and 1
        // (below) is the end row.
        startTimeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSetTime(0);
            }
        });

        endTimeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSetTime(1);
            }
        });

        allDayDetectionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickAllDayDetection();
            }
        });

        timeZoneDetectionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTimeZoneDetection();
            }
        });

        repeatRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRepeat();
            }
        });

        timePeriodDeleteRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickDelete();
            }
        });
    }

    /**
     * Builds a new dialog on every call and replaces the previous dialog and wheel references. The
     * wheels are not preset from the start or end time shown on screen.
     */
    @Override
    public void showTimeSelectDialog() {
        timeSelectDlg = new Dialog(this, R.style.dialog_alert);
        // 得到加载view
        View dlgView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_time_period_choose_time, null);
        timeSelectDlg.setContentView(dlgView);

        float height = dlgView.getHeight();
        ViewGroup.LayoutParams lp = dlgView.getLayoutParams();
        // Dialog宽度为屏幕宽度减去32dp
        lp.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(HXTimePeriodActivity.this, 32);
        dlgView.setLayoutParams(lp);
        timeSelectDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = timeSelectDlg.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(HXTimePeriodActivity.this, 16);//对话框离屏幕底部的距离16dp；
        timeSelectDlg.getWindow().setAttributes(params);
        timeSelectDlg.setCanceledOnTouchOutside(true);//点击外部 对话框隐藏
        timeSelectDlg.show();


        meridiemWheelPicker = (WheelPicker) dlgView.findViewById(R.id.wp_hx_meridiem);
        hourWheelPicker = (WheelPicker) dlgView.findViewById(R.id.wp_hx_hour);
        minuteWheelPicker = (WheelPicker) dlgView.findViewById(R.id.wp_hx_minutes);

        // The listeners are attached before the wheels get their data. `hours` and `minutes` are
        // assigned only in `initWheelPickerData`, and the confirm button below reads them.
        initWheelChangeLinsenter();
        initWheelPickerData();

        dlgView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectDlg.dismiss();
            }
        });

        dlgView.findViewById(R.id.txt_hx_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the meridiem index plus the hour and minute strings, not indices. The
                // dialog is not dismissed here; `hideTimeSelectDialog` is the method that closes
                // it.
                presenter.onClickChooseTime(meridiemWheelPicker.getCurrentItemPosition(), hours.get(hourWheelPicker.getCurrentItemPosition()), minutes.get(minuteWheelPicker.getCurrentItemPosition()));
            }
        });
    }

    /**
     * 初始化滚轮选择器数据；
     */
    private void initWheelPickerData() {
        // `hours` is "01" to "23" and `minutes` is "00" to "59". A wheel position is therefore
        // hour minus one on the hour wheel and equal to the minute on the minute wheel.
        hours = getTimeHour();
        minutes = getTimeMinutes();
        meridiemWheelPicker.setData(Arrays.asList(getResources().getStringArray(R.array.meridiem)));
        hourWheelPicker.setData(hours);
        minuteWheelPicker.setData(minutes);
    }


    private void initWheelChangeLinsenter() {
        meridiemWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int currHourIndex = hourWheelPicker.getCurrentItemPosition();//当前小时选中的index
                if (position == 0) {//说明切换到上午；
                    if (currHourIndex > 11) {//当前的是下午的小时；
                        // Indices 12 to 22 ("13" to "23") map onto 0 to 10. For example, index 13
                        // ("14") becomes index 1 ("02").
                        hourWheelPicker.setSelectedItemPosition(currHourIndex - 12);
                    }
                }
                if (position == 1) {//说明切换到下午；
                    // Switching to the second meridiem moves a morning hour forward by 12
                    // positions. For example, index 0 ("01") becomes index 12 ("13"), and index 10
                    // ("11") becomes index 22 ("23"); index 11 ("12", noon) stays.
                    if (currHourIndex < 11) {//当前的是上午的小时
                        hourWheelPicker.setSelectedItemPosition(currHourIndex + 12);
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        hourWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int currMeridiemIndx = meridiemWheelPicker.getCurrentItemPosition();
                // Hours "13" to "23" force the second meridiem, and "01" to "12" force the first.
                // Scrolling to "12" therefore selects the first meridiem, while switching the
                // meridiem wheel to the second leaves "12" in place.
                if (position > 11 && currMeridiemIndx == 0) {
                    meridiemWheelPicker.setSelectedItemPosition(1);
                } else if (position <= 11 && currMeridiemIndx == 1) {
                    meridiemWheelPicker.setSelectedItemPosition(0);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Like the time dialog, a new dialog and adapter are built on every call. The presenter
     * supplies `weeks`, and the adapter renders and tracks the selection.
     */
    @Override
    public void showWeekSelecctDialog(List<HXTimePeriodWeek> weeks) {
        weekSelectDlg = new Dialog(this, R.style.dialog_alert);
        // 得到加载view
        View dlgView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_time_period_choose_week, null);
        weekSelectDlg.setContentView(dlgView);

        float height = dlgView.getHeight();
        ViewGroup.LayoutParams lp = dlgView.getLayoutParams();
        // Dialog宽度为屏幕宽度减去32dp
        lp.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(HXTimePeriodActivity.this, 32);
        dlgView.setLayoutParams(lp);


        WindowManager.LayoutParams params = weekSelectDlg.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(HXTimePeriodActivity.this, 16);//对话框离屏幕底部的距离16dp；
        weekSelectDlg.getWindow().setAttributes(params);

        weekSelectDlg.getWindow().setGravity(Gravity.BOTTOM);
        weekSelectDlg.setCanceledOnTouchOutside(true);//点击外部 对话框隐藏
        weekSelectDlg.show();

        ListView weekListView = (ListView) dlgView.findViewById(R.id.lv_hx_week);
        hxTimePeriodWeekAdapter = new HXTimePeriodWeekAdapter(this, weeks);
        weekListView.setAdapter(hxTimePeriodWeekAdapter);

        dlgView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelectDlg.dismiss();
            }
        });

        dlgView.findViewById(R.id.txt_hx_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current selection to the presenter. Closing the dialog is
                // left to `hideWeekSelectDialog`.
                presenter.onClickChooseWeek(hxTimePeriodWeekAdapter.getSelectWeek());
            }
        });
    }

    /**
     * Guarded so that it is a no-op if the dialog was never created or is already closed.
     */
    @Override
    public void hideWeekSelectDialog() {
        if (weekSelectDlg != null && weekSelectDlg.isShowing()) {
            weekSelectDlg.dismiss();
        }
    }

    @Override
    public void setRepeatWeeks(String weeks) {
        repeatWeeksTxt.setText(weeks);
    }

    @Override
    public void hideTimeSelectDialog() {
        // Same guard as for the week dialog: a null or already hidden dialog is skipped.
        if (timeSelectDlg != null && timeSelectDlg.isShowing()) {
            timeSelectDlg.dismiss();
        }
    }

    @Override
    public void setStartTimeTxt(String startTime) {
        startTimeTxt.setText(startTime);
    }

    @Override
    public void setEndTimeTxt(String endTime) {
        endTimeTxt.setText(endTime);
    }

    /**
     * Reads the single shared hour wheel, exactly as `getEndTimeHour` does. The result reflects
     * the last time dialog opened, whichever row opened it, and is "" until the dialog has been
     * shown once.
     */
    @Override
    public String getStartTimeHour() {
        if (hours == null || hourWheelPicker == null) {
            return "";
        } else {
            return hours.get(hourWheelPicker.getCurrentItemPosition());
        }
    }

    @Override
    public String getEndTimeHour() {
        if (hours == null || hourWheelPicker == null) {
            return "";
        } else {
            return hours.get(hourWheelPicker.getCurrentItemPosition());
        }
    }

    /**
     * Shares the minute wheel with `getEndTimeMinutes` and returns "" before the time dialog has
     * been created.
     */
    @Override
    public String getStartTimeMinutes() {
        if (minutes == null || minuteWheelPicker == null) {
            return "";
        } else {
            return minutes.get(minuteWheelPicker.getCurrentItemPosition());
        }
    }

    @Override
    public String getEndTimeMinutes() {
        if (minutes == null || minuteWheelPicker == null) {
            return "";
        } else {
            return minutes.get(minuteWheelPicker.getCurrentItemPosition());
        }
    }

    /**
     * Only the all-day icon changes; the time-zone icon is left as it is, so both are set through
     * their own calls.
     */
    @Override
    public void changeAllDayDetectionStatus(boolean isAllDayDetection) {
        allDayDetectionImg.setImageResource(isAllDayDetection ? R.mipmap.hx_common_select_selected : R.mipmap.hx_common_select_normal);
    }

    @Override
    public void changeTimeZoneDetectionStatus(boolean isTimeZoneDetection) {
        timeZoneDetectionImg.setImageResource(isTimeZoneDetection ? R.mipmap.hx_common_select_selected : R.mipmap.hx_common_select_normal);
    }

    /**
     * Shows the start and end rows together, as only time-zone detection needs them;
     * `hideTimeZoneDetectionLayout` removes both with `GONE`.
     */
    @Override
    public void showTimeZoneDetectionLayout() {
        startTimeRL.setVisibility(View.VISIBLE);
        endTimeRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimeZoneDetectionLayout() {
        startTimeRL.setVisibility(View.GONE);
        endTimeRL.setVisibility(View.GONE);
    }

    /**
     * 获取分钟；
     */
    private List<String> getTimeMinutes() {
        // Pads single digits with a leading zero, so 5 becomes "05". The list has 60 entries, "00"
        // to "59".
        List<String> minute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minute.add("0" + i);
            } else {
                minute.add(String.valueOf(i));
            }
        }
        return minute;
    }

    /**
     * 获取小时；
     */
    private List<String> getTimeHour() {
        // Starts at 1, giving 23 entries, "01" to "23". For example, index 7 holds "08" and index
        // 11 holds "12".
        List<String> hour = new ArrayList<>();
        for (int i = 1; i < 24; i++) {
            if (i < 10) {
                hour.add("0" + i);
            } else {
                hour.add(String.valueOf(i));
            }
        }
        return hour;
    }

    /**
     * Finishes the screen directly, with no call to the presenter and nothing saved.
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * The delete row's visibility is decided by the presenter.
     */
    @Override
    public void showTimePeriodDeleteLayout() {
        timePeriodDeleteRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimePeriodDeleteLayout() {
        timePeriodDeleteRL.setVisibility(View.GONE);
    }

    /**
     * Returns this activity so that the presenter can reach the context through the view contract.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
