/*
 * Renders the device-info screen and forwards its events to HXSettingDevInfoPresenter. initView
 * looks up the title bar and version widgets. initData lets the presenter load, then writes a
 * fixed plugin version string. initListener wires the version row to the presenter and the left
 * title button to finish(). The presenter calls back into showDevNewVersionLayout and getActivity.
 */
package com.ixvorio.cam.main.setting.deviceinfo.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.deviceinfo.contract.HXSettingDevInfoContract;
import com.ixvorio.cam.main.setting.deviceinfo.presenter.HXSettingDevInfoPresenter;

/**
 * 设备信息Activity
 */
public class HXSettingDevInfoActivity extends BaseMVPActivity<HXSettingDevInfoContract.devInfoView, HXSettingDevInfoContract.devInfoPresenter>
        implements HXSettingDevInfoContract.devInfoView {

    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private TextView devVersionTxt;//设备版本号
    private TextView repluginVersionTxt;//ReplugIn版本号
    private RelativeLayout devVersionRL;//设备版本信息
    private ImageView devNewVersionImg;//是否有新版本

    @Override
    protected void initPresent(HXSettingDevInfoContract.devInfoPresenter presenter) {
        // The passed-in argument is ignored; a new HXSettingDevInfoPresenter is always created and
        // stored in the inherited field.
        this.presenter = new HXSettingDevInfoPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_dev_info;
    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_dev_info);

        devNewVersionImg = findViewById(R.id.img_hx_device_has_new_version);
        devVersionRL = findViewById(R.id.rl_hx_setting_home_dev_version);
        repluginVersionTxt = findViewById(R.id.txt_hx_setting_home_plugin_version);
        devVersionTxt = findViewById(R.id.txt_hx_setting_home_dev_version);
    }

    @Override
    protected void initData() {
        // presenter.initData calls showDevNewVersionLayout straight away, so devNewVersionImg must
        // already be assigned by initView.
        presenter.initData();
        // The plugin version is a fixed literal here.
        repluginVersionTxt.setText("v1.0.8");
    }

    @Override
    protected void initListener() {
        devVersionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickNewVersion();
            }
        });
        findViewById(R.id.rl_hx_common_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示是否有新版本
     *
     * @param visible 是否有新版本
     */
    @Override
    public void showDevNewVersionLayout(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden marker takes no room in the row.
        if (visible) {
            devNewVersionImg.setVisibility(View.VISIBLE);
        } else {
            devNewVersionImg.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns this activity so the presenter can reach Resources for its toast text.
        return this;
    }
}
