/*
 * Holds the views of one alarm list row so the adapter looks them up once per inflated view and
 * reuses them on every rebind.
 */
package com.ixvorio.cam.main.alarm.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;

public class HXAlarmListViewHolder {
    public ImageView alarmImg;
    public ImageView alarmChooseImg;
    public TextView alarmTime;
    public TextView alarmType;
    public RelativeLayout alarmItemLayoutRL;
    public RelativeLayout alarmDetailsChooseRL;

    public HXAlarmListViewHolder(View view) {
        // For a null view every field stays null, and the adapter would then fail on first use.
        if (view == null)
            return;
        alarmImg = view.findViewById(R.id.img_hx_alarm);
        alarmChooseImg = view.findViewById(R.id.img_hx_alarm_detials_choose);
        alarmTime = view.findViewById(R.id.txt_hx_alarm_time);
        alarmType = view.findViewById(R.id.txt_hx_alarm_type);
        alarmItemLayoutRL = view.findViewById(R.id.rl_hx_alarm_item_layout);
        alarmDetailsChooseRL = view.findViewById(R.id.rl_hx_alarm_detials_choose);
    }
}
