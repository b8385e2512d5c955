/*
 * Shows the device settings home screen as the view side of an MVP pair. The presenter is created
 * in initPresent, and initData asks it to load and fills the name and room labels from
 * HostPluginConst. initListener maps each row tap either to a direct activity start or to a
 * presenter call. Four bottom-anchored dialogs (delete, rename, room rename, infrared night mode)
 * are built on demand and kept in fields, so their confirm buttons only notify the presenter, and
 * the dialogs are closed through the hide methods. The remaining overrides are the callbacks
 * through which labels are updated, a result is returned and the activity is obtained.
 */
package com.ixvorio.cam.main.setting.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.album.home.view.HXPhotoAlbumActivity;
import com.ixvorio.cam.main.setting.detect.home.view.HXDetectSetActivity;
import com.ixvorio.cam.main.setting.devroom.view.HXSettingDeviceRoomActivity;
import com.ixvorio.cam.main.setting.home.contract.HXSettingHomeContract;
import com.ixvorio.cam.main.setting.home.presenter.HXSettingHomePresenter;
import com.ixvorio.cam.main.setting.legalinfo.LegalinInfoActivity;
import com.ixvorio.cam.main.setting.other.view.HXOtherSettingActivity;
import com.ixvorio.cam.main.setting.ptz.home.view.HXPTZSetActivity;
import com.ixvorio.cam.main.setting.sdrecordmanager.home.view.HXSDRecordManagerActivity;
import com.ixvorio.cam.utils.CommonMethod;

/**
 * Implements its own view contract, so the class passes its own view interface as the view type
 * parameter of BaseMVPActivity.
 */
public class HXSettingHomeActivity extends BaseMVPActivity<HXSettingHomeContract.SettingHomeView, HXSettingHomeContract.SettingHomePresenter> implements HXSettingHomeContract.SettingHomeView {

    /**
     * Title bar views from the shared header layout; the right-hand area is hidden in initView
     * because this screen has no title action.
     */
    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private RelativeLayout titleLeftRL;

    /**
     * Rows of the settings list; the click wiring for each row is set in initListener.
     */
    private RelativeLayout mdyDevNameRL;
    private RelativeLayout mdyDevLocationRL;
    private RelativeLayout albumRL;
    private RelativeLayout cloudRL;
    private RelativeLayout shareRL;
    private RelativeLayout devInfoRL;
    private RelativeLayout devNetworkInfoRL;
    private RelativeLayout otherSettingRL;
    private RelativeLayout infraredNightRL;
    private RelativeLayout sdRecordRL;
    private RelativeLayout detectRL;
    private RelativeLayout ptzRL;
    private RelativeLayout delDevRL;
    private RelativeLayout restartDevRL;
    private RelativeLayout notificationRL;
    private RelativeLayout msgNotifyRL;
    private RelativeLayout legalInfoRL;
    private RelativeLayout helpFeedbackRL;

    private ImageView notificationImg;

    /**
     * Value labels filled by initData and later by the set... callbacks of the view contract.
     */
    private TextView deviceNameTxt;
    private TextView devRoomNameTxt;
    private TextView infraredNightTxt;
    private TextView appVersionTxt;

    /**
     * Each dialog field holds the most recently shown instance, and every show call replaces it
     * with a new Dialog, so the matching hide method can dismiss only that latest one. The fields
     * stay null until their dialog is first shown, which the hide methods check for.
     */
    private Dialog delDeviceDlg;
    private Dialog mdyDevNameDialog;
    private Dialog mdyDevRoomNameDialog;
    private Dialog infraredNightDialog;

    @Override
    protected void initPresent(HXSettingHomeContract.SettingHomePresenter presenter) {
        // The presenter argument is ignored; a new HXSettingHomePresenter is always assigned to
        // the inherited field, and every later presenter call in this class goes to that instance.
        this.presenter = new HXSettingHomePresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_home;
    }

