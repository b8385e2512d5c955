/*
 * Caches the room-name text and its clickable container from one inflated row, so
 * HXDeviceRoomAdapter can rebind recycled views without repeated lookups.
 */
package com.ixvorio.cam.main.setting.devroom.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;

/**
 * 设备房间 holder
 */
public class HXDeviceRoomHolder {

    public RelativeLayout roomNameRL;
    public TextView roomNameTxt;

    public HXDeviceRoomHolder(View itemV) {
        // A null row leaves both fields null.
        if (itemV == null) {
            return;
        }
        roomNameTxt = itemV.findViewById(R.id.txt_hx_dev_room_name);
        roomNameRL = itemV.findViewById(R.id.rl_hx_dev_room_name);
    }
}
