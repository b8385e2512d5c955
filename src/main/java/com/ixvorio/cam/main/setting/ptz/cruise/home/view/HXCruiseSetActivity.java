/*
 * Shows the cruise settings screen: a title bar with a back button and a single row that opens the
 * custom cruise screen. The base activity supplies the layout id from getLayoutView, and the view
 * setup and listener hooks fill the title and wire the clicks. The back button finishes the
 * activity. Tapping the custom row launches HXCruiseCustomSetActivity. The presenter is created
 * but this screen never calls it.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.ptz.cruise.custom.view.HXCruiseCustomSetActivity;
import com.ixvorio.cam.main.setting.ptz.cruise.home.contract.HXCruiseSetContract;
import com.ixvorio.cam.main.setting.ptz.cruise.home.presenter.HXCruiseSetPresenter;

public class HXCruiseSetActivity extends BaseMVPActivity<HXCruiseSetContract.CruiserSetView, HXCruiseSetContract.CruiseSetPresenter>
        implements HXCruiseSetContract.CruiserSetView {

    private RelativeLayout titleRightRL;
    private TextView titleTxt;
    private RelativeLayout titleLeftRL;
    private RelativeLayout customCruiseRL;

    /**
     * Creates the presenter and stores it in the inherited presenter field.
     */
    @Override
    protected void initPresent(HXCruiseSetContract.CruiseSetPresenter presenter) {
        this.presenter = new HXCruiseSetPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_cruise_set;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        // The right side of the shared title bar has no use on this screen, so it is hidden.
        titleRightRL.setVisibility(View.GONE);

        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_setting_home_cruise);

        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        customCruiseRL = findViewById(R.id.rl_hx_cruise_set_custom);
    }

    /**
     * The listeners use fields assigned in initView, so initView must run first or these calls
     * throw NullPointerException.
     */
    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });

        customCruiseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToCustomCruise();
            }
        });
    }

    /**
     * Uses an explicit intent with no extras, so the custom cruise screen gets no state from this
     * one.
     */
    private void jumpToCustomCruise() {
        Intent intent = new Intent();
        intent.setClass(this, HXCruiseCustomSetActivity.class);
        startActivity(intent);
    }

    private void onClickBack() {
        this.finish();
    }
}