    @Override
    protected void initView() {
        // Looks up every view once and caches it in a field; the listeners and callbacks later use
        // these references without looking them up again.
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_title);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        mdyDevNameRL = findViewById(R.id.rl_hx_mdy_dev_name);
        mdyDevLocationRL = findViewById(R.id.rl_hx_dev_location);
        albumRL = findViewById(R.id.rl_hx_album);
        cloudRL = findViewById(R.id.rl_hx_cloud);
        shareRL = findViewById(R.id.rl_hx_share);
        devInfoRL = findViewById(R.id.rl_hx_setting_home_dev_info);
        devNetworkInfoRL = findViewById(R.id.rl_hx_setting_home_dev_network_info);

        otherSettingRL = findViewById(R.id.rl_hx_setting_home_other);
        infraredNightRL = findViewById(R.id.rl_hx_nfrared_night);
        sdRecordRL = findViewById(R.id.rl_hx_setting_home_record_and_sd_card);
        detectRL = findViewById(R.id.rl_hx_detect);
        ptzRL = findViewById(R.id.rl_hx_setting_home_ptz);
        delDevRL = findViewById(R.id.rl_hx_delete_device);
        restartDevRL = findViewById(R.id.rl_hx_restart_device);
        notificationRL = findViewById(R.id.rl_hx_home_setting_notification);
        msgNotifyRL = findViewById(R.id.rl_hx_msg_notify);
        legalInfoRL = findViewById(R.id.rl_hx_setting_home_legal_info);
        helpFeedbackRL = findViewById(R.id.rl_hx_setting_home_help_feedback);
        notificationImg = findViewById(R.id.img_hx_home_setting_notification);
        deviceNameTxt = findViewById(R.id.txt_hx_device_name);
        devRoomNameTxt = findViewById(R.id.txt_hx_dev_room_name);
        infraredNightTxt = findViewById(R.id.txt_hx_infrared_night);
        appVersionTxt = findViewById(R.id.txt_hx_app_version);

