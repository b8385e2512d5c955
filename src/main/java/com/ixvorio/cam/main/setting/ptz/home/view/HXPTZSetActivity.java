/*
 * Screen for PTZ settings that acts as the passive view of an MVP pair. It finds its layout views,
 * sends row clicks to the presenter, and exposes setters and show/hide methods that the presenter
 * calls back to update the move-track and speed labels, open bottom selection dialogs, and toggle
 * the proofreading row and its loading indicator. The two dialogs report the tapped option as an
 * index from 0 to 2 and leave closing to the presenter. initView must run before initListener,
 * because the listeners are attached to the views it finds, and initPresent must run before
 * initData.
 */
package com.ixvorio.cam.main.setting.ptz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.ptz.cruise.home.view.HXCruiseSetActivity;
import com.ixvorio.cam.main.setting.ptz.home.contract.HXPTZSetContract;
import com.ixvorio.cam.main.setting.ptz.home.presenter.HXPTZSetPresenter;
import com.ixvorio.cam.utils.CommonMethod;

/**
 * The generic arguments tie this activity to the contract's view and presenter types, so the
 * inherited presenter field has the contract's PTZSetPresenter type.
 */
public class HXPTZSetActivity extends BaseMVPActivity<HXPTZSetContract.PTZSetView, HXPTZSetContract.PTZSetPresenter> implements HXPTZSetContract.PTZSetView {

    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private RelativeLayout titleLeftRL;
    private RelativeLayout moveTractRL;
    private RelativeLayout ptzSpeedRL;
    private RelativeLayout proofreadingRL;
    private RelativeLayout proofreadingLoadingRL;
    private RelativeLayout cruiseRL;

    private TextView moveTractTxt;
    private TextView ptzSpeedTxt;
    private ImageView proofreadingLoadingImg;

    /**
     * Each show call replaces these with a new Dialog, so the hide methods can only dismiss the
     * dialog that was created most recently.
     */
    private Dialog moveTractDlg;
    private Dialog ptzSpeedDlg;

    @Override
    protected void initPresent(HXPTZSetContract.PTZSetPresenter presenter) {
        // Reassigning the parameter has no effect outside this method; only the field set on the
        // next line is what the rest of the activity uses.
        presenter = new HXPTZSetPresenter();
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        // The shared title bar has a right-side control that this screen does not use.
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_ptz);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        moveTractRL = findViewById(R.id.rl_hx_ptz_move_tract);
        ptzSpeedRL = findViewById(R.id.rl_hx_ptz_set_move_speed);
        proofreadingRL = findViewById(R.id.rl_hx_ptz_set_proofreading);
        proofreadingLoadingRL = findViewById(R.id.rl_hx_ptz_set_proofreading_loading);
        cruiseRL = findViewById(R.id.rl_hx_ptz_set_cruise_setting);
        moveTractTxt = findViewById(R.id.txt_hx_ptz_set_move_tract);
        ptzSpeedTxt = findViewById(R.id.txt_hx_ptz_set_move_speed);
        proofreadingLoadingImg = findViewById(R.id.img_hx_ptz_set_proofreading_loading);

        // The animation starts once here and keeps running, so whether it is seen depends only on
        // the visibility of proofreadingLoadingRL.
        initLoadintAnimation();

