/*
 * Shows a list of HXTimePeriod entries as rows, one row per entry, each with a time range, a
 * weekday summary and an enable icon. getView reuses a recycled row through the
 * HXTimePeriodViewHolder kept in its tag and then rebinds the texts, the icon and the click
 * targets. Clicks on the enable area or on the whole row hand the bound period to the delegate.
 * The list is held by reference, and updateData only swaps that reference without calling
 * notifyDataSetChanged.
 */
package com.ixvorio.cam.main.setting.detect.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;

import java.util.List;

/**
* Description: 布防时段增加的adapter
 **/
public class HXTimePeriodAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to look up the next-day and every-day strings.
     */
    private Context context;
    private HXTimePeriodAdapterDelegate delegate;
    /**
     * Held as the caller's list, not a copy; null is treated as an empty list.
     */
    private List<HXTimePeriod> timePeriods;

    public HXTimePeriodAdapter(Context context, List<HXTimePeriod> list) {
        super();

        this.context = context;
        this.timePeriods = list;
    }

    @Override
    public int getCount() {
        // Reporting 0 for a null list keeps getView from ever indexing into it.
        if (timePeriods == null) {
            return 0;
        }

        return timePeriods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the period; the period is reached through the tags that
        // getView sets.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HXTimePeriodViewHolder viewHolder = null;

        // A row's holder is built only once, when the row is first inflated, and recycled rows
        // reuse it from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hx_item_time_period, null);
            viewHolder = new HXTimePeriodViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HXTimePeriodViewHolder) convertView.getTag();
        }

        HXTimePeriod hxTimePeriod = timePeriods.get(position);
        // The parts are joined as stored, so "06" and "00" give "06:00" but "6" and "0" would give
        // "6:0".
        String startTime = hxTimePeriod.getStartTimeHour() + ":" + hxTimePeriod.getStartTimeMin();
        String endTime = getEndTime(hxTimePeriod.getStartTimeHour(), hxTimePeriod.getStartTimeMin(),
                hxTimePeriod.getEndTimeHour(), hxTimePeriod.getEndTimeMin());
        String week = getWeekString(hxTimePeriod.getWeekList());

        viewHolder.getTimePeriodTimeTxt().setText(startTime + "-" + endTime);
        viewHolder.getTimePeriodWeekTxt().setText(week);
        // An enable value of 0 shows the open icon and any other value shows the closed one.
        viewHolder.getTimePeriodEnableImg().setImageResource(hxTimePeriod.getEnable() == 0 ? R.mipmap.hx_common_btn_open :
            R.mipmap.hx_common_btn_close);
        // The tags must be reset on every bind because a recycled row may still carry another
        // period; the listeners read the tag at click time.
        viewHolder.getTimePeriodEnableRL().setTag(hxTimePeriod);
        viewHolder.getTimePeriodItemRL().setTag(hxTimePeriod);

        viewHolder.getTimePeriodEnableRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXTimePeriod period = (HXTimePeriod) v.getTag();

                // The delegate is looked up at click time, so it can be set after the rows are
                // bound.
                if (delegate != null) {
                    delegate.onClickTimePeriodEnable(period);
                }
            }
        });

        viewHolder.getTimePeriodItemRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXTimePeriod period = (HXTimePeriod) v.getTag();

                if (delegate != null) {
                    delegate.onClickTimePeriodItem(period);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns "" if any part is null or empty; otherwise it compares minutes since midnight, so
     * 22:00 to 06:00 gives 1320 >= 360 and the end gets the next-day prefix; equal times also
     * count as the next day, and non-numeric text makes parseInt throw.
     */
    private String getEndTime(String startHour, String startMin, String endHour, String endMin) {
        if (startHour == null || "".equals(startHour) || startMin == null || "".equals(startMin)
                || endHour == null || "".equals(endHour) || endMin == null || "".equals(endMin)) {
            return "";
        }

        int start = Integer.parseInt(startHour) * 60 + Integer.parseInt(startMin);
        int end = Integer.parseInt(endHour) * 60 + Integer.parseInt(endMin);
        String endTime = "";

        if (start >= end) {
            endTime += context.getResources().getString(R.string.hx_common_next_day);
        }

        endTime += endHour + ":" + endMin;

        return endTime;
    }

    /**
     * Joins each entry's text with commas and drops the trailing comma, so three entries give
     * "a,b,c"; a list with exactly seven entries becomes the every-day string, whichever entries
     * they are.
     */
    private String getWeekString(List<HXTimePeriodWeek> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        String week = "";

        for (int index = 0; index < list.size(); index++) {
            week += list.get(index).getStrCurWeek();
            week += ",";
        }

        if (week.endsWith(",")) {
            week = week.substring(0, week.length() - 1);
        }

        if (list.size() == 7) {
            week = context.getResources().getString(R.string.hx_common_every_day);
        }

        return week;
    }

    public void setDelegate(HXTimePeriodAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateData(List<HXTimePeriod> list) {
        this.timePeriods = list;
    }

    /**
     * The enable tap and the whole-row tap each report the period bound to that row.
     */
    public interface HXTimePeriodAdapterDelegate {
        void onClickTimePeriodEnable(HXTimePeriod period);
        void onClickTimePeriodItem(HXTimePeriod period);
    }
}
