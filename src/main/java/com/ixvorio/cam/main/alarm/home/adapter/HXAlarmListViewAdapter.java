/*
 * Binds a list of alarm beans to ListView rows, keeping each row's view holder in the row's tag so
 * recycled rows are rebound without new lookups. In normal mode a row tap sends the row position
 * to the delegate. In edit mode row taps are ignored, and a choose area flips the bean's select
 * flag and redraws. The list reference and the edit flag are set from outside, and neither
 * updataData nor setEdit redraws, so callers must follow them with notifyDataSetChanged.
 */
package com.ixvorio.cam.main.alarm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;

import java.util.List;

public class HXAlarmListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * When true, each row shows its choose area and row taps are swallowed; the change only
     * appears after a redraw.
     */
    private boolean isEdit = false;

    /**
     * Held by reference, so the owner and this adapter see the same list object.
     */
    private List<HXAlarmDetailsBean> alarmDetailsBeanList;
    private HXAlarmListViewAdapterDelegate delegate;

    public HXAlarmListViewAdapter(Context context, List<HXAlarmDetailsBean> alarmList) {
        this.context = context;
        this.alarmDetailsBeanList = alarmList;
    }

    /**
     * Only swaps the reference; the caller redraws afterwards, as the activity does right after
     * calling this.
     */
    public void updataData(List<HXAlarmDetailsBean> alarmList) {
        this.alarmDetailsBeanList = alarmList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        int count = 0;
        if (alarmDetailsBeanList != null) {
            count = alarmDetailsBeanList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Without a list, the position itself is returned, boxed as an Integer.
        Object object = position;
        if (alarmDetailsBeanList != null) {
            object = alarmDetailsBeanList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView offers one and inflates a new row only when it
        // does not.
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(this.context).inflate(R.layout.hx_item_alam_details, parent, false);
            rowView.setTag(new HXAlarmListViewHolder(rowView));
        }
        //一重保险，万一拿不到
        if (rowView.getTag() == null) {
            rowView.setTag(new HXAlarmListViewHolder(rowView));
        }
        HXAlarmListViewHolder alarmListViewHolder = (HXAlarmListViewHolder) rowView.getTag();
        // No null check is needed here: getView is reached only when getCount is above zero, which
        // requires a non-null list.
        HXAlarmDetailsBean item = alarmDetailsBeanList.get(position);

        alarmListViewHolder.alarmTime.setText(item.getAlarmTime());
        alarmListViewHolder.alarmType.setText(item.getAlarmType());

        // The position is stored on the layout under a dedicated key so the click handler reads it
        // back from the clicked view.
        alarmListViewHolder.alarmItemLayoutRL.setTag(R.id.hx_item_alarm_tag, position);
        alarmListViewHolder.alarmItemLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate, or while editing, a row tap does nothing, so selecting rows
                // never opens details.
                if (delegate == null || isEdit) {
                    return;
                }
                int pos = (int) v.getTag(R.id.hx_item_alarm_tag);
                delegate.onClickItem(pos);
            }
        });

        //编辑按钮显示选择图标
        boolean select = item.isSelect();
        alarmListViewHolder.alarmChooseImg.setImageResource(select ?
                R.mipmap.hx_common_square_select : R.mipmap.hx_common_square_normal);
        // The bean itself is the tag, so the toggle changes the object held in the list and the
        // choice survives row recycling.
        alarmListViewHolder.alarmDetailsChooseRL.setTag(item);
        alarmListViewHolder.alarmDetailsChooseRL.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        alarmListViewHolder.alarmDetailsChooseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HXAlarmDetailsBean tag = (HXAlarmDetailsBean) view.getTag();
                tag.setSelect(!tag.isSelect());
                // Redraws so the icon switches between the selected and normal square images.
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }


    /**
     * 设置回调
     *
     * @param delegate
     */
    public void setDelegate(HXAlarmListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 声明回调函数
     */
    public interface HXAlarmListViewAdapterDelegate {
        void onClickItem(int pos);
    }

}
