/*
 * Runs the detection settings screen: every switch, sensitivity row and time-period action goes to
 * an HXDetectSetPresenter, and the presenter calls back through the DetectSetView methods to set
 * icons, texts, sub-row visibility, the time-period list and the sensitivity dialog. The isOpen
 * flags change only in the change...Status callbacks, and the switch handlers send their negation,
 * so the presenter's reports decide each switch's state. Time-period rows reach this class as the
 * adapter's delegate. Adding a period and editing the detection area start other activities
 * without waiting for a result.
 */
package com.ixvorio.cam.main.setting.detect.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.detect.area.view.HXDetectionAreaActivity;
import com.ixvorio.cam.main.setting.detect.home.adapter.HXTimePeriodAdapter;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.home.contract.HXDetectSetContract;
import com.ixvorio.cam.main.setting.detect.home.presenter.HXDetectSetPresenter;
import com.ixvorio.cam.main.setting.detect.timeperiod.view.HXTimePeriodActivity;
import com.ixvorio.cam.utils.CommonMethod;

import java.util.List;

/**
 * Serves both as the presenter's view and as the time-period adapter's delegate; presenter is a
 * field inherited from BaseMVPActivity and is set in initPresent.
 */
public class HXDetectSetActivity extends BaseMVPActivity<HXDetectSetContract.DetectSetView, HXDetectSetContract.DetectSetPresenter>
        implements HXDetectSetContract.DetectSetView, HXTimePeriodAdapter.HXTimePeriodAdapterDelegate {

    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private RelativeLayout titleLeftRL;
    /**
     * Clickable rows, each given a listener in initListener.
     */
    private RelativeLayout motionDetectionRL;
    /**
     * Sub-rows that appear and disappear with their parent switch through the
     * show/hide...ChildView methods.
     */
    private RelativeLayout moveSensitivityAdjustmentLayoutRL;
    private RelativeLayout motionDetectionAreaRL;
    private RelativeLayout soundDetectionRL;
    private RelativeLayout soundSensitivityAdjustmentLayoutRL;
    private RelativeLayout moveTagRL;
    private LinearLayout addTimePeriodLL;

    private ImageView motionDetectionImg;
    private ImageView soundDetectionImg;
    private ImageView moveTagImg;
    private ImageView coAlarmDetectionImg;
    private ImageView smokeAlarmDetectionImg;
    private ListView timePeriodLV;

    private TextView sensitivityAdjustmentTxt;
    private TextView motionDetectionAreaTxt;
    private TextView soundEnsitivityAdjustmentTxt;


    private RelativeLayout coAlarmDetectionRL;
    private RelativeLayout smokeAlarmDetectionRL;

    /**
     * Last switch states the presenter reported. They start false, and each click sends the
     * opposite value as the requested new state.
     */
    private boolean isOpenMotionDetection;
    private boolean isOpenSoundDetection;
    private boolean isOpenMoveTag;
    private boolean isOpenCOAlarmDetection;
    private boolean isOpenSmokeAlarmDetection;

    /**
     * The most recently built sensitivity dialog. Each showSensitivityAdjustmentSetDlg call
     * replaces it, so hideSensitivityAdjustmentSetDlg reaches only the newest one.
     */
    private Dialog sensitivityAdjustmentSetDlg;
    private int sensitivityAdjustmentType = 0; // 0移动侦测灵敏度 1声音侦测灵敏度

    /**
     * Created on the first initTimePeriodListView call and reused by every later call.
     */
    private HXTimePeriodAdapter hxTimePeriodAdapter;


    @Override
    protected void initPresent(HXDetectSetContract.DetectSetPresenter presenter) {
        // Ignores the argument and puts a new HXDetectSetPresenter into the inherited presenter
        // field, which the click handlers and delegate callbacks below call into.
        this.presenter = new HXDetectSetPresenter();
    }

    @Override
    protected void initView() {
        // Looks up the views that the listeners and callbacks use. initListener dereferences these
        // fields, so the lookup must have run before it.
        titleRightRL = (RelativeLayout) findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = (TextView) findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_detect);
        titleLeftRL = (RelativeLayout) findViewById(R.id.rl_hx_common_left);
        motionDetectionRL = (RelativeLayout) findViewById(R.id.rl_hx_motion_detection);
        moveSensitivityAdjustmentLayoutRL = (RelativeLayout) findViewById(R.id.rl_hx_move_sensitivity_adjustment_layout);
        motionDetectionAreaRL = (RelativeLayout) findViewById(R.id.rl_hx_motion_detection_area);
        soundDetectionRL = (RelativeLayout) findViewById(R.id.rl_hx_sound_detection);
        soundSensitivityAdjustmentLayoutRL = (RelativeLayout) findViewById(R.id.rl_hx_detect_set_sound_sensitivity_adjustment);
        moveTagRL = (RelativeLayout) findViewById(R.id.rl_hx_move_tag);
        addTimePeriodLL = (LinearLayout) findViewById(R.id.ll_hx_add_time_period);
        motionDetectionImg = (ImageView) findViewById(R.id.img_hx_motion_detection);
        soundDetectionImg = (ImageView) findViewById(R.id.img_hx_sound_detection);
        moveTagImg = (ImageView) findViewById(R.id.img_hx_move_tag);
        sensitivityAdjustmentTxt = (TextView) findViewById(R.id.txt_hx_ensitivity_adjustment);
        motionDetectionAreaTxt = (TextView) findViewById(R.id.txt_hx_motion_detection_area);
        soundEnsitivityAdjustmentTxt = (TextView) findViewById(R.id.txt_hx_detect_set_sound_sensitivity_adjustment);
        timePeriodLV = (ListView) findViewById(R.id.lv_hx_time_period);
    }

    @Override
    public void initTimePeriodListView(List<HXTimePeriod> data) {

        // The first call builds the adapter and registers this activity as its delegate, so row
        // events arrive in onClickTimePeriodItem and onClickTimePeriodEnable. Later calls only
        // swap the data and refresh the rows.
        if (null == hxTimePeriodAdapter) {
            hxTimePeriodAdapter = new HXTimePeriodAdapter(HXDetectSetActivity.this, data);
            hxTimePeriodAdapter.setDelegate(HXDetectSetActivity.this);
            timePeriodLV.setAdapter(hxTimePeriodAdapter);
        } else {
            hxTimePeriodAdapter.updateData(data);
            hxTimePeriodAdapter.notifyDataSetChanged();
        }
        // Sizes the list to its rows at 64 per row, passed through CommonMethod.dip2px. For
        // example, 3 periods ask dip2px for 192, and an empty list asks it for 0.
        ViewGroup.LayoutParams lp = timePeriodLV.getLayoutParams();
        lp.height = CommonMethod.dip2px(HXDetectSetActivity.this,64 * data.size());//64为item的高度
        timePeriodLV.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_detect_set;
    }

    @Override
    protected void initData() {
        // Only delegates. Nothing on screen is filled in here.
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
        motionDetectionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag false, each tap sends true until the presenter calls
                // changeMotionDetectionStatus(true). Until then the icon and the flag stay as they
                // were.
                presenter.onClickMotionDetection(!isOpenMotionDetection);
            }
        });
        soundDetectionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as motion detection, with changeSoundDetectionStatus
                // updating the flag.
                presenter.onClickSoundDetection(!isOpenSoundDetection);
            }
        });
        moveTagRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern, with changeMoveTagStatus updating the flag.
                presenter.onClickMoveTag(!isOpenMoveTag);
            }
        });
        moveSensitivityAdjustmentLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type code 0 gives the motion dialog texts in showSensitivityAdjustmentSetDlg.
                // The sound row below passes 1.
                presenter.onClickSensitivityAdjustment(0);
            }
        });
        soundSensitivityAdjustmentLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSensitivityAdjustment(1);
            }
        });
        addTimePeriodLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No period is passed when adding, so jumpToTimePeriod puts only isAdd into the
                // extras.
                jumpToTimePeriod(true, null);
            }
        });
        motionDetectionAreaRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMotionDetectionArea();
            }
        });
    }

    /**
     * Starts the area screen with no extras and no result expected back.
     */
    private void jumpToMotionDetectionArea() {
        Intent intent = new Intent();
        intent.setClass(this, HXDetectionAreaActivity.class);
        this.startActivity(intent);
    }

    /**
     * Always sets isAdd, and adds the period under the key timePeriod only when editing.
     * putSerializable accepts it only because HXTimePeriod is Serializable.
     */
    private void jumpToTimePeriod(boolean isAdd, HXTimePeriod timePeriod) {
        Bundle bundle = new Bundle();
        if (!isAdd)
            bundle.putSerializable("timePeriod", timePeriod);
        bundle.putBoolean("isAdd", isAdd);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, HXTimePeriodActivity.class);
        this.startActivity(intent);
    }

    /**
     * Builds a new dialog for the given type (0 is motion, any other value is sound) with level
     * select marked, and records type in sensitivityAdjustmentType. A level tap reports type and
     * level to the presenter, while Cancel only closes the dialog.
     */
    @Override
    public void showSensitivityAdjustmentSetDlg(final int type, int select) {

        this.sensitivityAdjustmentType = type;

        // A new Dialog on every call, so the field now points here and an earlier dialog is left
        // to itself.
        sensitivityAdjustmentSetDlg = new Dialog(this, R.style.dialog_alert);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_sensitivity_adjustment_set, null);
        sensitivityAdjustmentSetDlg.setContentView(layoutView);
        int height = layoutView.getHeight();
        ViewGroup.LayoutParams para = layoutView.getLayoutParams();
        // Width is the screen width less 32 dp through dip2px. For example, on a 1080 px screen
        // where dip2px(32) returns 96, the width is 984.
        para.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        layoutView.setLayoutParams(para);
        sensitivityAdjustmentSetDlg.getWindow().setGravity(Gravity.BOTTOM);//设置dialog在布局中的位置
        WindowManager.LayoutParams lp = sensitivityAdjustmentSetDlg.getWindow().getAttributes();
        lp.y = CommonMethod.dip2px(this,16);//调整dialog在垂直方向的位置
        sensitivityAdjustmentSetDlg.getWindow().setAttributes(lp);
        // An outside touch closes the dialog the same way Cancel does, without telling the
        // presenter.
        sensitivityAdjustmentSetDlg.setCanceledOnTouchOutside(true);
        // Shown before its rows are filled in. The child views already exist in the inflated
        // layoutView, so looking them up afterwards still works.
        sensitivityAdjustmentSetDlg.show();

        TextView titleTxt = (TextView) layoutView.findViewById(R.id.txt_sensitivity_adjustment_title);
        TextView tipTxt = (TextView) layoutView.findViewById(R.id.txt_sensitivity_adjustment_tip);
        ImageView highLevelImg = (ImageView) layoutView.findViewById(R.id.img_hx_ensitivity_adjustment_high);
        ImageView middleLevelImg = (ImageView) layoutView.findViewById(R.id.img_hx_sensitivity_adjustment_middle);
        ImageView lowLevelImg = (ImageView) layoutView.findViewById(R.id.img_hx_sensitivity_adjustment_low);

        // Only type 0 gets the motion texts. Any other value falls through to the sound texts.
        if (type == 0) {
            titleTxt.setText(R.string.hx_detect_set_move_sensitivity_adjustment_dlg_title);
            tipTxt.setText(R.string.hx_detect_set_move_sensitivity_adjustment_dlg_tip);
        } else {
            titleTxt.setText(R.string.hx_detect_set_sound_sensitivity_adjustment_dlg_title);
            tipTxt.setText(R.string.hx_detect_set_sound_sensitivity_adjustment_dlg_tip);
        }
        // select is the level currently selected: 0 high, 1 middle, and any other value low.
        // Exactly one of the three icons shows as selected.
        if (select == 0) {
            highLevelImg.setImageResource(R.mipmap.hx_common_select_selected);
            middleLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
            lowLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else if (select == 1) {
            highLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
            middleLevelImg.setImageResource(R.mipmap.hx_common_select_selected);
            lowLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else {
            highLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
            middleLevelImg.setImageResource(R.mipmap.hx_common_select_normal);
            lowLevelImg.setImageResource(R.mipmap.hx_common_select_selected);
        }

        // Cancel dismisses the dialog and sends no level.
        layoutView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sensitivityAdjustmentSetDlg.dismiss();
            }
        });
        // The listeners use the final type captured for this dialog. The level codes 0, 1 and 2
        // match the select values that mark the selection, and the dialog stays open until the
        // presenter hides it.
        layoutView.findViewById(R.id.rl_hx_ensitivity_adjustment_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectSensitivityAdjustmentType(type, 0);
            }
        });
        layoutView.findViewById(R.id.rl_hx_sensitivity_adjustment_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectSensitivityAdjustmentType(type, 1);
            }
        });
        layoutView.findViewById(R.id.rl_hx_sensitivity_adjustment_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSelectSensitivityAdjustmentType(type, 2);
            }
        });
    }

    @Override
    public void hideSensitivityAdjustmentSetDlg() {
        // Does nothing when no dialog was ever built or the latest one is already closed.
        if (sensitivityAdjustmentSetDlg != null && sensitivityAdjustmentSetDlg.isShowing()) {
            sensitivityAdjustmentSetDlg.dismiss();
        }
    }

    private void onClickBack() {
        // Back only finishes the activity. No settings are sent from here.
        HXDetectSetActivity.this.finish();
    }

    @Override
    public void showMotionDetectionChildView() {
        // The two motion sub-rows always follow the motion switch together, and
        // hideMotionDetectionChildView reverses exactly these two.
        moveSensitivityAdjustmentLayoutRL.setVisibility(View.VISIBLE);
        motionDetectionAreaRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMotionDetectionChildView() {
        moveSensitivityAdjustmentLayoutRL.setVisibility(View.GONE);
        motionDetectionAreaRL.setVisibility(View.GONE);
    }

    @Override
    public void changeMotionDetectionStatus(boolean isOpen) {
        // Updating the flag here keeps the next toggle request in step with the icon now shown.
        this.isOpenMotionDetection = isOpen;
        motionDetectionImg.setImageResource(isOpen ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void setMoveSensitivityAdjustmentTxt(String level) {
        // Shows the level text exactly as the presenter words it.
        sensitivityAdjustmentTxt.setText(level);
    }

    @Override
    public void setMotionDetectionAreaTxt(String area) {
        motionDetectionAreaTxt.setText(area);
    }

    @Override
    public void changeSoundDetectionStatus(boolean isOpen) {
        this.isOpenSoundDetection = isOpen;
        soundDetectionImg.setImageResource(isOpen ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void setSoundSensitivityAdjustmentTxt(String level) {
        soundEnsitivityAdjustmentTxt.setText(level);
    }

    @Override
    public void showSoundDetectionChildView() {
        // Sound has a single sub-row, unlike motion's two.
        soundSensitivityAdjustmentLayoutRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSoundDetectionChildView() {
        soundSensitivityAdjustmentLayoutRL.setVisibility(View.GONE);
    }

    @Override
    public void changeMoveTagStatus(boolean isOpen) {
        this.isOpenMoveTag = isOpen;
        // Keeps moveTagRL's next request in step with this icon.
        moveTagImg.setImageResource(isOpen ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeCOAlarmDetectionStatus(boolean isOpen) {
        this.isOpenCOAlarmDetection = isOpen;
        coAlarmDetectionImg.setImageResource(isOpen ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void changeSmokeAlarmDetectionStatus(boolean isOpen) {
        this.isOpenSmokeAlarmDetection = isOpen;
        smokeAlarmDetectionImg.setImageResource(isOpen ? R.mipmap.hx_common_btn_open : R.mipmap.hx_common_btn_close);
    }

    @Override
    public void onClickTimePeriodEnable(HXTimePeriod timePeriod) {
        // The period object goes to the presenter unchanged, and the presenter handles the enable
        // change.
        presenter.onClickTimePeriodEnable(timePeriod);
    }

    @Override
    public void onClickTimePeriodItem(HXTimePeriod timePeriod) {
        // A row tap edits that period, so isAdd is false and the period travels in the extras.
        jumpToTimePeriod(false, timePeriod);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity itself to callers of the view interface.
        return this;
    }
}
