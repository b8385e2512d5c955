/*
 * Shows a bottom-anchored calendar that pages month by month and returns one picked day. The
 * constructor reads the current year and month, builds a 6-by-7 day grid through DateUtil, wraps
 * it in a DateAdapter and wires the arrow buttons. Each arrow tap steps year and month, rebuilds
 * the grid and installs a fresh adapter. Day taps come back from the adapter through
 * calendarHandler, which refreshes the highlight and forwards the result to the caller's handler
 * before closing. Window size and position are applied later, in onCreate.
 */
package com.ixvorio.cam.main.playback.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.ixvorio.cam.R;
import com.ixvorio.cam.utils.CommonMethod;
import com.ixvorio.cam.utils.DateUtil;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;

/**
 * Bottom-anchored, full-width month picker for playback dates; a chosen day is sent to the
 * caller's handler as SELECT_DATA with arg1 = year, arg2 = month (1-based) and the day as obj,
 * then the dialog closes.
 */
public class CalendarDialog extends Dialog {

    static final String TAG = "CalendarDialog";

    private DateAdapter dateAdapter;
    private Context context;
    /**
     * Month grid as rows of weeks. Each DateUtil.getDayOfMonthFormat result replaces it, and
     * DateAdapter flattens it into at most 42 cells.
     */
    private int[][] days = new int[6][7];
    /**
     * Year and 1-based month of the page on screen, changed only by the arrow buttons. DateAdapter
     * compares month with the 1-based value from Calendar.MONTH + 1.
     */
    private int year;
    private int month;
    private GridView record_gridView;
    private LinearLayout recordLeftLL, recordRightLL;
    private TextView record_title;
    private String title;
    private Handler uiHandler;
    private View mView;

    //当前时间
    private Calendar calendar = null;
    /**
     * Today's date, read from calendar, with the month shifted to 1-based to match the page month.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;

    //选中
    private int selectMonth;
    private int selectData;
    private int selectYear;

    /**
     * Receives day taps from DateAdapter; the selected year comes with the message, as a greyed day
     * may lie in the year before or after the month on screen.
     */
    private Handler calendarHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DateAdapter.SELECT_DATA:
                    int pickedMonth = msg.arg1;
                    int pickedDay = msg.arg2;
                    // The cast relies on DateAdapter putting the year in obj as a boxed Integer.
                    selectYear = (Integer) msg.obj;
                    dateAdapter.setSelectMonth(pickedMonth);
                    dateAdapter.setSelectData(pickedDay);
                    // Setting the same adapter again redraws every cell, so the new selection is
                    // painted.
                    record_gridView.setAdapter(dateAdapter);
                    dateAdapter.notifyDataSetChanged();
                    Log.i(TAG, "===CURRENT_DATA==" + currentDay + "==SELECT====mMonth===" + pickedMonth + "=SELECT==mData===" + pickedDay);
                    // Without a caller handler the dialog stays open and only the highlight
                    // changes.
                    if (uiHandler != null) {
                        uiHandler.obtainMessage(DateAdapter.SELECT_DATA, selectYear, pickedMonth, pickedDay).sendToTarget();
                        dismiss();
                    }

