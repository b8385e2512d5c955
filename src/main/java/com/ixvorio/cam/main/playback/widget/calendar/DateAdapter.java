/*
 * Turns a month grid into 42 tappable day cells and reports the tapped date. The constructor
 * flattens the rows into one array in row order and keeps the page's year and month, today's date
 * and the selection. getView colours each cell by whether it belongs to a neighbouring month, lies
 * after today, is selected or is today. A tap works out the cell's real month and year, accepts it
 * only if it is on or before today, and sends the date to the handler the dialog passed in.
 */
package com.ixvorio.cam.main.playback.widget.calendar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.tencent.mars.xlog.Log;

public class DateAdapter extends BaseAdapter {
    private static final String TAG = "DateAdapter";

    /**
     * Message codes shared with CalendarDialog; arg1 = month, arg2 = day, obj = year.
     */
    public final static int SELECT_DATA = 90001;
    public final static int SELECT_DATA_ERROR = 90002;

    private Context context;
    /**
     * Fixed at 42 cells, so getCount is always 42. The grid passed in must hold at most 42 cells
     * in total, or the copy throws ArrayIndexOutOfBoundsException.
     */
    private int[] days = new int[6 * 7];
    private int year;
    private int month;
    private int currentData;
    private int currentMonth;
    private int currentYear;

    /**
     * The selected date, painted when the page's year and month match. A tap updates selectMonth
     * and selectYear here, and CalendarDialog updates month and day through the setters.
     */
    private int selectMonth;
    private int selectData;
    private int selectYear;

    private Handler uiHandler = null;

    public DateAdapter(Context context, int[][] days, int year, int month, int currentDay, int currentMonth, int currentYear, Handler handler, int selectMonth, int selectData, int selectYear) {

        this.context = context;
        // Copies row by row, so index = row * 7 + column; for example, row 3, column 0 is index
        // 21.
        int cell = 0;
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                this.days[cell] = days[i][j];
                cell++;
            }
        }
        this.year = year;
        this.month = month;
        this.currentData = currentDay;
        this.currentMonth = currentMonth;
        this.currentYear = currentYear;
        this.uiHandler = handler;

        this.selectMonth = selectMonth;
        this.selectData = selectData;
        this.selectYear = selectYear;

    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the day number, boxed.
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Recycled views reuse the holder kept in their tag instead of searching the layout again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hx_item_plug_camera_calendar_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.date_item = view.findViewById(R.id.date_item);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        /**设置日历背景*/
        if (position < 7 && days[position] > 20) { //表示上个月的日期
            // Branches are tried in order and the first match wins. A first-row day above 20, or a
            // day below 15 from index 21 on, counts as a neighbouring-month day. This assumes the
            // page's month starts in the first row, so its day at index 21 is at least 16.
            viewHolder.date_item.setTextColor(context.getResources().getColor(R.color.hx_calendar_unTouchable));
        } else if (position > 20 && days[position] < 15) {//表示下个月的日期
            viewHolder.date_item.setTextColor(context.getResources().getColor(R.color.hx_calendar_unTouchable));
        } else if (month == currentMonth && days[position] > currentData && year == currentYear) { //表示当月日期但是>当天
            // Checked before the selection branch, so a day after today never gets the selected
            // look.
            viewHolder.date_item.setTextColor(context.getResources().getColor(R.color.hx_calendar_second_text));
        } else if (month == selectMonth && days[position] == selectData && year == selectYear) {  //表示当月日期并且选中当前展示的日期
            // Checked before today's circle, so when today is the selected day it gets the filled
            // background.
            viewHolder.date_item.setTextColor(0xffffffff);
            viewHolder.date_item.setBackgroundResource(R.drawable.hx_calendar_normal_bg);
        } else if (month == currentMonth && days[position] == currentData && year == currentYear) { //当前展示日期为当天
            viewHolder.date_item.setBackgroundResource(R.drawable.hx_calendar_normal_circle);
        } else if (month > currentMonth && year == currentYear) { //当前展示日期为距离当天的下个月
            // Later months of this year, and any later year, are greyed like neighbouring-month
            // days.
            viewHolder.date_item.setTextColor(context.getResources().getColor(R.color.hx_calendar_unTouchable));
        } else if (year > currentYear) {               //当前展示日期为距离当天下一年
            viewHolder.date_item.setTextColor(context.getResources().getColor(R.color.hx_calendar_unTouchable));
        }
        viewHolder.date_item.setText(days[position] + "");
        final ViewHolder finalViewHolder = viewHolder;
        // A new listener is set on every bind, so a recycled cell always reports its current
        // position.
        viewHolder.date_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "=========days[i]=======" + days[position] + "======currentData=====" + currentData);
                //只有当天及之前的日期可以选中; a greyed cell belongs to the month before or after the page
                int cellMonth = position < 7 && days[position] > 20 ? month - 1 : position > 20 && days[position] < 15 ? month + 1 : month;
                // December before January and January after December lie in the year before or after
                int cellYear = cellMonth == 0 ? year - 1 : cellMonth == 13 ? year + 1 : year;
                // Maps 0 to 12 and 13 to 1 and leaves 1 to 12 unchanged. For example, day 30 in
                // the first row of month 1 gives cellMonth 0 and cellYear year - 1, then (0 + 11)
                // % 12 + 1 = 12.
                cellMonth = (cellMonth + 11) % 12 + 1;
                // Accepts a cell only if its date is on or before today; a later cell returns
                // without painting or sending a message.
                if (cellYear < currentYear || (cellMonth < currentMonth && cellYear == currentYear) || (cellMonth == currentMonth && days[position] <= currentData && cellYear == currentYear)) {
                    finalViewHolder.date_item.setTextColor(0xffffffff);
                    finalViewHolder.date_item.setBackgroundResource(R.drawable.hx_calendar_normal_bg);
                } else {
                    return;
                }
                /**判断当前月的上个月和下个月的日期*/
                selectMonth = cellMonth;
                selectYear = cellYear;
                // The year goes in obj autoboxed as an Integer, which CalendarDialog casts back.
                uiHandler.obtainMessage(SELECT_DATA, selectMonth, days[position], selectYear).sendToTarget();
            }
        });
        return view;
    }


    class ViewHolder {
        TextView date_item;
    }


    public int getSelectMonth() {
        return selectMonth;
    }

    public void setSelectMonth(int selectMonth) {
        this.selectMonth = selectMonth;
    }

    public int getSelectData() {
        return selectData;
    }

    public void setSelectData(int selectData) {
        this.selectData = selectData;
    }
}
