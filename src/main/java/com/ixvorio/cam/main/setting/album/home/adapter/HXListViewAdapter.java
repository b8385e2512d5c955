/*
 * Shows album files in an expandable list grouped by day, with up to four thumbnails per row, and
 * tracks a select flag per file for an edit mode. update turns a flat file list into groups
 * through transForData. The list widget then calls getGroupView and getChildView, which bind each
 * row through initPhotoAlbumData; that method tags every thumbnail and select icon with its group
 * and row positions. Clicks come back to onClick, which uses those tags to find the file, then
 * flips its select flag or opens details through the delegate, and finally reports the overall
 * selection state to the delegate. openGroup expands every group and keeps the groups from
 * collapsing.
 */
package com.ixvorio.cam.main.setting.album.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.util.HXAlbumDataUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own group-click, click and long-click listener, so every tap on a row widget is
 * routed back to this adapter's data.
 */
public class HXListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private LayoutInflater layoutInflater;// 导入布局
    /**
     * Holds one entry per day; each entry holds rows, and each row is an array of one to four
     * files in display order. update replaces the whole structure.
     */
    private ArrayList<ArrayList<HXPhotoAlbumFile[]>> data = new ArrayList<>();
    private ListViewAdapterDelegate delegate;
    /**
     * When true, thumbnails and select icons toggle selection instead of opening details; it is
     * read during binding, so it takes effect on screen only after the rows are rebound.
     */
    private boolean isEdit;
    /**
     * Time of the last thumbnail tap outside edit mode; starting at 0 lets the first tap through.
     */
    private long lastClickMillis = 0;

    public HXListViewAdapter(Context context) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 把文件列表转换为按日期分组显示的数据列表
     *
     * @param datas
     */
    private ArrayList<ArrayList<HXPhotoAlbumFile[]>> transForData(List<HXPhotoAlbumFile> datas) {
        // Null input yields an empty list, so the adapter shows no groups.
        ArrayList<ArrayList<HXPhotoAlbumFile[]>> data = new ArrayList<>();
        if (datas == null) {
            return data;
        }

        //根据日期时间分组
        Map<String, List<HXPhotoAlbumFile>> map = new HashMap<>();
        // Files are keyed by their start-time string; files with the same string share a group and
        // keep their input order.
        for (HXPhotoAlbumFile albumFile : datas) {
            if (map.get(albumFile.getStartTime()) == null) {
                List<HXPhotoAlbumFile> list = new ArrayList<>();
                map.put(albumFile.getStartTime(), list);
            }
            map.get(albumFile.getStartTime()).add(albumFile);
        }

        //计算一组为四个
        for (Object key : map.keySet()) {
            List<HXPhotoAlbumFile> albumFiles = map.get(key);
            ArrayList<HXPhotoAlbumFile[]> childData = new ArrayList<>();
            // childLength rounds a count that is not a multiple of four up by one, which is enough
            // for the loop to reach the last partial row. With 6 files, childLength is 7, so i
            // takes 0 and 4; at i = 4, i equals size - 2, so a two-file row is made, giving rows
            // of 4 and 2.
            int childLength = albumFiles.size() % 4 == 0 ? albumFiles.size() : albumFiles.size() + 1;
            for (int i = 0; i < childLength; i = i + 4) {
                HXPhotoAlbumFile first = albumFiles.get(i);
                //最后一个
                if (i == albumFiles.size() - 1) {
                    childData.add(new HXPhotoAlbumFile[]{first});
                } else if (i == albumFiles.size() - 2) {
                    childData.add(new HXPhotoAlbumFile[]{first, albumFiles.get(i + 1)});
                } else if (i == albumFiles.size() - 3) {
                    childData.add(new HXPhotoAlbumFile[]{first, albumFiles.get(i + 1), albumFiles.get(i + 2)});
                } else {
                    childData.add(new HXPhotoAlbumFile[]{first, albumFiles.get(i + 1), albumFiles.get(i + 2), albumFiles.get(i + 3)});
                }
            }
            data.add(childData);
        }
        //排序 时间从大到小
        Collections.sort(data, new MyComparator());
        return data;
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setIsEdit(boolean isEdit) {
        // Does not refresh the list; the select icons appear or disappear only once the views are
        // rebound.
        this.isEdit = isEdit;
    }

    public boolean getEdit() {
        return this.isEdit;
    }

    /**
     * Flattens the grouped rows back into a single list, walking groups, then rows, then the one
     * to four slots of each row, so the result follows display order.
     */
    private ArrayList<HXPhotoAlbumFile> transForBackData(ArrayList<ArrayList<HXPhotoAlbumFile[]>> datas) {
        ArrayList<HXPhotoAlbumFile> data = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).size(); j++) {
                data.add(datas.get(i).get(j)[0]);
                if (datas.get(i).get(j).length > 1) {
                    data.add(datas.get(i).get(j)[1]);
                }
                if (datas.get(i).get(j).length > 2) {
                    data.add(datas.get(i).get(j)[2]);
                }
                if (datas.get(i).get(j).length > 3) {
                    data.add(datas.get(i).get(j)[3]);
                }
            }
        }
        return data;
    }

    /**
     * 更新数据
     *
     * @param datas
     */
    public void update(List<HXPhotoAlbumFile> datas) {
        // Rebuilds the groups but does not call notifyDataSetChanged, so the list shows them only
        // after the caller refreshes it. Selection is read from the file objects themselves, so
        // passing the same objects keeps their flags.
        data = transForData(datas);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole row array, not a single file.
        return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Tag_Child holder;
        // Inflates the four-slot row once and caches its views in a Tag_Child. Recycled rows reuse
        // the holder, so each slot's visibility and content are reset on every bind below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.hx_item_album_child, null);
            holder = new Tag_Child();
            holder.imgChild1 = (ImageView) convertView.findViewById(R.id.img_hx_album_child1);
            holder.textTimeChild1 = (TextView) convertView.findViewById(R.id.txt_hx_album_start_time_child1);
            holder.imgSelect1 = (ImageView) convertView.findViewById(R.id.img_hx_album_select_tag_child1);
            holder.imgVideo1 = (ImageView) convertView.findViewById(R.id.img_hx_album_video_tag_child1);

            holder.imgChild2 = (ImageView) convertView.findViewById(R.id.img_hx_album_child2);
            holder.textTimeChild2 = (TextView) convertView.findViewById(R.id.txt_hx_album_start_time_child2);
            holder.imgSelect2 = (ImageView) convertView.findViewById(R.id.img_hx_album_select_tag_child2);
            holder.imgVideo2 = (ImageView) convertView.findViewById(R.id.img_hx_album_video_tag_child2);
            holder.layoutChild2 = (RelativeLayout) convertView.findViewById(R.id.rl_hx_album_layout_child2);

            holder.imgChild3 = (ImageView) convertView.findViewById(R.id.img_hx_album_child3);
            holder.textTimeChild3 = (TextView) convertView.findViewById(R.id.txt_hx_album_start_time_child3);
            holder.imgSelect3 = (ImageView) convertView.findViewById(R.id.img_hx_album_select_tag_child3);
            holder.imgVideo3 = (ImageView) convertView.findViewById(R.id.img_hx_album_video_tag_child3);
            holder.layoutChild3 = (RelativeLayout) convertView.findViewById(R.id.rl_hx_album_layout_child3);

            holder.imgChild4 = (ImageView) convertView.findViewById(R.id.img_hx_album_child4);
            holder.textTimeChild4 = (TextView) convertView.findViewById(R.id.txt_hx_album_start_time_child4);
            holder.imgSelect4 = (ImageView) convertView.findViewById(R.id.img_hx_album_select_tag_child4);
            holder.imgVideo4 = (ImageView) convertView.findViewById(R.id.img_hx_album_video_tag_child4);
            holder.layoutChild4 = (RelativeLayout) convertView.findViewById(R.id.rl_hx_album_layout_child4);
            convertView.setTag(holder);
        } else {
            holder = (Tag_Child) convertView.getTag();
        }

        HXPhotoAlbumFile[] albumFiles = data.get(groupPosition).get(childPosition);
        // Slot one is filled in every row, since each row holds at least one file. Slots two to
        // four become INVISIBLE rather than GONE when empty, so they still take up their space in
        // the row.
        if (albumFiles.length > 0) {
            initPhotoAlbumData(albumFiles[0], holder.imgChild1, holder.imgSelect1, holder.imgVideo1, holder.textTimeChild1, groupPosition, childPosition);
        }
        if (albumFiles.length > 1) {
            holder.layoutChild2.setVisibility(View.VISIBLE);
            initPhotoAlbumData(albumFiles[1],holder.imgChild2,holder.imgSelect2,holder.imgVideo2,holder.textTimeChild2,groupPosition, childPosition);
        } else {
            holder.layoutChild2.setVisibility(View.INVISIBLE);
        }
        if (albumFiles.length > 2) {
            holder.layoutChild3.setVisibility(View.VISIBLE);
            initPhotoAlbumData(albumFiles[2],holder.imgChild3,holder.imgSelect3,holder.imgVideo3,holder.textTimeChild3,groupPosition, childPosition);
        } else {
            holder.layoutChild3.setVisibility(View.INVISIBLE);
        }
        if (albumFiles.length > 3) {
            holder.layoutChild4.setVisibility(View.VISIBLE);
            initPhotoAlbumData(albumFiles[3],holder.imgChild4,holder.imgSelect4,holder.imgVideo4,holder.textTimeChild4,groupPosition, childPosition);
        } else {
            holder.layoutChild4.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void initPhotoAlbumData(HXPhotoAlbumFile albumFile,ImageView imgChild, ImageView imgSelect, ImageView imgVideo, TextView textTimeChild,int groupPosition, int childPosition){
        // Skips binding when the file or any of its views is missing.
        if(albumFile==null||imgChild==null||imgSelect==null||imgVideo==null||textTimeChild==null){
            return;
        }
        //设置时间
        try {
            // The file's time in milliseconds is stored as a string and shown as hours, minutes
            // and seconds; only a ParseException from the formatter is caught.
            textTimeChild.setText(HXAlbumDataUtil.timeToString(Long.parseLong(albumFile.getTimeMillis()), "HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //设置主缩列图
        imgChild.setTag(R.id.hx_item_album_tag_file_img, new Tag_Child_Image(groupPosition, childPosition, false, albumFile.getFileName()));
        // The tag set just above carries the group and row positions that dealImageClick uses to
        // find this file. A file with no path gets the placeholder image, and a path that fails to
        // load falls back to the same placeholder; both use 16-pixel rounded corners.
        if (albumFile.getFilePath() == null) {
            RoundedCorners roundedCorners = new RoundedCorners(16);
            Glide.with(context).load(R.mipmap.hx_album_child_bg).dontAnimate().apply(RequestOptions.bitmapTransform(roundedCorners)).into(imgChild);
        } else {
            RoundedCorners roundedCorners = new RoundedCorners(16);
            File file = new File(albumFile.getFilePath());
            //错误设置 设备缩列图设置背景
            Glide.with(context).load(file).dontAnimate().apply(RequestOptions.bitmapTransform(roundedCorners)).error(R.mipmap.hx_album_child_bg).into(imgChild);
        }
        // Clicks and long clicks on the thumbnail go to this adapter; long clicks are consumed
        // without further action.
        imgChild.setOnClickListener(this);
        imgChild.setOnLongClickListener(this);

        //设置选择按钮
        imgSelect.setTag(R.id.hx_item_album_tag_select_img, new Tag_Child_Select(groupPosition, childPosition, false));
        // The select icon is shown only in edit mode and reflects the file's current flag; outside
        // edit mode it is GONE and takes no clicks.
        if (isEdit) {
            if (albumFile.isSelect()) {
                Glide.with(context).load(R.mipmap.hx_album_child_select).thumbnail(0.1f).into(imgSelect);
            } else {
                Glide.with(context).load(R.mipmap.hx_album_child_unselect).thumbnail(0.1f).into(imgSelect);
            }
            imgSelect.setOnClickListener(this);
            imgSelect.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            imgSelect.setVisibility(View.GONE);
        }
        //非图片文件显示视频标识
        if (albumFile.getFileType() != HXAlbumEunm.AlbumFileTyoe.PIC.getType()) {
            imgVideo.setVisibility(View.VISIBLE);
        } else {
            imgVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Tag_Group holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.hx_item_album_group, null);
            holder = new Tag_Group();
            holder.textGroup = (TextView) convertView.findViewById(R.id.txt_hx_album_time_group);
            holder.imgGroup = (ImageView) convertView.findViewById(R.id.img_hx_album_select_tag_group);
            convertView.setTag(holder);
        } else {
            holder = (Tag_Group) convertView.getTag();
        }
        // The group title comes from the first file of the first row, which shares its start-time
        // string with every file in the group. It shows the today or yesterday label when that
        // string equals the one from HXAlbumDataUtil, and otherwise shows the raw string.
        HXPhotoAlbumFile albumFile = data.get(groupPosition).get(0)[0];
        if (albumFile.getStartTime().equals(HXAlbumDataUtil.getCurrentData())) {
            holder.textGroup.setText(R.string.hx_setting_album_today);
        } else {
            if(albumFile.getStartTime().equals(HXAlbumDataUtil.getYesterdayData())){
                holder.textGroup.setText(R.string.hx_setting_album_yesterday);
            }else{
                holder.textGroup.setText(albumFile.getStartTime());
            }
        }

        //检查本组是否全部选中
        for (HXPhotoAlbumFile[] files : data.get(groupPosition)) {
            if (!files[0].isSelect()) {
                break;
            }
            if (files.length > 1 && !files[1].isSelect()) {
                break;
            }
            if (files.length > 2 && !files[2].isSelect()) {
                break;
            }
            if (files.length > 3 && !files[3].isSelect()) {
                break;
            }
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that change when update regroups the data, so they are reported
        // as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; taps are taken instead by the listeners on each
        // thumbnail and select icon.
        return false;
    }

    /**
     * Returning true consumes the group click, so tapping a group never collapses or expands it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //不收缩
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long click, so it does not also fire a click.
        return true;
    }

    /**
     * Expands only the groups that exist now, so it must be called after update, and again after
     * any later update that adds groups.
     */
    public void openGroup(ExpandableListView listView) {
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        //拦截组点击,保持展开
        listView.setOnGroupClickListener(this);
    }

    private class Tag_Group {
        private ImageView imgGroup;
        private TextView textGroup;
    }

    /**
     * Carries a group index and whether that group is fully selected; dealGroupImageSelect reads
     * it to decide whether to clear or to set the whole group.
     */
    private class Tag_Group_Select {
        private int position;
        private boolean selectAll;

        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    /**
     * View holder for a four-slot row. Each slot has a thumbnail, a select icon, a video marker
     * and a time label, and slots two to four also have a container whose visibility hides the
     * slot when it is empty.
     */
    private class Tag_Child {
        private ImageView imgChild1;
        private TextView textChild1;
        private ImageView imgSelect1;
        private ImageView imgVideo1;
        private TextView textTimeChild1;

        private ImageView imgChild2;
        private TextView textChild2;
        private ImageView imgSelect2;
        private RelativeLayout layoutChild2;
        private ImageView imgVideo2;
        private TextView textTimeChild2;

        private ImageView imgChild3;
        private TextView textChild3;
        private ImageView imgSelect3;
        private RelativeLayout layoutChild3;
        private ImageView imgVideo3;
        private TextView textTimeChild3;

        private ImageView imgChild4;
        private TextView textChild4;
        private ImageView imgSelect4;
        private RelativeLayout layoutChild4;
        private ImageView imgVideo4;
        private TextView textTimeChild4;
    }


    /**
     * Positions stored on a select icon so that a click can find its row; the slot within the row
     * comes from which view was clicked.
     */
    private class Tag_Child_Select {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;

        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    /**
     * Positions and file name stored on a thumbnail so that a click can find the file in data.
     */
    private class Tag_Child_Image {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;
        private String fileName;

        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String fileName) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.fileName = fileName;
        }
    }


    @Override
    public void onClick(View view) {
        // The clicked view's id tells which of the four slots was hit, because the tag carries
        // only the group and row positions.
        int viewId = view.getId();
        if (viewId == R.id.img_hx_album_child1) {
            dealImageClick(view, 0);
        } else if (viewId == R.id.img_hx_album_child2) {
            dealImageClick(view, 1);
        } else if (viewId == R.id.img_hx_album_child3) {
            dealImageClick(view, 2);
        } else if (viewId == R.id.img_hx_album_child4) {
            dealImageClick(view, 3);
        } else if (R.id.img_hx_album_select_tag_child1 == viewId) {
            dealImageSelect(view, 0);
        } else if (R.id.img_hx_album_select_tag_child2 == viewId) {
            dealImageSelect(view, 1);
        } else if (R.id.img_hx_album_select_tag_child3 == viewId) {
            dealImageSelect(view, 2);
        } else if (R.id.img_hx_album_select_tag_child4 == viewId) {
            dealImageSelect(view, 3);
        } else if (R.id.img_hx_album_select_tag_group == viewId) {
            dealGroupImageSelect(view);
        }
        //回调选择按钮状态
        if (delegate != null) {
            // Runs after every handled click, including thumbnail taps outside edit mode that
            // change no flag, so the delegate receives fresh all-selected and any-selected states.
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickItemChangeStatus(getIsHasSelect());
        }
    }

    private void dealGroupImageSelect(View view) {
        // The tag's selectAll flag sets the direction: a fully selected group is cleared, and any
        // other group is fully selected. The list is then rebound.
        Tag_Group_Select tag = (Tag_Group_Select) view.getTag(R.id.hx_item_album_tag_group_select);
        if (tag.selectAll) {
            for (int i = 0; i < data.get(tag.position).size(); i++) {
                data.get(tag.position).get(i)[0].setSelect(false);
                if (data.get(tag.position).get(i).length > 1) {
                    data.get(tag.position).get(i)[1].setSelect(false);
                }
                if (data.get(tag.position).get(i).length > 2) {
                    data.get(tag.position).get(i)[2].setSelect(false);
                }
                if (data.get(tag.position).get(i).length > 3) {
                    data.get(tag.position).get(i)[3].setSelect(false);
                }
            }
        } else {
            for (int i = 0; i < data.get(tag.position).size(); i++) {
                data.get(tag.position).get(i)[0].setSelect(true);
                if (data.get(tag.position).get(i).length > 1) {
                    data.get(tag.position).get(i)[1].setSelect(true);
                }
                if (data.get(tag.position).get(i).length > 2) {
                    data.get(tag.position).get(i)[2].setSelect(true);
                }
                if (data.get(tag.position).get(i).length > 3) {
                    data.get(tag.position).get(i)[3].setSelect(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void dealImageSelect(View view, int childOrder) {
        Tag_Child_Select tag_child_select = (Tag_Child_Select) view.getTag(R.id.hx_item_album_tag_select_img);
        // The file is captured before toggling, so the icon is chosen from the old flag: an
        // unselected file gets the selected icon, and a selected file gets the unselected one.
        // notifyDataSetChanged then rebinds the rows so every icon matches the flags.
        HXPhotoAlbumFile albumFile = data.get(tag_child_select.groupPosition).get(tag_child_select.childPosition)[childOrder];
        if (!albumFile.isSelect()) {
            Glide.with(context).load(R.mipmap.hx_album_child_select).thumbnail(0.1f).into((ImageView) view);
        } else {
            Glide.with(context).load(R.mipmap.hx_album_child_unselect).thumbnail(0.1f).into((ImageView) view);
        }
        data.get(tag_child_select.groupPosition).get(tag_child_select.childPosition)[childOrder].setSelect(!albumFile.isSelect());
        notifyDataSetChanged();
    }

    private void dealImageClick(View view, int childOrder) {
        Tag_Child_Image tag_child = (Tag_Child_Image) view.getTag(R.id.hx_item_album_tag_file_img);
        // In edit mode a thumbnail tap toggles the file's flag in the same way as its select icon.
        // Outside edit mode it opens details, subject to the 500 ms gap.
        HXPhotoAlbumFile albumFile = data.get(tag_child.groupPosition).get(tag_child.childPosition)[childOrder];
        if (isEdit) {
            if (!albumFile.isSelect()) {
                Glide.with(context).load(R.mipmap.hx_album_child_select).thumbnail(0.1f).into((ImageView) view);
            } else {
                Glide.with(context).load(R.mipmap.hx_album_child_unselect).thumbnail(0.1f).into((ImageView) view);
            }
            data.get(tag_child.groupPosition).get(tag_child.childPosition)[childOrder].setSelect(!albumFile.isSelect());
            notifyDataSetChanged();
        } else {
            //跳转到详情界面
            long nowMillis = new Date().getTime();
            // A rejected tap also resets lastClickMillis. This means taps that keep coming less than
            // 500 ms apart are all ignored, not just the second one.
            if (nowMillis - lastClickMillis < 500) {
                lastClickMillis = nowMillis;
                return;
            }
            lastClickMillis = nowMillis;
            // Details are opened by file name; without a delegate the tap only updates
            // lastClickMillis.
            if (delegate != null) {
                //和上次点击间隔不少于500毫秒
                delegate.onClickAlbumFileDetails(albumFile.getFileName());
            }
        }
    }

    /**
     * Sets every file in every group to the same flag and rebinds. It does not call the delegate,
     * so callers must update their own controls.
     */
    public void setSelectAll(boolean isSelectAll) {
        if (data == null) {
            return;
        }
        for (int j = 0; j < getGroupCount(); j++) {
            for (int i = 0; i < data.get(j).size(); i++) {
                data.get(j).get(i)[0].setSelect(isSelectAll);
                if (data.get(j).get(i).length > 1) {
                    data.get(j).get(i)[1].setSelect(isSelectAll);
                }
                if (data.get(j).get(i).length > 2) {
                    data.get(j).get(i)[2].setSelect(isSelectAll);
                }
                if (data.get(j).get(i).length > 3) {
                    data.get(j).get(i)[3].setSelect(isSelectAll);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取是否已经全选
     */
    public boolean getIsAllSelect() {
        // With no groups the loops do not run and the method returns true; otherwise it returns
        // false at the first unselected file.
        if (data == null) {
            return false;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                if (!data.get(i).get(j)[0].isSelect()) {
                    return false;
                }
                if (data.get(i).get(j).length > 1 && !data.get(i).get(j)[1].isSelect()) {
                    return false;
                }
                if (data.get(i).get(j).length > 2 && !data.get(i).get(j)[2].isSelect()) {
                    return false;
                }
                if (data.get(i).get(j).length > 3 && !data.get(i).get(j)[3].isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否有选择的item
     */
    public boolean getIsHasSelect() {
        // Returns true at the first selected file, and false when there are no groups.
        if (data == null) {
            return false;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                if (data.get(i).get(j)[0].isSelect()) {
                    return true;
                }
                if (data.get(i).get(j).length > 1 && data.get(i).get(j)[1].isSelect()) {
                    return true;
                }
                if (data.get(i).get(j).length > 2 && data.get(i).get(j)[2].isSelect()) {
                    return true;
                }
                if (data.get(i).get(j).length > 3 && data.get(i).get(j)[3].isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取已选择的文件列表
     */
    public ArrayList<HXPhotoAlbumFile> getSelectList() {
        // Flattens through transForBackData, so the selected files come back in display order:
        // newest day first, and input order within a day.
        ArrayList<HXPhotoAlbumFile> selectList = new ArrayList<>();
        ArrayList<HXPhotoAlbumFile> allList = transForBackData(data);
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isSelect()) {
                selectList.add(allList.get(i));
            }
        }
        return selectList;
    }

    /**
     * Callbacks to the screen hosting the list. onClickChangeSelectStatus and
     * onClickItemChangeStatus are called after each click that onClick handles, while
     * onClickAlbumFileDetails is called only for a thumbnail tap outside edit mode.
     */
    public interface ListViewAdapterDelegate {
        /**
         * 更新是否已经全选
         *
         * @param isAllSelect
         */
        void onClickChangeSelectStatus(boolean isAllSelect);

        /**
         * 单击事件--更新工具按钮
         *
         * @param isHasSelect
         */
        void onClickItemChangeStatus(boolean isHasSelect);

        /**
         * 打开文件详情
         *
         * @param fileName
         */
        void onClickAlbumFileDetails(String fileName);

        /**
         * 长按文件
         */
        void onLongClickRecodeFile();
    }

    /**
     * Orders groups by the first file's start time, parsed as year-month-day, newest first. If
     * either group is null or either string fails to parse, the pair is treated as equal.
     */
    private class MyComparator implements Comparator<ArrayList<HXPhotoAlbumFile[]>> {

        @Override
        public int compare(ArrayList<HXPhotoAlbumFile[]> o1, ArrayList<HXPhotoAlbumFile[]> o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            long timeOne = 0;
            long timeTwo = 0;
            try {
                String startOne=o1.get(0)[0].getStartTime();
                String startTwo=o2.get(0)[0].getStartTime();
                DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
                timeOne=formatter.parse(startOne).getTime();
                timeTwo=formatter.parse(startTwo).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            // Larger millisecond values sort earlier, which gives descending dates.
            if (timeOne > timeTwo) {
                return -1;
            } else if (timeOne == timeTwo) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