                    break;
                case DateAdapter.SELECT_DATA_ERROR:
                    // Forwarded with no arguments.
                    uiHandler.obtainMessage(DateAdapter.SELECT_DATA_ERROR).sendToTarget();
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which is the base no-op here.
            return false;
        }
    });

    /**
     * Unlike the handler constructor, these two build no content and leave context and uiHandler
     * unset.
     */
    public CalendarDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CalendarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Field initializers run before this body, so calendarHandler binds to this thread's Looper.
     * The dialog must therefore be built on a thread that has one.
     */
    public CalendarDialog(@NonNull Context context, Handler handler, int selectMonth, int selectData, int selectYear) {
        super(context);
        // Must come before setContentView in setCalendarDialog, because window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.uiHandler = handler;
        this.selectMonth = selectMonth;
        this.selectData = selectData;
        this.selectYear = selectYear;
        setCalendarDialog();
    }

    private void setCalendarDialog() {
        mView = LayoutInflater.from(context).inflate(R.layout.hx_dlg_plug_camera_calendar, null);
        // Order matters: initData sets the year and month that initView needs for the grid, and
        // initView finds the arrow views that initEvent attaches listeners to.
        initData();
        initView();
        initEvent();
        setContentView(mView);
    }

    private void initEvent() {
        recordLeftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击左按钮日历往前跳
                days = prevMonth();
                // calendar is the instance made in initView and is never reset, so today's values
                // stay the same on every page.
                currentDay = calendar.get(Calendar.DATE);  //当天人日期
                currentMonth = calendar.get(Calendar.MONTH) + 1;
                currentYear = calendar.get(Calendar.YEAR);
                Log.i("========", "============currentDay===left" + currentDay);
                // A new adapter is needed because DateAdapter copies the grid, year and month when
                // it is built. The selection passed is still the one given to the dialog's
                // constructor, so paging back shows that original highlight.
                dateAdapter = new DateAdapter(context, days, year, month, currentDay, currentMonth, currentYear, calendarHandler, selectMonth, selectData, selectYear);
                record_gridView.setAdapter(dateAdapter);
                dateAdapter.notifyDataSetChanged();
                setTile();
            }
        });

        recordRightLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击右按钮日历往后跳
                days = nextMonth();
                currentDay = calendar.get(Calendar.DATE);  //当天人日期
                currentMonth = calendar.get(Calendar.MONTH) + 1;
                currentYear = calendar.get(Calendar.YEAR);
                Log.i("========", "============currentDay===right" + currentDay);
                dateAdapter = new DateAdapter(context, days, year, month, currentDay, currentMonth, currentYear, calendarHandler, selectMonth, selectData, selectYear);
                record_gridView.setAdapter(dateAdapter);
                dateAdapter.notifyDataSetChanged();
                setTile();
            }
        });

    }

    /**
     * Steps one month forward, rolling month 12 of year Y over to month 1 of Y + 1, then rebuilds
     * the grid for the new page.
     */
    private int[][] nextMonth() {
        if (month == 12) {
            month = 1;
            year += 1;
        } else {
            month += 1;
        }
        days = DateUtil.getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * Steps one month back, rolling month 1 of year Y over to month 12 of Y - 1, then rebuilds the
     * grid.
     */
    private int[][] prevMonth() {
        if (month == 1) {
            month = 12;
            year -= 1;
        } else {
            month -= 1;
        }
        days = DateUtil.getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * Formats the page as year-MM, padding single-digit months: month 3 gives "-03" and month 11
     * gives "-11".
     */
    private void setTile() {

        String month_st = "";
        if (month < 10) {
            month_st = "0" + month;
        } else {
            month_st = "" + month;
        }
        title = year + "-" + month_st;
        record_title.setText(title);
    }

    private void initView() {
        record_gridView = mView.findViewById(R.id.record_gridView);
        // Built from the year and month that initData has already set.
        days = DateUtil.getDayOfMonthFormat(year, month);

        calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DATE);  //当天人日期
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        Log.i(TAG, "=====================currentDay====" + currentDay + "======month===" + month + "===currentMontu===" + currentMonth);
        dateAdapter = new DateAdapter(context, days, year, month, currentDay, currentMonth, currentYear, calendarHandler, selectMonth, selectData, selectYear);
        record_gridView.setAdapter(dateAdapter);
        // Spacing is in pixels. The grid is then disabled so it does not scroll, while each cell
        // keeps the click listener that getView gives it.
        record_gridView.setVerticalSpacing(10);
        //设置gridview不可滑动
        record_gridView.setEnabled(false);
        recordLeftLL = mView.findViewById(R.id.ll_hx_record_left);
        recordRightLL = mView.findViewById(R.id.ll_hx_record_right);
        record_title = mView.findViewById(R.id.record_title);
        //配置标题
        setTile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    /**
     * Runs from onCreate on first show. It stretches the window to the full display width in
     * pixels and fixes its height at 320dp, converted by CommonMethod.dip2px. It also drops the
     * background and decor padding so the window meets the screen edges, and anchors it to the
     * bottom.
     */
    private void initUI() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawable(null);
        attr.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        attr.height = CommonMethod.dip2px(context, 320.0F);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(attr);
    }

    private void initData() {
        // month must come back 1-based, since setTile pads it and DateAdapter compares it with
        // Calendar.MONTH + 1.
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
    }

}
