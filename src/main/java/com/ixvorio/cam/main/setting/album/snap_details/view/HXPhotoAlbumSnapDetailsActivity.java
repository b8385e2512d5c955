/*
 * Shows snapshot pictures full size in a zoomable PhotoView, with a horizontal thumbnail strip,
 * delete and share buttons and a page counter. The presenter owns the picture list and calls back
 * into this screen to fill the strip, load the large picture, update the page text, dismiss the
 * delete dialog and close. Tapping a thumbnail reaches onClickPhotoView through the adapter's
 * delegate. Delete and share act on whatever file the adapter reports as selected, and on leaving,
 * the screen's result says whether any file was deleted.
 */
package com.ixvorio.cam.main.setting.album.snap_details.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.snap_details.adapter.HXPhotoAlbumSnapDetailsRecyclerViewAdapter;
import com.ixvorio.cam.main.setting.album.snap_details.contract.HXPhotoAlbumSnapDetailsContract;
import com.ixvorio.cam.main.setting.album.snap_details.presenter.HXPhotoAlbumSnapDetailsPresenter;
import com.ixvorio.cam.utils.CommonMethod;

import java.io.File;
import java.util.ArrayList;

/**
 * 抓拍照片展示
 */
public class HXPhotoAlbumSnapDetailsActivity extends BaseMVPActivity<HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsView,
        HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsPresenter>
        implements HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsView,
        HXPhotoAlbumSnapDetailsRecyclerViewAdapter.SnapDetailsRecyclerViewAdapterDeleget {

    private RecyclerView recyclerView;

    private PhotoView photoView;
    private File bigPicFile; // the file whose picture photoView shows
    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private LinearLayout deleteLL, shareLL;
    private RelativeLayout titleLeftRL;

    private HXPhotoAlbumSnapDetailsRecyclerViewAdapter recyclerViewAdapter;
    private Dialog deleteAlbumFilesDlg;
    /**
     * Position of the picture to open first, read from the launching intent's extras under the key
     * index.
     */
    private int index;
    private TextView curPageTxt;

    @Override
    protected void initPresent(HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsPresenter presenter) {
        // The parameter is ignored, and a new presenter is created here instead.
        this.presenter = new HXPhotoAlbumSnapDetailsPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_hx_album_snap_details);

        photoView = (PhotoView) findViewById(R.id.img_hx_album_snap_details);

        titleRightRL = (RelativeLayout) findViewById(R.id.rl_hx_common_right);
        titleTxt = (TextView) findViewById(R.id.txt_hx_common_title);
        deleteLL = (LinearLayout) findViewById(R.id.ll_hx_bottom_snap_details_del);
        shareLL = (LinearLayout) findViewById(R.id.ll_hx_bottom_snap_details_share);
        titleLeftRL = (RelativeLayout) findViewById(R.id.rl_hx_common_left);
        curPageTxt = (TextView) findViewById(R.id.txt_hx_cur_page);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerViewAdapter = new HXPhotoAlbumSnapDetailsRecyclerViewAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the thumbnails a single row that scrolls sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registering this activity as the delegate is what routes thumbnail taps to
        // onClickPhotoView.
        recyclerViewAdapter.setDeleget(this);
    }

    @Override
    protected void initData() {
        getBundleData();
        initViewData();
        // Needs initView to have run already, since it sets text on titleTxt and the presenter
        // fills recyclerViewAdapter.
        presenter.initData(index);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        index = bundle.getInt("index");
    }

    private void initViewData() {
        titleTxt.setText(R.string.hx_setting_album_type_snap);
        titleRightRL.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_album_snap_details;
    }

    @Override
    protected void initListener() {
        deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelDialog();
            }
        });
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack(presenter.isChange());
            }
        });
        shareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the adapter returns null here, the presenter does nothing.
                presenter.shareSnapFile(recyclerViewAdapter.getSelectSnapFile());
            }
        });
    }


    private void showDelDialog() {
        // Each call builds a new dialog and replaces the field, so disDelDialog only ever
        // dismisses the most recent one.
        deleteAlbumFilesDlg = new Dialog(this, R.style.dialog_alert);
        View layout = LayoutInflater.from(this).inflate(
                R.layout.hx_dlg_album_delete, null);
        deleteAlbumFilesDlg.setContentView(layout);
        int height = layout.getHeight();
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The dialog is as wide as the screen less a 120 dp margin converted by dip2px; on a
        // 1080-pixel screen where 120 dp is 360 pixels that gives 720 pixels.
        layoutParams.width = screenWidth - CommonMethod.dip2px(this, 120);
        layout.setLayoutParams(layoutParams);
        deleteAlbumFilesDlg.setCanceledOnTouchOutside(true);
        deleteAlbumFilesDlg.show();
        layout.findViewById(R.id.txt_hx_album_file_del_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlbumFilesDlg.dismiss();
            }
        });
        layout.findViewById(R.id.txt_hx_album_file_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; the presenter calls disDelDialog after the
                // delete, whether it succeeded or failed.
                presenter.deleteSnapFile(recyclerViewAdapter.getSelectSnapFile());
            }
        });
    }

    @Override
    public void loadSelectBigPic(HXPhotoAlbumFile photoAlbumFile) {
        if (photoAlbumFile == null) return;
        File file = new File(photoAlbumFile.getFilePath());
        if (file.exists()) {
            // The old picture is loaded again as the thumbnail, so it stays visible while the new
            // one loads; its drawable can't serve, as Glide releases it when this load starts.
            // Missing files are skipped and the old image stays.
            Glide.with(this).load(file).thumbnail(Glide.with(this).load(bigPicFile)).into(photoView);
            bigPicFile = file;
        }
    }

    @Override
    public void disDelDialog() {
        // Guarded because the dialog may never have been created, or may already be closed by
        // Cancel or a touch outside.
        if (deleteAlbumFilesDlg != null && deleteAlbumFilesDlg.isShowing()) {
            deleteAlbumFilesDlg.dismiss();
        }
    }

    @Override
    public void onClickBack(boolean isChange) {
        if (isChange) {
            // The change result is set only when something was deleted, so the caller can tell
            // whether to refresh; otherwise the default result is returned.
            setResult(HXAlbumConst.ALBUM_JUMP_DETAILS_RESPONSE_CHANGE);
        }
        finish();
    }

    /**
     * The system Back key leaves the same way as the title's back button, so a delete is reported.
     */
    @Override
    public void onBackPressed() {
        onClickBack(presenter.isChange());
    }

    @Override
    public void setCurPage(int curPage, int totalPage) {
        // Both numbers are turned into strings before formatting, so the format resource receives
        // them as text.
        curPageTxt.setText(String.format(getResources().getString(R.string.hx_setting_album_details_page), curPage + "", totalPage + ""));
    }

    @Override
    public void onClickPhotoView(HXPhotoAlbumFile photoAlbumFile, int position, int totalPage) {
        // Called by the adapter with a zero-based position, so position 0 of 4 shows page 1 of 4.
        loadSelectBigPic(photoAlbumFile);
        setCurPage(position + 1, totalPage);
    }

    @Override
    public void initRecyclerAdapter(ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles, int pos) {
        recyclerViewAdapter.setHxPhotoAlbumFiles(hxPhotoAlbumFiles);
        // This runs both on first load and after each delete, so the whole strip is rebound with
        // notifyDataSetChanged rather than a single item change.
        updateRecyclerViewSelect(pos);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void updateRecyclerViewSelect(int position) {
        // Smooth scrolling only brings the item into view; it does not change which file is
        // selected.
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public Activity getActivity() {
        // The presenter uses this to read string resources for its toasts and as the context for
        // sharing.
        return this;
    }
}
