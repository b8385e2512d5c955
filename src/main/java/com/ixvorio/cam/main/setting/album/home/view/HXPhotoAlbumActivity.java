/*
 * Shows an album screen with two tabbed pages, pictures first and videos second, each a
 * HXTabPhotoAlbumFragment inside a ScrollViewPager, and runs an edit mode for selecting, deleting
 * and sharing files. Clicks and fragment callbacks are forwarded to the presenter with the current
 * page index, and the presenter's view methods push file lists into the fragments' adapters and
 * switch edit mode on or off. selectPagePosition is the shared state: it indexes the fragment list
 * and chooses which details screen opens. Edit and selection state are kept in the current page's
 * list adapter, not in this activity.
 */
package com.ixvorio.cam.main.setting.album.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.album.home.adapter.HXFragmentAlbumManagerAdapter;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumType;
import com.ixvorio.cam.main.setting.album.home.contract.HXPhotoAlbumContract;
import com.ixvorio.cam.main.setting.album.home.presenter.HXPhotoAlbumPresenter;
import com.ixvorio.cam.main.setting.album.home.wiget.ScrollViewPager;
import com.ixvorio.cam.main.setting.album.snap_details.view.HXPhotoAlbumSnapDetailsActivity;
import com.ixvorio.cam.main.setting.album.video_details.view.HXPhotoAlbumVideoDetailsActivity;
import com.ixvorio.cam.utils.CommonMethod;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for the album contract and as the delegate each tab fragment reports to.
 */
public class HXPhotoAlbumActivity extends BaseMVPActivity<HXPhotoAlbumContract.PhotoAlbumView, HXPhotoAlbumContract.PhotoAlbumPresenter> implements HXPhotoAlbumContract.PhotoAlbumView, HXTabPhotoAlbumFragment.HXTabFileManagerFragmentDelegate {

    //tabLayout
    private TabLayout albumTypesTL;

    //ViewPager
    private ScrollViewPager albumViewpagerSVP;

    //Title的布局
    private TextView titleTxt;
    private ImageView titleRightImg;
    private ImageView titleLeftImg;
    private RelativeLayout titleLayoutRL;
    private RelativeLayout titleRightLayoutRL;
    private RelativeLayout titleLeftLayoutRL;

    //编辑状态时底部布局
    private LinearLayout bottomLayoutLL;
    private TextView selectAllTxt;
    private RelativeLayout bottomDelLayoutRL;
    private RelativeLayout bottomshareLayoutRL;
    private RelativeLayout editSelectAllRL;

    //无数据的布局
    private LinearLayout fileNoDataLL;

    //全选图片
    private ImageView editSelectAllImg;
    //删除图片
    private ImageView deleteImg;
    //分享图片
    private ImageView shareImg;

    //删除信息弹窗
    private Dialog deleteAlbumFilesDlg;

    private RelativeLayout editCancelRL;

    private RelativeLayout editLayoutRL;

    /**
     * Tab descriptions in page order, with pictures at 0 and videos at 1; tabPhotoAlbumFragments
     * is built from it, so both lists share the same indices.
     */
    private List<HXPhotoAlbumType> photoAlbumTypes;

    /**
     * One fragment per entry of photoAlbumTypes, in the same order, so selectPagePosition indexes
     * this list directly.
     */
    private List<HXTabPhotoAlbumFragment> tabPhotoAlbumFragments;

    //适配器
    private HXFragmentAlbumManagerAdapter fragmentAdapter;

    //当前选择的页面
    private int selectPagePosition = 0;



    /**
     * Ignores the passed presenter and assigns a new HXPhotoAlbumPresenter to the inherited
     * presenter field.
     */
    @Override
    protected void initPresent(HXPhotoAlbumContract.PhotoAlbumPresenter photoAlbumPresenter) {
        this.presenter = new HXPhotoAlbumPresenter();
    }

