/*
 * Builds the SD card settings screen. It shows a fixed value on an arc progress bar, closes the
 * activity from the back arrow, and opens a bottom-anchored dialog to confirm formatting. The base
 * activity gets the layout from getLayoutView and calls the init hooks. initView must find the
 * views before initListener attaches handlers to them. Confirming in the dialog only switches its
 * content to a loading state and stops outside taps from closing it.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.contract.HXSDCardManagerContract;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.presenter.HXSDCardManagerPresenter;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.widget.ArcProgressBar;
import com.ixvorio.cam.utils.CommonMethod;

public class HXSDCardManagerActivity
        extends BaseMVPActivity<HXSDCardManagerContract.SDCardManagerView, HXSDCardManagerContract.SDCardManagerPresenter>
        implements HXSDCardManagerContract.SDCardManagerView {
    private ArcProgressBar arcProgressBar;
    private RelativeLayout titleRightRL;
    private RelativeLayout titleLeftRL;
    private TextView titleTxt;
    private RelativeLayout formatRL;
    /**
     * Holds the most recently created format dialog. Each call to showFormatDlg replaces it, and
     * the dialog's cancel button dismisses whichever dialog this field points to.
     */
    private Dialog formatDlg;

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_sd_card_manager;
    }

    @Override
    protected void initPresent(HXSDCardManagerContract.SDCardManagerPresenter presenter) {
        // The presenter passed in is ignored; a new HXSDCardManagerPresenter is stored in the
        // inherited field instead.
        this.presenter = new HXSDCardManagerPresenter();
    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_title);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        formatRL = findViewById(R.id.rl_hx_sd_card_manager_format);
        arcProgressBar = findViewById(R.id.arc_progress);
        // The arc shows a constant 72, not a value obtained from the presenter or from the card.
        arcProgressBar.setCurrentProgress(72);
        arcProgressBar.refresh();
    }

    @Override
    protected void initData() {
        // Sets the same title view that initView also sets, so the text on screen is whichever of
        // the two runs last.
        titleTxt.setText(R.string.hx_sd_record_manager_setting_card);
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        formatRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormatDlg();
            }
        });
    }

    private void onClickBack() {
        finish();
    }

    private void showFormatDlg() {
        // A new dialog is built on every tap, so opening it again never reuses an earlier
        // instance.
        formatDlg = new Dialog(this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_sd_card_format, null);
        formatDlg.setContentView(view);
        final int height = view.getHeight();
        ViewGroup.LayoutParams lp;
        lp = view.getLayoutParams();
        // dialog spans the screen width minus a 16dp margin on each side
        lp.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        // With a 1080 px screen where 32dp converts to 96 px, the applied width is 984 px.
        view.setLayoutParams(lp);
        formatDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = formatDlg.getWindow().getAttributes();
        // With bottom gravity, y is an offset from the bottom edge, so the dialog sits 16dp above
        // the bottom of the screen.
        wl.y = CommonMethod.dip2px(this, 16);
        formatDlg.getWindow().setAttributes(wl);
        // Before confirmation, tapping outside closes the dialog; the confirm handler turns this
        // off.
        formatDlg.setCanceledOnTouchOutside(true);
        formatDlg.show();
        final RelativeLayout formattingLL = view.findViewById(R.id.rl_hx_formatting_loading);
        final LinearLayout formatChoosLL = view.findViewById(R.id.ll_hx_format_choose);
        final TextView formatTipTxt = view.findViewById(R.id.txt_hx_format_tip);
        ImageView loadingImg = view.findViewById(R.id.img_hx_formatting_loading);
        // The loading animation starts as soon as the dialog opens, before any confirmation, and
        // the linear interpolator keeps its rate constant.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.hx_dlg_formatting_loading);
        operatingAnim.setInterpolator(new LinearInterpolator());
        loadingImg.startAnimation(operatingAnim);
        view.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatDlg.dismiss();
            }
        });
        view.findViewById(R.id.txt_hx_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch the dialog from the confirmation prompt to the formatting progress state
                formatDlg.setCanceledOnTouchOutside(false);
                // The back key can still cancel the dialog, since only outside-tap cancelling was
                // turned off above.
                formatTipTxt.setVisibility(View.GONE);
                formatChoosLL.setVisibility(View.GONE);
                formattingLL.setVisibility(View.VISIBLE);
            }
        });

    }
}
