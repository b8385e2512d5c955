/*
 * Hosts the motion detection area screen and forwards its taps to the presenter. The title-bar
 * back button and the back key call onClickBack, while the full and part rows call
 * onClickAreaDetection with 0 and 1. The presenter calls back into the show, hide and status
 * methods to switch the surface, rect overlay, tip and selection icons. It also reads
 * getSurfaceHolder and getActivity to draw the video on the UI thread. The surface and the rect
 * overlay are given one 16:9 size in initView.
 */
package com.ixvorio.cam.main.setting.detect.area.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.detect.area.contract.HXDetectionAreaContract;
import com.ixvorio.cam.main.setting.detect.area.presenter.HXDetectionAreaPresenter;
import com.ixvorio.cam.main.setting.detect.area.widget.HXDetectionAreaRectView;

public class HXDetectionAreaActivity extends BaseMVPActivity<HXDetectionAreaContract.DetectionAreaView,
        HXDetectionAreaContract.DetectionAreaPresenter> implements HXDetectionAreaContract.DetectionAreaView {

    private TextView titleTxt;
    private RelativeLayout titleLeftRL;
    private RelativeLayout titleRightRL;
    private RelativeLayout areaFullRL;
    private RelativeLayout areaPartRL;
    private SurfaceView surfaceView;
    private ImageView areaFullSelectImg;
    private ImageView areaPartSelectImg;
    private LinearLayout areaPartTipLL;
    private HXDetectionAreaRectView areaRectView;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void initPresent(HXDetectionAreaContract.DetectionAreaPresenter presenter) {
        // The parameter is not used; the field is set to a new HXDetectionAreaPresenter instead.
        this.presenter = new HXDetectionAreaPresenter();
    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_detect_set_motion_detection_area);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);

        areaFullRL = findViewById(R.id.rl_hx_set_motion_detection_area_full);
        areaPartRL = findViewById(R.id.rl_hx_set_motion_detection_area_part);
        areaFullSelectImg = findViewById(R.id.img_hx_set_motion_detection_area_full);
        areaPartSelectImg = findViewById(R.id.img_hx_set_motion_detection_area_part);
        areaPartTipLL = findViewById(R.id.ll_hx_set_motion_detection_area_part_tip);
        areaRectView = findViewById(R.id.rv_hx_set_motion_detection_area_part);
        surfaceView = findViewById(R.id.suv_hx_set_motion_detection_area_part);
        // The holder is kept so the presenter can draw the player into its surface and read the
        // surface frame size.
        surfaceHolder = surfaceView.getHolder();

        // Both views get the same size so the overlay covers the video exactly. Width is the
        // shorter screen side and height is width * 9 / 16; for example, a 1080 x 2340 screen
        // gives 1080 x 607 after integer division.
        setVideoPortLayoutSize();
        setVideoRectViewLayoutSize();
    }

    @Override
    protected void initData() {
        // The screen opens on the full area, so no video is requested until the part area is
        // chosen.
        presenter.initData(0);
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickBack();
            }
        });

        areaFullRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects the full area and 1 the part area, matching the presenter's checks
                // against 0.
                presenter.onClickAreaDetection(0);
            }
        });
        areaPartRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickAreaDetection(1);
            }
        });
    }

    @Override
    public void onClickBack() {
        // Reached only through the presenter, after it has stopped any player.
        finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_detection_area;
    }

    private void setVideoPortLayoutSize() {
        ViewGroup.LayoutParams videoPortParam = null;
        // Inflated params are reused when present, keeping their layout-specific type; otherwise a
        // plain ViewGroup.LayoutParams is built.
        if (surfaceView.getLayoutParams() != null) {
            int width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            videoPortParam = surfaceView.getLayoutParams();
            videoPortParam.width = width;
            videoPortParam.height = width * 9 / 16;
        } else {
            int width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            videoPortParam = new ViewGroup.LayoutParams(width, width * 9 / 16);
        }
        surfaceView.setLayoutParams(videoPortParam);
    }

    private void setVideoRectViewLayoutSize() {
        ViewGroup.LayoutParams rectViewParam = null;
        if (areaRectView.getLayoutParams() != null) {
            int width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            rectViewParam = areaRectView.getLayoutParams();
            rectViewParam.width = width;
            rectViewParam.height = width * 9 / 16;
        } else {
            int width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            rectViewParam = new ViewGroup.LayoutParams(width, width * 9 / 16);
        }
        // Uses the same size as the surface view so the overlay lines up with it.
        areaRectView.setLayoutParams(rectViewParam);
    }

    @Override
    public void showSurfaceView() {
        surfaceView.setVisibility(View.VISIBLE);
        // The rect overlay is always shown and hidden together with the surface.
        areaRectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSurfaceView() {
        surfaceView.setVisibility(View.GONE);
        areaRectView.setVisibility(View.GONE);
    }

    @Override
    public void showAreaPartTip() {
        areaPartTipLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAreaPartTip() {
        areaPartTipLL.setVisibility(View.GONE);
    }

    @Override
    public void changeAreaFullStatus(boolean isSelect) {
        // The selected or normal icon is chosen from the flag; the presenter always sets the two
        // rows to opposite states.
        areaFullSelectImg.setImageResource(
                isSelect ? R.mipmap.hx_common_select_selected : R.mipmap.hx_common_select_normal);
    }

    @Override
    public void changeAreaPartStatus(boolean isSelect) {
        areaPartSelectImg.setImageResource(
                isSelect ? R.mipmap.hx_common_select_selected : R.mipmap.hx_common_select_normal);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the presenter so the player is disconnected before finish. false
            // is returned and super.onKeyDown is not called for this key.
            presenter.onClickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter post surface work with runOnUiThread.
        return this;
    }
}
