/*
 * Device room page that lists the rooms in a grid through HXDeviceRoomAdapter, with the current
 * room selected at start. The complete button hands the selected name to the presenter, which
 * saves it through the host and then calls onClickBack to close the page. The left title button
 * closes the page without saving anything.
 */
package com.ixvorio.cam.main.setting.devroom.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.devroom.adapter.HXDeviceRoomAdapter;
import com.ixvorio.cam.main.setting.devroom.contract.HXSettingDeviceRoomContract;
import com.ixvorio.cam.main.setting.devroom.presenter.HXSettingDeviceRoomPresenter;

/**
 * <p>
 * 描述：设备位置页面(设备房间)
 */
public class HXSettingDeviceRoomActivity extends BaseMVPActivity<HXSettingDeviceRoomContract.HXSettingDeviceRoomView,HXSettingDeviceRoomContract.HXSettingDeviceRoomPresenter>
implements HXSettingDeviceRoomContract.HXSettingDeviceRoomView{
    
	private RelativeLayout titleLeftRL;
    private RelativeLayout titleRightRL;
	private RelativeLayout devVersionRL;
	private TextView titleTxt;
	private GridView devRoomsGV;
	/**
	 * Holds the user's current selection, which the complete button reads, so it has to be built
	 * before any click.
	 */
	private HXDeviceRoomAdapter hxDeviceRoomAdapter;
	private RelativeLayout completeRL;

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_setting_dev_room;
    }

    @Override
    protected void initPresent(HXSettingDeviceRoomContract.HXSettingDeviceRoomPresenter presenter) {
        // The passed-in presenter is ignored, and a new one is always created here.
        this.presenter = new HXSettingDeviceRoomPresenter();
    }

    @Override
    protected void initView() {
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        // No listener is set for the right title button, so it is hidden.
        titleRightRL.setVisibility(View.GONE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_dev_location);
        devRoomsGV = findViewById(R.id.gv_hx_dev_rooms);
        completeRL = findViewById(R.id.rl_hx_complete);
    }


    @Override
    protected void initData() {
        initGrideViewAdapter();
    }

    private void initGrideViewAdapter() {
        // The room list and the current room name both come from shared HostPluginConst state. A
        // name saved by the presenter therefore shows as selected the next time the page opens.
        hxDeviceRoomAdapter = new HXDeviceRoomAdapter(this,HostPluginConst.roomList,HostPluginConst.deviceRoomName);
        devRoomsGV.setAdapter(hxDeviceRoomAdapter);
    }

    @Override
    protected void initListener() {
        completeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickComplete(hxDeviceRoomAdapter.getCurSelectRoomName());
            }
        });
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
