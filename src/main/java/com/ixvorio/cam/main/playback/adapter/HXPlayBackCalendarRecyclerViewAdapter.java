/*
 * Shows a list of calendar dates in a RecyclerView and reports a tapped date through a delegate.
 * The caller supplies the list and the delegate. Each bind writes the date text and picks a
 * highlight or plain colour from the item's selected flag. A click hands the displayed text back
 * to the delegate.
 */
package com.ixvorio.cam.main.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.playback.bean.HXCalendarRecyclerViewBean;

import java.util.ArrayList;
import java.util.List;

public class HXPlayBackCalendarRecyclerViewAdapter extends RecyclerView.Adapter<HXPlayBackCalendarRecyclerViewHolder>{

    /**
     * Starts as an empty list so getItemCount gives 0 before any list is set. A null passed to the
     * setter also gives 0.
     */
    private List<HXCalendarRecyclerViewBean> hxCalendarRecyclerViewBeanList = new ArrayList<>();
    private HXPlayBackCalendarRecyclerViewAdapterDelegate delegate;
    private Context context;


    /**
     * Keeps the caller's list reference without copying it and without notifying the RecyclerView.
     * Later edits to that list show only after the adapter is refreshed.
     */
    public void setHxCalendarList(List<HXCalendarRecyclerViewBean> hxCalendarRecyclerViewBeanList){
        this.hxCalendarRecyclerViewBeanList = hxCalendarRecyclerViewBeanList;
    }

    @NonNull
    @Override
    public HXPlayBackCalendarRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cached here for the colour lookup in onBindViewHolder. RecyclerView creates a holder
        // before it binds one, so this is set before the first bind reads it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hx_item_play_back_calendar, parent, false);
        return new HXPlayBackCalendarRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HXPlayBackCalendarRecyclerViewHolder holder, int position) {
        TextView calendarTxt = holder.getCalendarTxt();
        // Position indexes the list directly, so list order is display order.
        HXCalendarRecyclerViewBean hxCalendarRecyclerViewBean = hxCalendarRecyclerViewBeanList.get(position);
        calendarTxt.setText(hxCalendarRecyclerViewBean.getCalendar());
        // Only selected items get the highlight colour; the others get the layout's text colour
        // back, as a recycled holder may have shown a selected date.
        if(hxCalendarRecyclerViewBean.isSelect()){
            calendarTxt.setTextColor(context.getResources().getColor(R.color.hx_calendar_recycler_view_text));
        } else {
            calendarTxt.setTextColor(0xff666666);
        }
        // The listener is replaced on every bind. It sends the shown text rather than the
        // position, so the delegate gets the same string that getCalendar supplied.
        calendarTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view;
                delegate.onClickCalendar(textView.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return hxCalendarRecyclerViewBeanList == null ? 0 : hxCalendarRecyclerViewBeanList.size();
    }

    public void setDelegate(HXPlayBackCalendarRecyclerViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The string passed is exactly what the bound item's getCalendar returned.
     */
    public interface HXPlayBackCalendarRecyclerViewAdapterDelegate{
        void onClickCalendar(String calendar);
    }
}
