/*
 * Finds the four child views of a weekday row once, in the constructor, so the adapter can rebind
 * them through plain getters instead of searching the row again.
 */
package com.ixvorio.cam.main.setting.detect.timeperiod.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;

public class HXTimePeriodWeekViewHolder {

    private TextView weekTxt;

    private ImageView weekSelectImg;

    private RelativeLayout weekItem;

    private View line;

    /**
     * Expects a row inflated from a layout with these ids; an id that is not found leaves its
     * field null.
     */
    public HXTimePeriodWeekViewHolder(View view) {

        this.weekTxt = view.findViewById(R.id.txt_hx_week);

        this.weekSelectImg = view.findViewById(R.id.img_hx_week_choose);

        this.weekItem = view.findViewById(R.id.rl_hx_week_item);

        this.line = view.findViewById(R.id.view_normal_line);


    }

    public TextView getWeekTxt() {
        return weekTxt;
    }

    public ImageView getWeekSelectImg() {
        return weekSelectImg;
    }

    public RelativeLayout getWeekItem() {
        return weekItem;
    }

    public View getLine() {
        return line;
    }
}
