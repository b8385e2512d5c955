/*
 * Shows a local album video with its playback controls, a horizontal strip of album files, and
 * delete and share actions. User actions go to the presenter made in initPresent, and results come
 * back through the view callbacks this class implements, such as initRecyclerAdapter,
 * loadSelectBigPic and updatePlayTime. initView binds the views and sizes the video area for
 * portrait. initData then reads the "index" extra and passes it, with the frame layout, to the
 * presenter. The isFullScreen flag lives here and is sent to the presenter on each toggle;
 * showLandView and showPortView switch the layout, and onWindowFocusChanged reapplies the
 * immersive flags while the flag is true.
 */
package com.ixvorio.cam.main.setting.album.video_details.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.video_details.adapter.HXPhotoAlbumVideoDetailsRecyclerViewAdapter;
import com.ixvorio.cam.main.setting.album.video_details.contract.HXPhotoAlbumVideoDetailsContract;
import com.ixvorio.cam.main.setting.album.video_details.presenter.HXPhotoAlbumVideoDetailsPresenter;
import com.ixvorio.cam.utils.CommonMethod;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as both the presenter's view and the adapter's delegate; the delegate link is made in
 * initRecyclerView, so adapter events reach this activity only after initView has run.
 */
public class HXPhotoAlbumVideoDetailsActivity extends BaseMVPActivity<HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDatailsView, HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDetailsPresenter>
        implements HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDatailsView, HXPhotoAlbumVideoDetailsRecyclerViewAdapter.VideoDetailsRecyclerViewAdapterDeleget {

    private RecyclerView recyclerView;

    private HXPhotoAlbumVideoDetailsRecyclerViewAdapter recyclerViewAdapter;
    private LinearLayout deleteLL;
    private LinearLayout shareLL;
    private RelativeLayout titleLeftRL;
    private TextView titleTxt;
    private RelativeLayout titleRightRL;
    private ImageView videoPlayBgImg;
    private File bigPicFile; // the file whose picture videoPlayBgImg shows
    private ImageView videoPlayImg;
    /**
     * Zero-based position of the file to open first, read from the "index" extra and handed to the
     * presenter in initData.
     */
    private int index;
    private FrameLayout frameLayout;
    private Dialog deleteAlbumFilesDlg;

    private TextView playTimeTxt;
    private SeekBar seekBar;
    private ImageView seekBarPlayImg;
    private ImageView soundImg;
    private ImageView fullScreenImg;
    private TextView curPageTxt;
    /**
     * Starts false, meaning portrait. Both fullScreenImg and horLeftRL flip this same flag, so
     * either control leaves it in step with the layout the presenter last applied.
     */
    private boolean isFullScreen = false;
    private LinearLayout bottomBtnsLL;
    private RelativeLayout titleLayoutRL;
    private RelativeLayout videoLayoutRL;

    private RelativeLayout seekBarRL;
    /**
     * Last progress seen by the seek bar listener. It is also updated by the programmatic
     * setProgress calls in updatePlayTime, but it is sent to the presenter only when a drag ends.
     */
    private int pos;
    private RelativeLayout horTitleRL;
    private RelativeLayout horLeftRL;

    @Override
    protected void initPresent(HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDetailsPresenter presenter) {
        // The parameter is not used; a fresh presenter is stored in the inherited field, which
        // every click handler below relies on.
        this.presenter = new HXPhotoAlbumVideoDetailsPresenter();
    }

    @Override
    protected void initView() {

        frameLayout = findViewById(R.id.fl_hx_album_video);
        videoPlayImg = findViewById(R.id.img_hx_album_video_details_play);
        recyclerView = findViewById(R.id.rv_hx_album_video_details);
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        deleteLL = findViewById(R.id.ll_hx_bottom_video_details_del);
        shareLL = findViewById(R.id.ll_hx_bottom_video_details_share);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        videoPlayBgImg = findViewById(R.id.img_hx_album_normal_video_pic);

        playTimeTxt = findViewById(R.id.txt_hx_play_time);
        seekBar = findViewById(R.id.seek_bar_hx_time_line);
        seekBarPlayImg = findViewById(R.id.img_hx_seek_bar_play);
        soundImg = findViewById(R.id.img_hx_local_play_sound);
        fullScreenImg = findViewById(R.id.img_hx_local_play_full);
        curPageTxt = findViewById(R.id.txt_hx_cur_page);
        bottomBtnsLL = findViewById(R.id.rl_hx_bottom_video_btns);
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        videoLayoutRL = findViewById(R.id.rl_hx_album_video);
        seekBarRL = findViewById(R.id.rl_hx_seek_bar);
        horTitleRL = findViewById(R.id.rl_hx_hor_layout);
        horLeftRL = findViewById(R.id.rl_hx_hor_common_left);

        // Order matters only in that the adapter and seek bar thumb must exist before initData
        // fills the list; the video area starts at the portrait 16:9 size.
        initSeekBar();
        initRecyclerView();
        setVideoPortLayoutSize();
    }

    private void initSeekBar() {
        // The thumb image is scaled to 12 by 20 dp, converted to pixels, before it is set on the
        // seek bar.
        int width = CommonMethod.dip2px(this, 12), height = CommonMethod.dip2px(this, 20);
        BitmapDrawable thumb = CommonMethod.getNewDrawable(this, R.mipmap.hx_album_video_details_seek_bar_circle, width, height);
        seekBar.setThumb(thumb);
    }

    private void initRecyclerView() {
        recyclerViewAdapter = new HXPhotoAlbumVideoDetailsRecyclerViewAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal list, so the files scroll sideways beneath the video.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this activity as the adapter's delegate, so the adapter's callbacks reach this
        // activity.
        recyclerViewAdapter.setDeleget(this);
    }

    @Override
    protected void initData() {
        getBundleData();
        initViewData();

        // getBundleData must run first, because index is still its default of 0 until the extra is
        // read.
        presenter.initData(frameLayout, index);
    }

    private void initViewData() {
        titleTxt.setText(R.string.hx_setting_album_type_video);
        titleRightRL.setVisibility(View.GONE);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "index" key is absent, so a missing key opens the first
        // file.
        index = bundle.getInt("index");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_album_video_details;
    }

    @Override
    protected void initListener() {

        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickBack();
            }
        });

        deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelDialog();
            }
        });

        shareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share, delete and both play buttons all act on whichever file the adapter
                // currently marks as selected.
                presenter.shareVideoFile(recyclerViewAdapter.getSelectVideoFile());
            }
        });

        videoPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickStartPlay(recyclerViewAdapter.getSelectVideoFile());
            }
        });

        seekBarPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickStartOrPause(recyclerViewAdapter.getSelectVideoFile());
            }
        });

        soundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSound();
            }
        });

        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip first, then send the new state, so the presenter gets the target mode
                // rather than the current one.
                isFullScreen = !isFullScreen;
                presenter.onClickFullScreen(isFullScreen);
            }
        });

        horLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFullScreen = !isFullScreen;
                presenter.onClickFullScreen(isFullScreen);
            }
        });

        initSeekBarLinsenter();
    }

    @Override
    public void showLandView() {
        fullScreenImg.setImageResource(R.mipmap.hx_white_fullscreen_off);
        horTitleRL.setVisibility(View.VISIBLE);
        hidePortLayoutView();
        // The size is set while the activity is still in portrait, before setRequestedOrientation,
        // so the landscape size has to swap the current screen width and height.
        setVideoLandLayoutSize();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars and lays content out beneath them. IMMERSIVE keeps
        // the bars hidden until the user swipes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void hideSeekBarView() {
        seekBarRL.setVisibility(View.GONE);
    }

    @Override
    public void showSeekBarView() {
        seekBarRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPortView() {
        fullScreenImg.setImageResource(R.mipmap.hx_white_fullscreen);
        horTitleRL.setVisibility(View.GONE);
        showPortLayoutView();
        setVideoPortLayoutSize();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setFlags changes only the bits inside the mask, and FLAG_LAYOUT_NO_LIMITS is outside the
        // FLAG_FULLSCREEN mask. So this call clears FLAG_FULLSCREEN and leaves the no-limits flag
        // as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void setVideoLandLayoutSize() {
        ViewGroup.LayoutParams lp;
        if (videoLayoutRL.getLayoutParams() != null) {
            lp = videoLayoutRL.getLayoutParams();
            // In portrait the screen is taller than wide, so swapping gives a landscape box; for
            // example, a 1080 by 2340 screen gives a 2340 by 1080 video area.
            lp.width = ScreenUtils.getScreenHeight();
            lp.height = ScreenUtils.getScreenWidth();
        } else {
            lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        }
        videoLayoutRL.setLayoutParams(lp);
    }

    /**
     * A return of focus can bring the system bars back, so in full-screen mode the same flags used
     * in showLandView are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private void setVideoPortLayoutSize() {
        ViewGroup.LayoutParams lp;
        if (videoLayoutRL.getLayoutParams() != null) {
            // Taking the smaller side gives the same width whatever the current orientation. The
            // height is 9/16 of it with integer division; for example, 1080 wide gives 1080*9/16 =
            // 607.
            int videoLength = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            lp = videoLayoutRL.getLayoutParams();
            lp.width = videoLength;
            lp.height = videoLength * 9 / 16;
        } else {
            int videoLength = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            lp = new ViewGroup.LayoutParams(videoLength, videoLength * 9 / 16);
        }
        videoLayoutRL.setLayoutParams(lp);
    }

    /**
     * Only the portrait chrome is hidden. The horizontal title, horTitleRL, is toggled separately
     * in showLandView and showPortView.
     */
    private void hidePortLayoutView() {
        curPageTxt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bottomBtnsLL.setVisibility(View.GONE);
        titleLayoutRL.setVisibility(View.GONE);
    }

    private void showPortLayoutView() {
        curPageTxt.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        bottomBtnsLL.setVisibility(View.VISIBLE);
        titleLayoutRL.setVisibility(View.VISIBLE);
    }

    private void initSeekBarLinsenter() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept on every change because the presenter is told only at onStopTrackingTouch,
                // when the drag is over.
                pos = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once per drag, using the last progress seen, instead of seeking on every
                // intermediate step.
                presenter.onMoveTimeShaftChange(pos);
            }
        });
    }

    @Override
    public void initRecyclerAdapter(ArrayList<HXPhotoAlbumFile> files, int index) {
        recyclerViewAdapter.setHxPhotoAlbumFiles(files);
        // Scrolls to the start index on the same frame as the data change; smoothScrollToPosition
        // animates rather than jumping.
        updateRecyclerViewSelect(index);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void updateRecyclerViewSelect(int index) {
        recyclerView.smoothScrollToPosition(index);
    }

    @Override
    public void loadSelectBigPic(HXPhotoAlbumFile file) {
        if (null == file) {
            return;
        }

        // If the path does not exist, nothing loads and bigPicFile keeps the previous file, so the
        // old picture stays on screen.
        File tmpFile = new File(file.getFilePath());
        if (tmpFile.exists()) {
            // The previous picture is loaded again as the thumbnail, so it stays visible while Glide
            // loads the new one; its drawable can't serve, as Glide releases it when this load starts.
            Glide.with(this).load(tmpFile).thumbnail(Glide.with(this).load(bigPicFile)).into(videoPlayBgImg);
            // Remembered so the next load can use it as its placeholder. On the first call it is
            // still null, so there is no thumbnail.
            bigPicFile = tmpFile;
        }
    }

    @Override
    public void disDelDialog() {
        // The dialog is null until the delete button is first pressed, so this is a no-op before
        // then and when it is already hidden.
        if (null != deleteAlbumFilesDlg && deleteAlbumFilesDlg.isShowing()) {
            deleteAlbumFilesDlg.dismiss();
        }
    }

    private void showDelDialog() {
        // Builds a new dialog on every press and replaces the field, so disDelDialog always acts
        // on the most recent one.
        deleteAlbumFilesDlg = new Dialog(HXPhotoAlbumVideoDetailsActivity.this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_album_delete, null);
        deleteAlbumFilesDlg.setContentView(view);
        int height = view.getHeight();
        // The layout params are read after setContentView, which attaches the view to the dialog
        // window and gives it params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Makes the dialog 120 dp narrower than the display, converted to pixels by dip2px.
        lp.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 120);
        view.setLayoutParams(lp);

        deleteAlbumFilesDlg.setCanceledOnTouchOutside(true);
        deleteAlbumFilesDlg.show();
        view.findViewById(R.id.txt_hx_album_file_del_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlbumFilesDlg.dismiss();
            }
        });

        view.findViewById(R.id.txt_hx_album_file_del_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog here; it stays open until the presenter calls
                // disDelDialog.
                presenter.deleteVideoFile(recyclerViewAdapter.getSelectVideoFile());
            }
        });
    }

    @Override
    public void onClickBack(boolean needRefresh) {
        // The change result is set only when the presenter reports a change, so the caller
        // refreshes only then.
        if (needRefresh) {
            setResult(HXAlbumConst.ALBUM_JUMP_DETAILS_RESPONSE_CHANGE);
        }
        finish();
    }

    @Override
    public void hideVideoImgBg() {
        videoPlayBgImg.setVisibility(View.GONE);
    }

    @Override
    public void showVideoImgBg() {
        videoPlayBgImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideoPlayImg() {
        videoPlayImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoPlayImg() {
        videoPlayImg.setVisibility(View.GONE);
    }

    @Override
    public void onClickVideoView(HXPhotoAlbumFile file, int index, int total) {
        // The adapter reports a zero-based index, and the page label is one-based; for example,
        // index 0 of 5 shows page 1 of 5.
        presenter.onClickVideoPager(file);
        setCurPage(index + 1, total);
    }

    @Override
    public void updatePlayTime(int progress, String curPlayTime) {
        playTimeTxt.setText(curPlayTime);
        // setProgress fires onProgressChanged with fromUser false, which keeps pos in step with
        // playback between drags.
        seekBar.setProgress(progress);
    }

    @Override
    public void changeSeekBarPlayImg(boolean isPlay) {
        seekBarPlayImg.setImageResource(isPlay ? R.mipmap.hx_album_video_details_seek_bar_play : R.mipmap.hx_album_video_details_seek_bar_pause);
    }

    @Override
    public void changeSoundImg(boolean isSound) {
        soundImg.setImageResource(isSound ? R.mipmap.hx_album_video_details_sound_open : R.mipmap.hx_album_video_details_sound_close);
    }

    @Override
    public void setCurPage(int curPage, int total) {
        // The page string resource takes two string arguments, the current page and then the
        // total, so both ints are turned into strings.
        curPageTxt.setText(String.format(getResources().getString(R.string.hx_setting_album_details_page), curPage + "", total + ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter decides how to leave, and super is not called, so the default back
        // handling never runs here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            presenter.onClickBack();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        // Hands the presenter this activity whenever it needs a context or host activity.
        return this;
    }
}