        // These four rows are hidden unconditionally, so the detect and SD record listeners set in
        // initListener cannot be reached by a tap while the rows stay GONE.
        detectRL.setVisibility(View.GONE);
        sdRecordRL.setVisibility(View.GONE);
        helpFeedbackRL.setVisibility(View.GONE);
        msgNotifyRL.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The presenter is asked to load first; the name labels are then set straight from the
        // static HostPluginConst values, so they show whatever those fields hold at this moment,
        // and later changes arrive through setShowDeviceName and setShowDeviceRoomName.
        presenter.initData();
        checkUserRole();
        deviceNameTxt.setText(HostPluginConst.deviceName);
        devRoomNameTxt.setText(HostPluginConst.deviceRoomName);

    }

    /**
     * Shows the cloud row only when HostPluginConst.role equals exactly "owner"; the comparison is
     * case-sensitive, so "Owner" or any other role hides the row.
     */
    private void checkUserRole() {
        if (HostPluginConst.role.equals("owner")) {
            cloudRL.setVisibility(View.VISIBLE);
        } else {
            cloudRL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // The title back arrow always reports isDel as false; a value of true can only come from a
        // call to onClickBack through the view contract.
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack(false);
            }
        });
        // Renaming opens a local dialog; the presenter hears of it only when that dialog's confirm
        // button is tapped.
        mdyDevNameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyDevNameDlg();
            }
        });
        // The location row starts HXSettingDeviceRoomActivity without waiting for a result; within
        // this class the room label changes only in initData and setShowDeviceRoomName.
        mdyDevLocationRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), HXSettingDeviceRoomActivity.class);
                startActivity(intent);
            }
        });
        albumRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), HXPhotoAlbumActivity.class);
                startActivity(intent);
            }
        });
        // Cloud, infrared, device info and network info taps go to the presenter, which decides
        // what follows; the other rows start activities directly.
        cloudRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickCloud();
            }
        });

        devInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDevInfo();
            }
        });
        otherSettingRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToOtherSetting();
            }
        });
        infraredNightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickInfraredNight();
            }
        });
        sdRecordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSDRecordManager();
            }
        });
        detectRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDetectSet();
            }
        });
        ptzRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPTZSet();
            }
        });
        // Deleting needs confirmation, so the row only opens the dialog, and the presenter is not
        // contacted until its confirm button is tapped.
        delDevRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelDialog();
            }
        });
        notificationRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        legalInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLegalInfo();
            }
        });
        devNetworkInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDevNetworkInfo();
            }
        });
    }

    /**
     * The jumpTo helpers start their target activity with an explicit Intent that carries no
     * extras.
     */
    private void jumpToLegalInfo() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LegalinInfoActivity.class);
        startActivity(intent);
    }

    private void jumpToPTZSet() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXPTZSetActivity.class);
        startActivity(intent);
    }

    private void jumpToDetectSet() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXDetectSetActivity.class);
        startActivity(intent);
    }

    private void jumpToSDRecordManager() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXSDRecordManagerActivity.class);
        startActivity(intent);
    }

    private void jumpToOtherSetting() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXOtherSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the other jumpTo helpers, these two hand control to the presenter instead of starting
     * an activity here.
     */
    private void jumpToDevInfo() {
        presenter.onClickDevInfo();
    }

    private void jumpToDevNetworkInfo() {
        presenter.onClickNetworkInfo();
    }

    /**
     * Builds a fresh delete confirmation dialog on every call and stores it in delDeviceDlg so
     * hideDelDeviceDlg can close it.
     */
    private void showDelDialog() {
        delDeviceDlg = new Dialog(this, R.style.dialog_alert);
        // Inflating with a null parent leaves the view without layout params; they exist only once
        // setContentView attaches it to the dialog, which is why getLayoutParams is read after
        // that call.
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_device_delete, null);
        delDeviceDlg.setContentView(view);
        int dialogHeight = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is the screen width minus 32 dp, leaving 16 dp at each side; if dip2px converts at
        // density 3.0, a 1080 px screen gives 1080 - 96 = 984 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        view.setLayoutParams(layoutParams);
        // With bottom gravity, winParams.y is an offset upward from the bottom edge, so the dialog
        // sits 16 dp above it, matching the side margins.
        delDeviceDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = delDeviceDlg.getWindow().getAttributes();
        winParams.y = CommonMethod.dip2px(this, 16);
        delDeviceDlg.getWindow().setAttributes(winParams);
        delDeviceDlg.setCanceledOnTouchOutside(true);
        delDeviceDlg.show();
        TextView delCancelTxt = view.findViewById(R.id.txt_hx_dev_del_cancel);
        delCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDeviceDlg.dismiss();
            }
        });
        TextView delSureTxt = view.findViewById(R.id.txt_hx_dev_del_sure);
        // Confirm does not dismiss the dialog itself; it stays open until hideDelDeviceDlg is
        // called.
        delSureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickDelDevice();
            }
        });
    }

    @Override
    public void showInfraredNightDlg(int mode) {
        infraredNightDialog = new Dialog(this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_modify_nfrared_night_status, null);
        infraredNightDialog.setContentView(view);
        int dialogHeight = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        view.setLayoutParams(layoutParams);
        infraredNightDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = infraredNightDialog.getWindow().getAttributes();
        winParams.y = CommonMethod.dip2px(this, 16);
        infraredNightDialog.getWindow().setAttributes(winParams);
        infraredNightDialog.setCanceledOnTouchOutside(true);
        infraredNightDialog.show();
        // The three check images are final so the row listeners below can swap them; mode 1
        // selects always on, 2 always off and 3 auto, and any other value leaves all three as the
        // layout sets them.
        final ImageView infraredNightNnormallyOpenImg = view.findViewById(R.id.img_hx_infrared_night_normally_open);
        final ImageView infraredNightAutoImg = view.findViewById(R.id.img_hx_infrared_night_auto);
        final ImageView infraredNightNnormallyClosenImg = view.findViewById(R.id.img_hx_infrared_night_normally_close);

        // mode: 1 = always on, 2 = always off, 3 = auto
        if (mode == 1) {
            infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_selected);
            infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_normal);
            infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else if (mode == 2) {
            infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_normal);
            infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_normal);
            infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_selected);
        } else if (mode == 3) {
            infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_normal);
            infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_selected);
            infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_normal);
        }
        TextView cancelTxt = view.findViewById(R.id.txt_hx_common_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infraredNightDialog.dismiss();
            }
        });
        // Each row tap updates the check marks at once and reports its mode to the presenter; the
        // codes follow the mode scheme, so the auto row sends 3 and the always off row sends 2.
        // The dialog stays open until hideInfraredNightVisionDlg is called.
        RelativeLayout infraredNightNnormallyOpenRL = view.findViewById(R.id.rl_hx_infrared_night_normally_open);
        infraredNightNnormallyOpenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_selected);
                infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_normal);
                infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_normal);
                presenter.onClickInfraredNightVision(1);
            }
        });
        RelativeLayout infraredNightAutoRL = view.findViewById(R.id.rl_hx_infrared_night_auto);
        infraredNightAutoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_normal);
                infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_selected);
                infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_normal);
                presenter.onClickInfraredNightVision(3);
            }
        });
        RelativeLayout infraredNightNnormallyCloseRL = view.findViewById(R.id.rl_hx_infrared_night_normally_close);
        infraredNightNnormallyCloseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infraredNightNnormallyOpenImg.setImageResource(R.mipmap.hx_common_select_normal);
                infraredNightAutoImg.setImageResource(R.mipmap.hx_common_select_normal);
                infraredNightNnormallyClosenImg.setImageResource(R.mipmap.hx_common_select_selected);
                presenter.onClickInfraredNightVision(2);
            }
        });

    }

    @Override
    public void setAppVersionName(String versionName) {
        appVersionTxt.setText(versionName);
    }

    /**
     * Opens a rename dialog; the input starts with the layout's own text, not the current device
     * name, because nothing is set into it here.
     */
    private void showModifyDevNameDlg() {
        mdyDevNameDialog = new Dialog(this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_modify_dev_name, null);
        mdyDevNameDialog.setContentView(view);
        int dialogHeight = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        view.setLayoutParams(layoutParams);
        mdyDevNameDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = mdyDevNameDialog.getWindow().getAttributes();
        winParams.y = CommonMethod.dip2px(this, 16);
        mdyDevNameDialog.getWindow().setAttributes(winParams);
        mdyDevNameDialog.setCanceledOnTouchOutside(true);
        mdyDevNameDialog.show();
        EditText devNameEdit = view.findViewById(R.id.edittxt_hx_mdy_dev_name);
        RelativeLayout clearInputRL = view.findViewById(R.id.rl_hx_mdy_dev_name_clear_input);
        // Clear only empties the field and sends nothing to the presenter.
        clearInputRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devNameEdit.setText("");
            }
        });
        TextView cancelTxt = view.findViewById(R.id.txt_hx_modify_name_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdyDevNameDialog.dismiss();
            }
        });
        // Confirm forwards the raw text, which may be empty or whitespace, to
        // presenter.modifyDevName without checking it here; the dialog closes only when
        // hideModifyDeviceNameDlg is called.
        TextView sureTxt = view.findViewById(R.id.txt_hx_modify_name_sure);
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.modifyDevName(devNameEdit.getText().toString());
            }
        });
    }

    /**
     * Same layout steps as the rename dialog but for the room name; confirm forwards the raw text
     * to presenter.modifyDevRoomName, and the dialog is closed through
     * hideModifyDeviceLocationDlg.
     */
    private void showModifyDevLocatonDlg() {
        mdyDevRoomNameDialog = new Dialog(this, R.style.dialog_alert);
        View view = LayoutInflater.from(this).inflate(R.layout.hx_dlg_modify_dev_room_name, null);
        mdyDevRoomNameDialog.setContentView(view);
        int dialogHeight = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        view.setLayoutParams(layoutParams);
        mdyDevRoomNameDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = mdyDevRoomNameDialog.getWindow().getAttributes();
        winParams.y = CommonMethod.dip2px(this, 16);
        mdyDevRoomNameDialog.getWindow().setAttributes(winParams);
        mdyDevRoomNameDialog.setCanceledOnTouchOutside(true);
        mdyDevRoomNameDialog.show();
        EditText devRoomNameEdit = view.findViewById(R.id.edittxt_hx_mdy_dev_room_name);
        RelativeLayout clearInputRL = view.findViewById(R.id.rl_hx_mdy_dev_room_name_clear_input);
        clearInputRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devRoomNameEdit.setText("");
            }
        });
        TextView cancelTxt = view.findViewById(R.id.txt_hx_modify_room_name_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdyDevRoomNameDialog.dismiss();
            }
        });
        TextView sureTxt = view.findViewById(R.id.txt_hx_modify_room_name_sure);
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.modifyDevRoomName(devRoomNameEdit.getText().toString());
            }
        });
    }

    @Override
    public void onClickBack(boolean isDel) {
        // Returns result code 1002 with a boolean isDel extra and finishes, so the activity that
        // started this screen can read isDel from the returned Intent.
        Intent intent = new Intent();
        intent.putExtra("isDel", isDel);
        setResult(1002, intent);
        finish();
    }

    @Override
    public void setInfraredNightTxt(int mode) {
        // Modes 1, 2 and 3 map to the always on, always off and auto labels; any other value
        // leaves the previous text in place.
        if (mode == 1) {
            infraredNightTxt.setText(getResources().getString(R.string.hx_setting_home_infrared_night_normally_open));
        } else if (mode == 2) {
            infraredNightTxt.setText(getResources().getString(R.string.hx_setting_home_infrared_night_normally_close));
        } else if (mode == 3) {
            infraredNightTxt.setText(getResources().getString(R.string.hx_setting_home_infrared_night_auto));
        }
    }

    @Override
    public void setShowDeviceName(String name) {
        deviceNameTxt.setText(name);
    }

    @Override
    public void setShowDeviceRoomName(String roomName) {
        devRoomNameTxt.setText(roomName);
    }

    @Override
    public void hideDelDeviceDlg() {
        // The null check covers a dialog that was never shown, and isShowing skips one the user
        // already closed by cancelling or tapping outside.
        if (delDeviceDlg != null && delDeviceDlg.isShowing()) {
            delDeviceDlg.dismiss();
        }
    }

    @Override
    public void hideModifyDeviceNameDlg() {
        // Same guard as hideDelDeviceDlg; only the latest rename dialog is tracked, so an earlier
        // one that is still open would not be dismissed here.
        if (mdyDevNameDialog != null && mdyDevNameDialog.isShowing()) {
            mdyDevNameDialog.dismiss();
        }
    }

    @Override
    public void hideModifyDeviceLocationDlg() {
        if (mdyDevRoomNameDialog != null && mdyDevRoomNameDialog.isShowing()) {
            mdyDevRoomNameDialog.dismiss();
        }
    }

    @Override
    public void hideInfraredNightVisionDlg() {
        if (infraredNightDialog != null && infraredNightDialog.isShowing()) {
            infraredNightDialog.dismiss();
        }
    }
    @Override
    public Activity getActivity() {
        // Returns this activity so code holding only the view contract can reach an Activity
        // instance.
        return this;
    }
}