        // Both rows start hidden, and nothing in this class makes them visible again, so their
        // click listeners and the move-track dialog path stay unreachable unless another caller
        // shows them.
        cruiseRL.setVisibility(View.GONE);
        moveTractRL.setVisibility(View.GONE);
    }

    private void initLoadintAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.hx_dlg_formatting_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator makes the loaded animation advance at a constant rate instead of
        // using the resource's own easing.
        animation.setInterpolator(interpolator);
        proofreadingLoadingImg.startAnimation(animation);
    }

    @Override
    protected void initData() {
        // Uses the field set by initPresent, so a null presenter here would throw.
        presenter.initData();
    }

    @Override
    protected void initListener() {
        // Each listener does nothing itself except go back, open the cruise screen, or call the
        // presenter, which then drives this view through the interface methods below.
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });

        moveTractRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickMoveTract();
            }
        });

        ptzSpeedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickPTZSpeed();
            }
        });

        proofreadingRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickProofreading();
            }
        });

        cruiseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToSetCruise();
            }
        });
    }

    /**
     * Navigates directly without going through the presenter, unlike the other rows.
     */
    private void jumpToSetCruise() {
        Intent cruiseIntent = new Intent();
        cruiseIntent.setClass(this, HXCruiseSetActivity.class);
        startActivity(cruiseIntent);
    }

    private void onClickBack() {
        this.finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_ptz_set;
    }

    @Override
    public void setMoveTract(String moveTract) {
        moveTractTxt.setText(moveTract);
    }

    @Override
    public void showMoveTractDialog(int selectPos) {
        // Dialog views are rebuilt on every call, so the checkmarks always reflect the selectPos
        // passed in, not any earlier dialog state.
        moveTractDlg = new Dialog(HXPTZSetActivity.this, R.style.dialog_alert);
        View moveTractView = LayoutInflater.from(HXPTZSetActivity.this).inflate(R.layout.hx_dlg_move_tract_select, null);
        moveTractDlg.setContentView(moveTractView);
        //调整dialog背景大小
        moveTractView.getHeight();
        // setContentView has to come first. The view was inflated without a parent, so it only has
        // layout params once the dialog's window has attached it. The width is the screen width
        // minus 32dp; for example, a 1080px screen at density 3 gives 1080 - 96 = 984px, which
        // leaves 16dp on each side.
        ViewGroup.LayoutParams layoutParams = moveTractView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        moveTractView.setLayoutParams(layoutParams);

        // Bottom gravity makes y an upward offset from the bottom edge, so the dialog floats 16dp
        // above it.
        moveTractDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams moveTractLayoutParams = moveTractDlg.getWindow().getAttributes();
        moveTractLayoutParams.y = CommonMethod.dip2px(this, 16);
        moveTractDlg.getWindow().setAttributes(moveTractLayoutParams);
        moveTractDlg.setCanceledOnTouchOutside(true);

        moveTractDlg.show();

        ImageView movingObjectsImg = moveTractView.findViewById(R.id.img_hx_ptz_set_track_moving_objects);
        ImageView peopleOrPetsImg = moveTractView.findViewById(R.id.img_hx_ptz_set_only_track_people_or_pets);
        ImageView peopleImg = moveTractView.findViewById(R.id.img_hx_ptz_set_track_people_only);

        // 0 marks moving objects and 1 marks people or pets. Any other value, including negatives
        // or 3, marks people only.
        if (selectPos == 0) {
            movingObjectsImg.setImageResource(R.mipmap.hx_common_select_selected);
            peopleOrPetsImg.setImageResource(R.mipmap.hx_common_select_normal);
            peopleImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else if (selectPos == 1) {
            movingObjectsImg.setImageResource(R.mipmap.hx_common_select_normal);
            peopleOrPetsImg.setImageResource(R.mipmap.hx_common_select_selected);
            peopleImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else {
            movingObjectsImg.setImageResource(R.mipmap.hx_common_select_normal);
            peopleOrPetsImg.setImageResource(R.mipmap.hx_common_select_normal);
            peopleImg.setImageResource(R.mipmap.hx_common_select_selected);
        }

        // Cancel only closes the dialog and does not notify the presenter.
        moveTractView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMoveTractDialog();
            }
        });

        moveTractView.findViewById(R.id.rl_hx_ptz_set_track_moving_objects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting an option does not close the dialog here; the presenter is expected to
                // call hideMoveTractDialog when it accepts the choice.
                presenter.onClickSelectMoveTract(0);
            }
        });

        moveTractView.findViewById(R.id.rl_hx_ptz_set_only_track_people_or_pets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectMoveTract(1);
            }
        });

        moveTractView.findViewById(R.id.rl_hx_ptz_set_track_people_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectMoveTract(2);
            }
        });
    }

    @Override
    public void hideMoveTractDialog() {
        // Returns quietly if no dialog has been created yet, and dismisses only a showing dialog,
        // so repeated calls do nothing.
        if (moveTractDlg == null) return;
        if (moveTractDlg.isShowing()) {
            moveTractDlg.dismiss();
        }
    }

    @Override
    public void setPTZSpeed(String ptzSpeed) {
        ptzSpeedTxt.setText(ptzSpeed);
    }

    @Override
    public void showPTZSpeedDialog(int selectPos) {
        // Built the same way as the move-track dialog: full width minus 32dp, anchored 16dp above
        // the bottom, and cancellable by tapping outside.
        ptzSpeedDlg = new Dialog(HXPTZSetActivity.this, R.style.dialog_alert);
        View ptzSpeedView = LayoutInflater.from(HXPTZSetActivity.this).inflate(R.layout.hx_dlg_ptz_speed_select, null);
        ptzSpeedDlg.setContentView(ptzSpeedView);
        //调整dialog背景大小
        ptzSpeedView.getHeight();
        ViewGroup.LayoutParams layoutParams = ptzSpeedView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        ptzSpeedView.setLayoutParams(layoutParams);

        ptzSpeedDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams ptzSpeedLayoutParams = ptzSpeedDlg.getWindow().getAttributes();
        ptzSpeedLayoutParams.y = CommonMethod.dip2px(this, 16);
        ptzSpeedDlg.getWindow().setAttributes(ptzSpeedLayoutParams);
        ptzSpeedDlg.setCanceledOnTouchOutside(true);

        ptzSpeedDlg.show();

        ImageView highImg = ptzSpeedView.findViewById(R.id.img_hx_ptz_speed_high);
        ImageView midImg = ptzSpeedView.findViewById(R.id.img_hx_ptz_speed_middle);
        ImageView lowImg = ptzSpeedView.findViewById(R.id.img_hx_ptz_speed_low);

        // 0 marks high and 1 marks middle. Any other value falls through to low.
        if (selectPos == 0) {
            highImg.setImageResource(R.mipmap.hx_common_select_selected);
            midImg.setImageResource(R.mipmap.hx_common_select_normal);
            lowImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else if (selectPos == 1) {
            highImg.setImageResource(R.mipmap.hx_common_select_normal);
            midImg.setImageResource(R.mipmap.hx_common_select_selected);
            lowImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else {
            highImg.setImageResource(R.mipmap.hx_common_select_normal);
            midImg.setImageResource(R.mipmap.hx_common_select_normal);
            lowImg.setImageResource(R.mipmap.hx_common_select_selected);
        }

        // As in the move-track dialog, cancel only dismisses, while the option rows below report
        // their index to the presenter and leave dismissal to it.
        ptzSpeedView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePTZSpeedDialog();
            }
        });

        ptzSpeedView.findViewById(R.id.rl_hx_ptz_speed_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectPTZSpeed(0);
            }
        });

        ptzSpeedView.findViewById(R.id.rl_hx_ptz_speed_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectPTZSpeed(1);
            }
        });

        ptzSpeedView.findViewById(R.id.rl_hx_ptz_speed_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectPTZSpeed(2);
            }
        });
    }

    @Override
    public void hidePTZSpeedDialog() {
        if (ptzSpeedDlg == null) return;
        if (ptzSpeedDlg.isShowing()) {
            ptzSpeedDlg.dismiss();
        }
    }

    @Override
    public void showProofreadingLoding() {
        // The loading row and the proofreading row are toggled independently; the presenter
        // decides which combination is visible while proofreading runs.
        proofreadingLoadingRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProofreadingLoding() {
        proofreadingLoadingRL.setVisibility(View.GONE);
    }

    @Override
    public void showProofreadingLayout() {
        proofreadingRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProofreadingLayout() {
        proofreadingRL.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter obtain an Activity, and with it a Context, through the contract
        // without depending on this class.
        return this;
    }
}