    @Override
    protected void initView() {
        albumTypesTL = findViewById(R.id.tl_hx_album_types);
        albumViewpagerSVP = findViewById(R.id.svp_hx_album);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        selectAllTxt = findViewById(R.id.txt_hx_bottom_edit_select_all);
        titleRightImg = findViewById(R.id.img_hx_common_right);
        titleLeftImg = findViewById(R.id.img_hx_common_left);
        editSelectAllImg = findViewById(R.id.img_hx_bottom_edit_select_all);
        deleteImg = findViewById(R.id.img_hx_bottom_edit_del);
        shareImg = findViewById(R.id.img_hx_bottom_edit_share);
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        titleRightLayoutRL = findViewById(R.id.rl_hx_common_right);
        titleLeftLayoutRL = findViewById(R.id.rl_hx_common_left);
        bottomLayoutLL = findViewById(R.id.ll_hx_bottom_edit);
        bottomDelLayoutRL = findViewById(R.id.rl_hx_bottom_edit_del);
        editSelectAllRL = findViewById(R.id.rl_hx_bottom_edit_select_all);

        fileNoDataLL = findViewById(R.id.ll_file_no_data);

        bottomshareLayoutRL = findViewById(R.id.rl_hx_bottom_edit_share);

        // The order matters: fragments read their type from photoAlbumTypes, the pager adapter
        // needs the fragment list, and setupWithViewPager needs the pager's adapter already set.
        initTabFragmentData();
        initFragments();
        initScrollViewPager();
        initTabLayout();
    }


    private void initTabLayout() {
        //绑定tabLayout
        albumTypesTL.setupWithViewPager(albumViewpagerSVP);
        //设置布局不会填充
        albumTypesTL.setTabIndicatorFullWidth(false);
        //调整长度
        setUpIndicatorWidth(albumTypesTL, 35,  35);
    }

