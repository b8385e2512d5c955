/*
 * Drives a settings screen with five on/off switch rows: indicator light, recording voice, flip
 * chip, time watermark and logo watermark. A row click never changes its switch directly; it sends
 * the presenter the opposite of the row's cached flag. The presenter answers through the matching
 * change…Status callback, which stores the new flag and swaps the icon. The cached flags and icons
 * therefore change only when the presenter reports a state. The title bar reuses shared layout
 * ids: only its left button is wired, and it closes the screen.
 */
package com.ixvorio.cam.main.setting.other.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.other.contract.HXOtherSettingContract;
import com.ixvorio.cam.main.setting.other.presenter.HXOtherSettingPresenter;

public class HXOtherSettingActivity extends BaseMVPActivity<HXOtherSettingContract.OtherSettingView, HXOtherSettingContract.OtherSettingPresenter>
        implements HXOtherSettingContract.OtherSettingView{

    private RelativeLayout titleRL;
    private RelativeLayout titleLeftRL;
    private RelativeLayout titleRightRL;
    private TextView titleTxt;

    private RelativeLayout indicatorLightRL;
    private RelativeLayout recordingVoiceRL;
    private RelativeLayout flipChipRL;
    private RelativeLayout timeWatermarkRL;
    private RelativeLayout logoWatermarkRL;

    private ImageView indicatorLightImg;
    private ImageView recordingVoiceImg;
    private ImageView flipChipImg;
    private ImageView timeWatermarkImg;
    private ImageView logoWatermarkImg;

    /**
     * Last state the presenter reported for each switch. All start false, so a click before any
     * report asks the presenter to turn that switch on.
     */
    private boolean isIndicatorLightOpen;
    private boolean isRecordingVoiceOpen;
    private boolean isFlipChipOpen;
    private boolean isTimeWatermarkOpen;
    private boolean isLogoWatermarkOpen;

    @Override
    protected void initPresent(HXOtherSettingContract.OtherSettingPresenter otherSettingPresenter) {
        presenter = new HXOtherSettingPresenter();
    }

    @Override
    protected void initView() {
        // 标题group
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        // The shared title bar's right-hand area gets no click listener in this class, so it is
        // hidden here.
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_other);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        titleRL = findViewById(R.id.rl_hx_common_title);
        // The title bar background is set to white from code, overriding whatever the shared
        // layout gives it.
        titleRL.setBackgroundColor(getResources().getColor(R.color.white));

        indicatorLightRL = findViewById(R.id.rl_hx_indicator_light);
        recordingVoiceRL = findViewById(R.id.rl_hx_other_setting_recording_voice);
        flipChipRL = findViewById(R.id.rl_hx_other_setting_flip_chip);
        timeWatermarkRL = findViewById(R.id.rl_hx_other_setting_time_watermark);
        logoWatermarkRL = findViewById(R.id.rl_hx_other_setting_logo_watermark);

        indicatorLightImg = findViewById(R.id.img_hx_indicator_light);
        recordingVoiceImg = findViewById(R.id.img_hx_other_setting_recording_voice);
        flipChipImg = findViewById(R.id.img_hx_other_setting_flip_chip);
        timeWatermarkImg = findViewById(R.id.img_hx_other_setting_time_watermark);
        logoWatermarkImg = findViewById(R.id.img_hx_other_setting_logo_watermark);

        // These two rows still get listeners in initListener, but a GONE view takes no taps, so
        // their toggles cannot be triggered from this screen.
        logoWatermarkRL.setVisibility(View.GONE);
        recordingVoiceRL.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Until the presenter calls the change methods below, the switch icons are whatever the
        // layout provides and the flags stay false.
        presenter.initData();
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });

        indicatorLightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is not flipped here. If the flag is false and the user taps twice
                // before the callback arrives, both taps send true.
                presenter.onClickIndicatorLightStatus(!isIndicatorLightOpen);
            }
        });

        recordingVoiceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickRecordingVoiceStatus(!isRecordingVoiceOpen);
            }
        });

        flipChipRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickFlipChipStatus(!isFlipChipOpen);
            }
        });

        timeWatermarkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickTimeWatermarkStatus(!isTimeWatermarkOpen);
            }
        });

        logoWatermarkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickLogoWatermarkStatus(!isLogoWatermarkOpen);
            }
        });
    }

    private void onClickBack() {
        // Closing the activity is all the back button does; this class itself holds nothing that
        // needs releasing.
        finish();
    }

    @Override
    public void changeIndicatorLightStatus(boolean open) {
        // The flag is stored before the icon is set, and the next click on this row sends its
        // negation.
        isIndicatorLightOpen = open;
        indicatorLightImg.setImageResource(open ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeRecordingVoiceStatus(boolean open) {
        isRecordingVoiceOpen = open;
        recordingVoiceImg.setImageResource(open ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeFlipChipStatus(boolean open) {
        isFlipChipOpen = open;
        flipChipImg.setImageResource(open ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeTimeWatermarkStatus(boolean open) {
        isTimeWatermarkOpen = open;
        timeWatermarkImg.setImageResource(open ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeLogoWatermarkStatus(boolean open) {
        isLogoWatermarkOpen = open;
        logoWatermarkImg.setImageResource(open ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_other;
    }
}
