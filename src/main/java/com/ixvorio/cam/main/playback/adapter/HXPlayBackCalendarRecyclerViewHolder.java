/*
 * Holds one calendar row's TextView, looked up once when the row view is created. The adapter's
 * bind and click code reuse it instead of searching the view again.
 */
package com.ixvorio.cam.main.playback.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorio.cam.R;

public class HXPlayBackCalendarRecyclerViewHolder extends RecyclerView.ViewHolder {

    private TextView calendarTxt;

    public HXPlayBackCalendarRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        calendarTxt = itemView.findViewById(R.id.txt_hx_calendar);
    }

    public TextView getCalendarTxt() {
        return calendarTxt;
    }
}
