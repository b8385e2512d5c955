/*
 * Caches the five child views of one time-period row, looked up by id once when the row is
 * inflated, so the adapter can rebind a recycled row without searching its views again.
 */
package com.ixvorio.cam.main.setting.detect.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;

public class HXTimePeriodViewHolder {
    private final TextView timePeriodTimeTxt;
    private final TextView timePeriodWeekTxt;
    private final ImageView timePeriodEnableImg;
    /**
     * The enable area and the whole-row area are the two click targets, and each carries the bound
     * period as its tag.
     */
    private final RelativeLayout timePeriodEnableRL;
    private final RelativeLayout timePeriodItemRL;

    /**
     * The casts fix the view types the layout must use; a wrong type throws ClassCastException
     * here, and a missing id leaves a null field.
     */
    public HXTimePeriodViewHolder(View view) {
        timePeriodTimeTxt = (TextView)view.findViewById(R.id.txt_hx_set_home_time_period_time);
        timePeriodWeekTxt = (TextView)view.findViewById(R.id.txt_hx_set_home_time_period_week);
        timePeriodEnableImg = (ImageView)view.findViewById(R.id.img_hx_set_home_time_period_enable);
        timePeriodEnableRL = (RelativeLayout)view.findViewById(R.id.rl_hx_set_home_time_period_enable);
        timePeriodItemRL = (RelativeLayout)view.findViewById(R.id.rl_hx_set_homt_time_period_item);
    }

    public TextView getTimePeriodTimeTxt() {
        return timePeriodTimeTxt;
    }

    public TextView getTimePeriodWeekTxt() {
        return timePeriodWeekTxt;
    }

    public ImageView getTimePeriodEnableImg() {
        return timePeriodEnableImg;
    }

    public RelativeLayout getTimePeriodEnableRL() {
        return timePeriodEnableRL;
    }

    public RelativeLayout getTimePeriodItemRL() {
        return timePeriodItemRL;
    }
}
