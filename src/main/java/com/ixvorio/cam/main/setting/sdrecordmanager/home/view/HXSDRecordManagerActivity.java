/*
 * Shows the SD card recording settings screen and acts as the view the presenter drives. Its
 * listeners forward taps to the presenter, which calls back into the setters here. The activity
 * keeps only two mirrors of presenter state, the toggle flag and the record type, which later taps
 * and the type dialog read. The record type picker is a bottom dialog built anew on each tap, and
 * the card row opens the separate SD card manager screen.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.sdrecordmanager.home.contract.HXSDRecordManagerContract;
import com.ixvorio.cam.main.setting.sdrecordmanager.home.presenter.HXSDRecordManagerPresenter;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.view.HXSDCardManagerActivity;
import com.ixvorio.cam.utils.CommonMethod;

public class HXSDRecordManagerActivity extends BaseMVPActivity<HXSDRecordManagerContract.SDRecordManagerView, HXSDRecordManagerContract.SDRecordManagerPresenter> implements HXSDRecordManagerContract.SDRecordManagerView {
    private RelativeLayout titleLeftRL, titleRightRL, sdCardRL, recordTypeRL;
    private TextView titleTxt, sdCardDiskTxt, recordTypeTxt;
    private LinearLayout recordTypeTipLL, sdCardNotExistLayoutLL, sdCardExistLayoutLL;
    private ImageView autoRecordImg;
    /**
     * Mirror of the auto-record toggle, written only by changeAutoRecordTypeStatus; it starts
     * false, so the first tap asks the presenter to turn recording on.
     */
    private boolean isOpenAutoRecord;
    /**
     * Mirror of the record type last pushed through setRecordType, 0 all-day or 1 motion; the
     * dialog reads it to choose which row is checked.
     */
    private int curType = 0;
    /**
     * Latest dialog built by showRecordSelectTypeDlg, kept so hideRecordTypeSelectDlg can close it
     * after a choice; null until the first tap.
     */
    private Dialog recordTypeDlg;

    @Override
    protected void initPresent(HXSDRecordManagerContract.SDRecordManagerPresenter presenter) {
        // Ignores the parameter and creates the concrete presenter itself.
        this.presenter = new HXSDRecordManagerPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_sd_record_manager;
    }


    @Override
    protected void initView() {
        titleRightRL = (RelativeLayout) this.findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);

        titleTxt = (TextView) this.findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_title);

        titleLeftRL = (RelativeLayout) this.findViewById(R.id.rl_hx_common_left);

        sdCardRL = (RelativeLayout) this.findViewById(R.id.rl_hx_sd_record_manager_setting_card);
        recordTypeRL = (RelativeLayout) this.findViewById(R.id.rl_hx_sd_record_manager_setting_record_type);

        recordTypeTipLL = (LinearLayout) this.findViewById(R.id.ll_hx_sd_record_manager_setting_record_tip);
        sdCardNotExistLayoutLL = (LinearLayout) this.findViewById(R.id.ll_hx_sd_manager_not_exist_layout);
        sdCardExistLayoutLL = (LinearLayout) this.findViewById(R.id.ll_hx_sd_exist_layout);
        autoRecordImg = (ImageView) this.findViewById(R.id.img_hx_sd_record_manager_setting_auto_record);

        recordTypeTxt = (TextView) this.findViewById(R.id.txt_hx_sd_record_manager_setting_record_type);
        sdCardDiskTxt = (TextView) this.findViewById(R.id.txt_hx_sd_record_manager_setting_card);
    }

    @Override
    protected void initData() {
        // Replaces the title text set in initView, then lets the presenter fill the rest of the
        // screen.
        titleTxt.setText(R.string.hx_setting_home_record_and_sd_card);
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

        autoRecordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the inverse of the stored state; the image changes only once the presenter
                // calls changeAutoRecordTypeStatus back.
                presenter.onClickAutoRecordType(!isOpenAutoRecord);
            }
        });

        recordTypeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecordSelectTypeDlg();
            }
        });

        sdCardRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToSDCardManager();
            }
        });
    }

    private void jumpToSDCardManager(){
        Intent intent = new Intent();
        // Opens the SD card manager screen with an explicit intent; this screen is not finished,
        // so back returns here.
        intent.setClass(HXSDRecordManagerActivity.this.getContext(), HXSDCardManagerActivity.class);
        HXSDRecordManagerActivity.this.startActivity(intent);
    }

    private void onClickBack(){
        finish();
    }

    private void showRecordSelectTypeDlg(){
        // A new dialog is built on every tap, so its icons reflect curType at the moment it opens.
        recordTypeDlg = new Dialog(this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_record_type_select, null);
        recordTypeDlg.setContentView(view);
        int dlgHeight = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Makes the dialog as wide as the screen less the value dip2px gives for 32, leaving a
        // side margin.
        lp.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        view.setLayoutParams(lp);

        // With bottom gravity, the window's y is an offset up from the bottom edge, so the dialog
        // floats above it.
        recordTypeDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = recordTypeDlg.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(this,16);
        recordTypeDlg.getWindow().setAttributes(params);

        recordTypeDlg.setCanceledOnTouchOutside(true);
        recordTypeDlg.show();

        ImageView move = (ImageView) view.findViewById(R.id.img_hx_record_type_move);
        ImageView everyDay = (ImageView) view.findViewById(R.id.img_hx_record_type_all_day);

        // Type 0 checks the all-day row; any other value checks the motion row, matching the text
        // chosen in setRecordType.
        if(curType == 0){
            move.setImageResource(R.mipmap.hx_common_select_normal);
            everyDay.setImageResource(R.mipmap.hx_common_select_selected);
        }else{
            move.setImageResource(R.mipmap.hx_common_select_selected);
            everyDay.setImageResource(R.mipmap.hx_common_select_normal);
        }

        view.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordTypeDlg.dismiss();
            }
        });

        view.findViewById(R.id.rl_hx_record_type_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a row does not close the dialog here; the presenter stores the type,
                // updates the label and then calls hideRecordTypeSelectDlg.
                presenter.onClickSelectRecordType(1);
            }
        });

        view.findViewById(R.id.rl_hx_record_type_all_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow, with type 0 for all-day recording.
                presenter.onClickSelectRecordType(0);
            }
        });
    }

    @Override
    public void changeAutoRecordTypeStatus(boolean isOpenAutoRecord) {
        this.isOpenAutoRecord = isOpenAutoRecord;
        autoRecordImg.setImageResource(this.isOpenAutoRecord?R.mipmap.hx_common_btn_open: R.mipmap.hx_common_btn_close);
    }

    @Override
    public void hideRecordTypeLayout() {
        recordTypeRL.setVisibility(View.GONE);
    }

    @Override
    public void showRecordTypeLayout() {
        recordTypeRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAutoRecordTip() {
        recordTypeTipLL.setVisibility(View.GONE);
    }

    @Override
    public void showAutoRecordTip() {
        recordTypeTipLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSDCardDiskTxt(String diskTxt) {
        sdCardDiskTxt.setText(diskTxt);
    }

    @Override
    public void setRecordType(int type) {
        // Stored first so a later dialog opens with this choice checked; only 0 counts as all-day,
        // and any other value reads as motion.
        curType = type;
        if(curType == 0){
            recordTypeTxt.setText(R.string.hx_sd_record_manager_setting_record_all_day);
        }else{
            recordTypeTxt.setText(R.string.hx_sd_record_manager_setting_record_move);
        }
    }

    @Override
    public void hideRecordTypeSelectDlg() {
        // The null and showing checks make this a no-op before the first dialog exists or once it
        // has been dismissed.
        if(recordTypeDlg != null && recordTypeDlg.isShowing()){
            recordTypeDlg.dismiss();
        }
    }

    @Override
    public void isShowSDCardNotExistView(boolean isNotExist) {
        // The two layouts are set to opposite states, so exactly one is visible; for example, true
        // shows only the not-exist layout.
        sdCardNotExistLayoutLL.setVisibility(isNotExist?View.VISIBLE:View.GONE);
        sdCardExistLayoutLL.setVisibility(isNotExist?View.GONE:View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