    /**
     * Reaches the tab strip through reflection on a field named mTabStrip, then gives each tab
     * equal width with margins on both sides so the indicator is shorter than the tab.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int marginStart, int marginEnd) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        LinearLayout tabStrip = null;
        Field field = null;
        try {
            // getDeclaredField looks only at the runtime class itself; if the field is absent, the
            // exception is printed, field stays null and no tab is changed.
            field = tabLayoutClass.getDeclaredField("mTabStrip");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            if (field != null)
                tabStrip = (LinearLayout) field.get(tabLayout);
            if (tabStrip != null) {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    // Padding is cleared so that only the margins set below decide how much the
                    // indicator is inset.
                    tabView.setPadding(0,0,0,0);
                    //更改指示器位置
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,  //将宽度设置为0，该值会受weight 权重的影响
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1.0f);//通过设置weight 权重 来动态改变该宽度
                    // The margins are given in dp and converted to pixels; with the values 35 and
                    // 35 from initTabLayout, each tab loses 35dp on each side.
                    params.setMarginStart(CommonMethod.dip2px(this, marginStart));
                    params.setMarginEnd(CommonMethod.dip2px(this, marginEnd));
                    tabView.setLayoutParams(params);


                    tabView.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds exactly two tab entries, neither selected: index 0 holds the picture type with the
     * snap title and index 1 holds the video type with the video title.
     */
    private void initTabFragmentData() {
        photoAlbumTypes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            HXPhotoAlbumType albumType = new HXPhotoAlbumType();
            albumType.setSelect(false);
            if (i == 0) {
                albumType.setType(HXAlbumEunm.AlbumFileTyoe.PIC.getType());
                albumType.setName(getResources().getString(R.string.hx_setting_album_type_snap));
            }
            else{
                albumType.setType(HXAlbumEunm.AlbumFileTyoe.VIDEO.getType());
                albumType.setName(getResources().getString(R.string.hx_setting_album_type_video));
            }
            photoAlbumTypes.add(albumType);
        }
    }

    /**
     * Keeps selectPagePosition in step with the shown page and attaches the fragment adapter.
     */
    private void initScrollViewPager() {
        //设置页面切换监听
        albumViewpagerSVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every handler that indexes tabPhotoAlbumFragments relies on this value, so it
                // must always match the visible page.
                selectPagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置缓存数量
        albumViewpagerSVP.setOffscreenPageLimit(2);
        // Both lists are handed over by reference; the adapter receives the ones built in
        // initTabFragmentData and initFragments.
        fragmentAdapter = new HXFragmentAlbumManagerAdapter(this, getSupportFragmentManager(), tabPhotoAlbumFragments, photoAlbumTypes);
        albumViewpagerSVP.setAdapter(fragmentAdapter);
    }





    /**
     * Sets the title text and the edit icon on the right of the title.
     */
    @Override
    protected void initData() {
        titleTxt.setText(R.string.hx_setting_album_title);
        titleRightImg.setImageResource(R.mipmap.hx_album_edit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates one fragment per album type and sets this activity as its delegate so the fragment
     * can call back here.
     */
    private void initFragments() {
        tabPhotoAlbumFragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (tabPhotoAlbumFragments.size() == 2) {
                return;
            }
            HXTabPhotoAlbumFragment albumFragment = HXTabPhotoAlbumFragment.newInstance(photoAlbumTypes.get(i).getType());
            albumFragment.setDelegate(this);
            tabPhotoAlbumFragments.add(albumFragment);
        }
    }

    /**
     * Pushes picture files into the first page's adapter, sets that adapter on the expandable list
     * again and opens its groups.
     */
    @Override
    public void initPicAdapter(ArrayList<HXPhotoAlbumFile> picArrayList) {
        if (tabPhotoAlbumFragments == null || tabPhotoAlbumFragments.size() == 0) {
            return;
        }
        // Returns without an update when the fragment's adapter or list view does not exist yet,
        // so data that arrives too early is dropped.
        if (tabPhotoAlbumFragments.get(0).getListViewAdapter() == null) {
            return;
        }
        if (tabPhotoAlbumFragments.get(0).getExPandListView() == null) {
            return;
        }
        tabPhotoAlbumFragments.get(0).getListViewAdapter().update(picArrayList);
        tabPhotoAlbumFragments.get(0).getExPandListView().setAdapter(tabPhotoAlbumFragments.get(0).getListViewAdapter());
        tabPhotoAlbumFragments.get(0).getListViewAdapter().openGroup(tabPhotoAlbumFragments.get(0).getExPandListView());
    }

    /**
     * Same as initPicAdapter, but for the second page, which holds videos.
     */
    @Override
    public void initVideoAdapter(ArrayList<HXPhotoAlbumFile> videoArrayList) {
        if (tabPhotoAlbumFragments == null || tabPhotoAlbumFragments.size() == 0) {
            return;
        }
        if (tabPhotoAlbumFragments.get(1).getListViewAdapter() == null) {
            return;
        }
        if (tabPhotoAlbumFragments.get(1).getExPandListView() == null) {
            return;
        }
        tabPhotoAlbumFragments.get(1).getListViewAdapter().update(videoArrayList);
        tabPhotoAlbumFragments.get(1).getExPandListView().setAdapter(tabPhotoAlbumFragments.get(1).getListViewAdapter());
        tabPhotoAlbumFragments.get(1).getListViewAdapter().openGroup(tabPhotoAlbumFragments.get(1).getExPandListView());
    }

    @Override
    protected void initListener() {
        // Asks the presenter for the opposite of the current page's edit state; the presenter
        // receives that state together with the page index.
        titleRightLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickEdit(!getCurrentEditStatus(), selectPagePosition);
            }
        });

        editSelectAllRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealSelectView();
            }
        });

        // While editing, the left button leaves edit mode by requesting false; otherwise it closes
        // the activity.
        titleLeftLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentEditStatus()) {
                    presenter.onClickEdit(!getCurrentEditStatus(), selectPagePosition);
                }
                else{
                    finish();
                }
            }
        });

        bottomDelLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        bottomshareLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the current page's selected files, passing the page index so the
                // presenter knows which kind of file they are.
                presenter.shareAlbumFiles(tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getSelectList(), selectPagePosition);
            }
        });
    }



    /**
     * Toggles between select all and select none, based on whether the current adapter reports
     * that everything is selected.
     */
    private void dealSelectView() {
        if (tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()) {
            selectCancelAll();
        }
        else{
            selectAllView();
        }
    }

    /**
     * Builds a new confirmation dialog on each call and stores it so isShowDelDialog can show or
     * hide it later.
     */
    private void showDeleteDialog() {
        // When nothing is selected, no dialog is created.
        if (tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() <= 0) {
            return;
        }
        deleteAlbumFilesDlg = new Dialog(this, R.style.dialog_alert);
        View dialogView = LayoutInflater.from(HXPhotoAlbumActivity.this).inflate(R.layout.hx_dlg_album_delete, null);
        // setContentView comes first because it puts the view in the dialog window with layout
        // params, which the next lines read and change.
        deleteAlbumFilesDlg.setContentView(dialogView);
        int height = dialogView.getHeight();
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // The dialog is 120dp narrower than the screen; on a 1080-pixel-wide screen where 120dp
        // converts to 360 pixels, it is 720 pixels wide.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 120);
        dialogView.setLayoutParams(layoutParams);
        deleteAlbumFilesDlg.setCanceledOnTouchOutside(true);
        deleteAlbumFilesDlg.show();

        //取消
        dialogView.findViewById(R.id.txt_hx_album_file_del_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlbumFilesDlg.dismiss();
            }
        });

        //确定
        dialogView.findViewById(R.id.txt_hx_album_file_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the selected files to the presenter; this listener does not dismiss the
                // dialog, which can be hidden through isShowDelDialog.
                presenter.deleteAlbumFiles(tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getSelectList());
            }
        });
    }

    /**
     * Locks tab clicks and swiping before edit mode starts, so the page whose adapter holds the
     * selection stays on screen.
     */
    @Override
    public void openEdit() {
        setTabLayoutClickable(false);
        albumViewpagerSVP.setNoScroll(true);
        openEditStatus();
    }

    /**
     * Uses the public view field of each TabLayout.Tab to turn tab taps on or off.
     */
    private void setTabLayoutClickable(boolean isClickable) {
        for (int i = 0; i < albumTypesTL.getTabCount(); i++) {
            albumTypesTL.getTabAt(i).view.setClickable(isClickable);
        }
    }

    /**
     * Clears the selection in the adapter, resets the bottom icons and label to their empty state,
     * unlocks tabs and paging, and then leaves edit mode.
     */
    @Override
    public void closeEdit() {
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
        onClickItemChangeStatus(false);
        onClickChangeSelectStatus(false);
        setTabLayoutClickable(true);
        albumViewpagerSVP.setNoScroll(false);
        closeEditStatus();
    }

    /**
     * Does nothing until showDeleteDialog has created a dialog at least once.
     */
    @Override
    public void isShowDelDialog(boolean isShow) {
        if (deleteAlbumFilesDlg == null) {
            return;
        }
        if (isShow) {
            deleteAlbumFilesDlg.show();
        }
        else{
            deleteAlbumFilesDlg.dismiss();
        }
    }

    /**
     * Returns early if the adapter is already in edit mode, so a second call has no effect.
     */
    private void openEditStatus() {
        if (tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            return;
        }
        //显示编辑布局
        isShowEditView(true);
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
        //更新适配器
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
    }

    /**
     * Switches the title and bottom bar between edit and browse layouts; entering edit resets the
     * select-all icon and turns the left button into a close button.
     */
    private void isShowEditView(boolean isShowEditView) {
        if (isShowEditView) {
            bottomLayoutLL.setVisibility(View.VISIBLE);
            titleRightImg.setVisibility(View.GONE);
            editSelectAllImg.setImageResource(R.mipmap.hx_common_unselect_all);
            titleLeftImg.setImageResource(R.mipmap.hx_album_edit_close);
        }
        else{
            bottomLayoutLL.setVisibility(View.GONE);
            titleRightImg.setVisibility(View.VISIBLE);
            titleLeftImg.setImageResource(R.mipmap.hx_common_back);
        }
    }

    /**
     * Returns early if the adapter is not in edit mode, so calling closeEdit outside edit mode
     * only resets the icons and unlocks the tabs.
     */
    private void closeEditStatus() {
        if (!tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            return;
        }
        isShowEditView(false);
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
        //更新适配器
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
        //全部不选
        selectCancelAll();
    }

    /**
     * Resets the select-all icon and label, greys out delete and share, and clears every selection
     * in the current adapter.
     */
    private void selectCancelAll() {
        editSelectAllImg.setImageResource(R.mipmap.hx_common_unselect_all);
        selectAllTxt.setText(R.string.hx_setting_album_edit_select_all);
        deleteImg.setImageResource(R.mipmap.hx_common_del_unenable);
        shareImg.setImageResource(R.mipmap.hx_common_share_unenable);
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
        // notifyDataSetChanged redraws the rows so their check marks match the cleared selection.
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * Mirror of selectCancelAll: marks everything selected, switches the label to deselect-all and
     * enables the delete and share icons.
     */
    private void selectAllView() {
        selectAllTxt.setText(R.string.hx_setting_album_edit_un_select_all);
        editSelectAllImg.setImageResource(R.mipmap.hx_common_select_all);
        deleteImg.setImageResource(R.mipmap.hx_common_del_enable);
        shareImg.setImageResource(R.mipmap.hx_common_share_enable);
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
        tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * Reads the edit state from the current page's adapter, so each page's adapter keeps its own
     * flag.
     */
    private boolean getCurrentEditStatus() {
        return tabPhotoAlbumFragments.get(selectPagePosition).getListViewAdapter().getEdit();
    }


    /**
     * Forwards the tapped file name with the page index; the presenter works out the position to
     * pass to jumpAlbumFileDetails.
     */
    @Override
    public void onClickAlbumFileDetails(String fileName) {
        presenter.onClickAlbumFileDetails(fileName, selectPagePosition);
    }

    /**
     * Opens the picture details screen for page 0 and the video details screen for any other page,
     * passing the file position as the "index" extra.
     */
    @Override
    public void jumpAlbumFileDetails(int index) {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        if (selectPagePosition == 0) {
            intent.setClass(getContext(), HXPhotoAlbumSnapDetailsActivity.class);
        }
        else{
            intent.setClass(getContext(), HXPhotoAlbumVideoDetailsActivity.class);
        }
        // The request code ties this to onActivityResult, where the change result makes the
        // presenter reload the data.
        startActivityForResult(intent, HXAlbumConst.ALBUM_JUMP_DETAILS_REQUEST);
    }

    /**
     * With no data, the edit entry is hidden so edit mode cannot start on an empty album, and the
     * title background changes to match the empty layout.
     */
    @Override
    public void showNoDataView(boolean isShow) {
        if (isShow) {
            fileNoDataLL.setVisibility(View.VISIBLE);
            titleRightLayoutRL.setVisibility(View.GONE);
            titleLayoutRL.setBackgroundColor(getResources().getColor(R.color.hx_common_normal_bg));
        }
        else{
            fileNoDataLL.setVisibility(View.GONE);
            titleRightLayoutRL.setVisibility(View.VISIBLE);
            titleLayoutRL.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Only updates the select-all icon and label; it leaves the adapter's selection as it is.
     */
    @Override
    public void onClickChangeSelectStatus(boolean isAllSelect) {
        if (isAllSelect) {
            editSelectAllImg.setImageResource(R.mipmap.hx_common_select_all);
            selectAllTxt.setText(R.string.hx_setting_album_edit_un_select_all);
        }
        else{
            editSelectAllImg.setImageResource(R.mipmap.hx_common_unselect_all);
            selectAllTxt.setText(R.string.hx_setting_album_edit_select_all);
        }
    }

    /**
     * Enables the delete and share icons when at least one item is selected and greys them out
     * otherwise; the adapter is not touched.
     */
    @Override
    public void onClickItemChangeStatus(boolean isHasSelect) {
        if (isHasSelect) {
            deleteImg.setImageResource(R.mipmap.hx_common_del_enable);
            shareImg.setImageResource(R.mipmap.hx_common_share_enable);
        }
        else{
            deleteImg.setImageResource(R.mipmap.hx_common_del_unenable);
            shareImg.setImageResource(R.mipmap.hx_common_share_unenable);
        }
    }

    @Override
    public void onLongClickRecodeFile() {

    }

    /**
     * The type argument is not used; the presenter reloads data for the whole album.
     */
    @Override
    public void initFragmentData(int type) {
        presenter.initData();
    }

    /**
     * Reloads only when the details screen for this request reports a change; any other result
     * keeps the current lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HXAlbumConst.ALBUM_JUMP_DETAILS_REQUEST && resultCode == HXAlbumConst.ALBUM_JUMP_DETAILS_RESPONSE_CHANGE) {
            presenter.initData();
        }
    }

    /**
     * Gives the presenter the activity through the contract interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Supplies the layout resource whose views initView looks up.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_album;
    }
}
