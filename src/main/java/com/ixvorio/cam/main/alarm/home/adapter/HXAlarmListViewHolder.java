/*
 * Caches the child views of one alarm row, each looked up once by id, so the adapter can rebind a
 * recycled row straight from its tag.
 */
package com.ixvorio.cam.main.alarm.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;

public class HXAlarmListViewHolder {

    public TextView alarmTime;
    public ImageView alarmImg, alarmChooseImg;
    public TextView alarmType;
    public RelativeLayout alarmItemLayoutRL, alarmDetailsChooseRL;

    public HXAlarmListViewHolder(View view) {
        // A null view leaves every field null.
        if (view == null) {
            return;
        }
        alarmImg = (ImageView) view.findViewById(R.id.img_hx_alarm);
        alarmChooseImg = (ImageView) view.findViewById(R.id.img_hx_alarm_detials_choose);
        alarmTime = (TextView) view.findViewById(R.id.txt_hx_alarm_time);
        alarmType = (TextView) view.findViewById(R.id.txt_hx_alarm_type);

        // The item layout takes ordinary row taps, while the choose layout holds the selection box
        // shown only in edit mode.
        alarmItemLayoutRL = (RelativeLayout) view.findViewById(R.id.rl_hx_alarm_item_layout);
        alarmDetailsChooseRL = (RelativeLayout) view.findViewById(R.id.rl_hx_alarm_detials_choose);
    }

}
