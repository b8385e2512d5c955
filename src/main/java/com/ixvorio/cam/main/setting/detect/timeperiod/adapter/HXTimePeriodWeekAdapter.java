/*
 * Shows a list of weekday entries, each with a tick box, and flips an entry's select flag when its
 * row is tapped, changing the caller's list in place. getView reuses rows through a view holder
 * kept in each row's tag. It also stores the row position in the clickable item's tag so the click
 * handler can find its entry. getSelectWeek then reads the ticked entries back from that same
 * list.
 */
package com.ixvorio.cam.main.setting.detect.timeperiod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;

import java.util.ArrayList;
import java.util.List;

public class HXTimePeriodWeekAdapter   extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, so the select flags flipped by row clicks are visible to
     * whoever passed the list in.
     */
    private List<HXTimePeriodWeek> hxTimePeriodWeekList;

    public HXTimePeriodWeekAdapter(Context context,List<HXTimePeriodWeek> hxTimePeriodWeekList) {
        this.context = context;
        this.hxTimePeriodWeekList = hxTimePeriodWeekList;
    }

    @Override
    public int getCount() {
        return hxTimePeriodWeekList == null ? 0 : hxTimePeriodWeekList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the week entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        final HXTimePeriodWeekViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hx_item_week, null);
            viewHolder = new HXTimePeriodWeekViewHolder(convertView);
            // The holder rides on the view's tag, so a recycled view skips the child lookups and
            // just reads it back.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HXTimePeriodWeekViewHolder) convertView.getTag();
        }
        HXTimePeriodWeek hxTimePeriodWeek = hxTimePeriodWeekList.get(position);
        viewHolder.getWeekSelectImg().setImageResource(hxTimePeriodWeek.isSelect() ? R.mipmap.hx_common_square_select : R.mipmap.hx_common_square_normal);
        viewHolder.getWeekTxt().setText(hxTimePeriodWeek.getStrCurWeek());
        // Rewritten on every bind, so a recycled row's listener reads the position it is now
        // showing rather than an old one.
        viewHolder.getWeekItem().setTag(position);
        viewHolder.getWeekItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)v.getTag();
                HXTimePeriodWeek hxTimePeriodWeek = hxTimePeriodWeekList.get(index);
                // The image is chosen from the flag before it flips: a selected entry gets the
                // normal square, then becomes unselected. Only this row's image is updated, with
                // no data-set refresh.
                viewHolder.getWeekSelectImg().setImageResource(hxTimePeriodWeek.isSelect() ?  R.mipmap.hx_common_square_normal : R.mipmap.hx_common_square_select);
                hxTimePeriodWeek.setSelect(hxTimePeriodWeek.isSelect() ? false : true);
            }
        });

        // Hides the divider on the last row only, and shows it again on a recycled view.
        viewHolder.getLine().setVisibility(position == hxTimePeriodWeekList.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Builds a new list of the selected entries in list order; the entries are the same objects
     * the adapter holds.
     */
    public List<HXTimePeriodWeek> getSelectWeek(){
        List<HXTimePeriodWeek> hxTimePeriodWeeks = new ArrayList<>();
        for (HXTimePeriodWeek hxTimePeriodWeek : hxTimePeriodWeekList){
            if (hxTimePeriodWeek.isSelect()){
                hxTimePeriodWeeks.add(hxTimePeriodWeek);
            }
        }
        return hxTimePeriodWeeks;
    }


}
