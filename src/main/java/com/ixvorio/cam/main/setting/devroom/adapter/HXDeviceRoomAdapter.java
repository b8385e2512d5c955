/*
 * Lists room names with one of them marked as selected. Each row's name is stored as the tag of
 * its clickable layout. A click copies that name into curSelectRoomName and calls
 * notifyDataSetChanged, whose redraw gives the matching row the selected background and the others
 * the normal one. getCurSelectRoomName returns the current choice.
 */
package com.ixvorio.cam.main.setting.devroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvorio.cam.R;

/**
 * 设备房间 adapter
 */
public class HXDeviceRoomAdapter extends BaseAdapter {

    private Context context;
    private String[] rooms;
    /**
     * Compared with equals against each row, so it must not be null; with duplicate names every
     * equal row is highlighted.
     */
    private String curSelectRoomName;//当前选中的房间

    public HXDeviceRoomAdapter(Context context, String[] rooms, String curRoomName) {
        this.context = context;
        this.rooms = rooms;
        this.curSelectRoomName = curRoomName;
    }

    @Override
    public int getCount() {
        if (rooms == null) {
            return 0;
        }
        return rooms.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the room name; rooms[position] holds the name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hx_item_setting_dev_room, parent, false);
            convertView.setTag(new HXDeviceRoomHolder(convertView));
        }
        // Covers a recycled view that arrives without a holder tag.
        if (convertView.getTag() == null) {
            convertView.setTag(new HXDeviceRoomHolder(convertView));
        }
        final HXDeviceRoomHolder hxDeviceRoomHolder = (HXDeviceRoomHolder) convertView.getTag();
        String roomName = rooms[position];
        hxDeviceRoomHolder.roomNameTxt.setText(roomName);
        hxDeviceRoomHolder.roomNameRL.setTag(roomName);
        // With rooms {"A","B"} and "A" selected, tapping B sets the selection to "B"; after the
        // redraw, B gets the selected background and A the plain one.
        if (curSelectRoomName.equals(roomName)) {
            //当前选中房间
            hxDeviceRoomHolder.roomNameRL.setBackground(context.getResources().getDrawable(R.drawable.hx_corner_dev_room_name_select_bg));
        } else {
            //非选中房间
            hxDeviceRoomHolder.roomNameRL.setBackground(context.getResources().getDrawable(R.drawable.hx_corner_dev_room_name_bg));
        }
        hxDeviceRoomHolder.roomNameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中点击的房间
                curSelectRoomName = (String) hxDeviceRoomHolder.roomNameRL.getTag();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public String getCurSelectRoomName() {
        return curSelectRoomName;
    }
}
