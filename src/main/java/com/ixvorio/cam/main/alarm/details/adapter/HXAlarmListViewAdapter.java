/*
 * ListView adapter that shows each alarm bean's time and type in a reusable row, caching the row's
 * views in a holder stored as the view tag. A row tap reports the row position to an optional
 * delegate. In edit mode each row also shows a choose box, and tapping it flips the bean's
 * selection flag and redraws the list. Edit mode is set from outside, and the caller must refresh
 * the list afterwards.
 */
package com.ixvorio.cam.main.alarm.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;

import java.util.List;

public class HXAlarmListViewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object itself, so changes the caller makes to that list appear after
     * the next notifyDataSetChanged.
     */
    private List<HXAlarmDetailsBean> alarmDetailsBeanList;
    private Context context;
    /**
     * Controls whether the choose area is shown; read on each getView.
     */
    private boolean isEdit = false;
    private HXAlarmListViewAdapterDelegate delegate;

    public HXAlarmListViewAdapter(Context context, List<HXAlarmDetailsBean> alarmDetailsBeanList) {
        this.context = context;
        this.alarmDetailsBeanList = alarmDetailsBeanList;
    }

    @Override
    public int getCount() {
        return alarmDetailsBeanList != null ? alarmDetailsBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed position rather than a bean, so callers must not
        // cast the result blindly.
        return alarmDetailsBeanList != null ? alarmDetailsBeanList.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HXAlarmListViewHolder viewHolder;
        // A new row gets its holder at once, so findViewById runs only once per inflated view.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hx_item_alam_details, parent, false);
            convertView.setTag(new HXAlarmListViewHolder(convertView));
        }
        // A recycled view that arrives without a tag is given a holder here, so the cast below
        // always has one to read.
        if (convertView.getTag() == null) {
            convertView.setTag(new HXAlarmListViewHolder(convertView));
        }
        viewHolder = (HXAlarmListViewHolder) convertView.getTag();
        // Indexes the list directly; getCount returns 0 for a null list, so the ListView does not
        // reach this call in that case.
        HXAlarmDetailsBean drawBean = alarmDetailsBeanList.get(position);
        viewHolder.alarmTime.setText(drawBean.getAlarmTime());
        viewHolder.alarmType.setText(drawBean.getAlarmType());
        // The position is stored on the view rather than captured, so a recycled row reports the
        // position it was last bound to.
        viewHolder.alarmItemLayoutRL.setTag(R.id.hx_item_alarm_tag, position);
        viewHolder.alarmItemLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickItem((Integer) v.getTag(R.id.hx_item_alarm_tag));
                }
            }
        });

        boolean isSelected = drawBean.isSelect();
        viewHolder.alarmChooseImg.setImageResource(isSelected ? R.mipmap.hx_common_square_select : R.mipmap.hx_common_square_normal);
        // The bean is kept in the tag so the click toggles the bean currently bound to this
        // recycled row.
        viewHolder.alarmDetailsChooseRL.setTag(drawBean);
        viewHolder.alarmDetailsChooseRL.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        viewHolder.alarmDetailsChooseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HXAlarmDetailsBean bean = (HXAlarmDetailsBean) view.getTag();
                bean.setSelect(!bean.isSelect());
                // Redraw so the choose image switches between the selected and normal square.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; notifyDataSetChanged must follow for rows to show or hide the choose
     * area.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setDelegate(HXAlarmListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HXAlarmListViewAdapterDelegate {
        void onClickItem(int position);
    }
}
