/*
 * Runs the custom cruise point screen. It sizes a video SurfaceView to a 16:9 box as wide as the
 * screen's shorter side, and shows a two-page overlay guide on every visit. A touch on the PTZ
 * wheel background is turned into a direction code by changeTouchPosition, which lights the
 * matching arrow and is passed to the presenter's ptzControl. Releasing or cancelling the touch
 * hides the arrows again. The presenter reaches back into the activity through onClickBack,
 * getSurfaceHolder, showPoints and getActivity. The direction field carries the code from the down
 * event to the up event of the same gesture.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.setting.ptz.cruise.custom.contract.HXCruiseCustomSetContract;
import com.ixvorio.cam.main.setting.ptz.cruise.custom.presenter.HXCruiseCustomSetPresenter;
import com.ixvorio.cam.utils.CommonMethod;

/**
 * 自定义巡航点设置界面
 */
public class HXCruiseCustomSetActivity extends BaseMVPActivity<HXCruiseCustomSetContract.CruiseCustomSetView,HXCruiseCustomSetContract.CruiseCustomSetPresenter>
        implements HXCruiseCustomSetContract.CruiseCustomSetView {
    private RelativeLayout titleLeftRL;//退出
    private RelativeLayout titleRightRL;
    private RelativeLayout titleRightTxtRL;
    private TextView titleRightTxt;
    private TextView titleTxt;

    private FrameLayout ptzLayoutFL,guidePTZLayoutFL;//控制盘布局
    private RelativeLayout ptzControlRL;//控制盘盘体
    private ImageView ptzBgImg, ptzDownImg, ptzUpImg, ptzLeftImg, ptzRightImg;

    private LinearLayout cruiseCustomPointsLL;
    private RelativeLayout cruiseCustomPoint1RL;
    private RelativeLayout cruiseCustomPoint2RL;
    private RelativeLayout cruiseCustomPoint3RL;
    private RelativeLayout cruiseCustomPoint4RL;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Holds the code from the last ACTION_DOWN: 25018 to 25021 for a direction, 25022 for the
     * centre stop area, or -1 for a touch outside the wheel. ACTION_UP and ACTION_CANCEL read it.
     */
    private int direction = -1;//云台控制记录 默认为-1 即无状态

    @Override
    protected void initPresent(HXCruiseCustomSetContract.CruiseCustomSetPresenter presenter) {
        // Assigning to the parameter only changes the local variable.
        presenter = new HXCruiseCustomSetPresenter();
        // Only the field assignment makes the presenter reachable from initData, the listeners and
        // the touch handler.
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightTxtRL = findViewById(R.id.rl_hx_common_right_txt);
        titleRightRL.setVisibility(View.GONE);
        titleRightTxtRL.setVisibility(View.VISIBLE);
        titleTxt = findViewById(R.id.txt_hx_common_title);
        titleTxt.setText(R.string.hx_cruise_set_custom_title);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        titleRightTxt =findViewById(R.id.img_hx_common_right_txt);
        titleRightTxt.setText(R.string.hx_cruise_set_custom_save);
        titleRightTxt.setTextColor(getResources().getColor(R.color.hx_common_text5));

        ptzLayoutFL =findViewById(R.id.fl_hx_ptz_layout);
        ptzControlRL = findViewById(R.id.rl_hx_direction_control);

        cruiseCustomPointsLL = findViewById(R.id.ll_cruise_set_custom_points);
        cruiseCustomPoint1RL = findViewById(R.id.rl_hx_cruise_custom_point_1);
        cruiseCustomPoint2RL = findViewById(R.id.rl_hx_cruise_custom_point_2);
        cruiseCustomPoint3RL = findViewById(R.id.rl_hx_cruise_custom_point_3);
        cruiseCustomPoint4RL = findViewById(R.id.rl_hx_cruise_custom_point_4);

        ptzBgImg = findViewById(R.id.img_hx_control_wheel_bg);
        ptzDownImg = findViewById(R.id.img_hx_control_wheel_down);
        ptzUpImg = findViewById(R.id.img_hx_control_wheel_up);
        ptzLeftImg = findViewById(R.id.img_hx_control_wheel_left);
        ptzRightImg = findViewById(R.id.img_hx_control_wheel_right);

        surfaceView=findViewById(R.id.sv_hx_cruise_custom_video);
        surfaceHolder=surfaceView.getHolder();

        setVideoPortLayoutSize();
        initGuide();
    }
    private void initGuide() {
        // alwaysShow(true) makes the guide appear each time this screen opens, not only the first
        // time.
        NewbieGuide.with(getActivity())
                .setLabel("cruise_custom")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))
                        .setLayoutRes(R.layout.hx_guide_cruise_custom_set)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                RelativeLayout guidePTZRL=view.findViewById(R.id.rl_hx_guide_ptz);
                                // Runs after the guide layout is inflated, when the real views
                                // have already been laid out. The guide wheel is placed 108dp
                                // above the top of the real wheel, which is measured as the
                                // frame's top plus the wheel's offset inside it.
                                guidePTZRL.setY(ptzLayoutFL.getTop()+ptzControlRL.getTop()- CommonMethod.dip2px(getContext(),108));
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))
                        .addHighLight(cruiseCustomPointsLL, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.hx_guide_cruise_custom_set_points)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout pointsLL=view.findViewById(R.id.ll_hx_guide_points);
                                // Aligns the guide's point row with the real point row, which this
                                // page also highlights as a rectangle.
                                pointsLL.setY(cruiseCustomPointsLL.getY());
                            }
                        }))
                .show();
    }
    private void setVideoPortLayoutSize() {
        ViewGroup.LayoutParams layoutParams;
        // Both branches produce the same size. The else branch only creates params when the view
        // has none.
        if (surfaceView.getLayoutParams() != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            int min = Math.min(screenWidth, screenHeight);
            layoutParams = surfaceView.getLayoutParams();
            // 根据分辨率来计算预览框的宽高
            layoutParams.width = min;
            // Example: a 1080x2340 screen gives min 1080, so the height is 1080*9/16 = 607 after
            // integer division drops the .5. Taking the shorter side keeps the box the same in
            // either orientation.
            layoutParams.height = min * 9 / 16;
        } else {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            int min = Math.min(screenWidth, screenHeight);
            layoutParams = new ViewGroup.LayoutParams(min, min * 9 / 16);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        presenter.initData();
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickBack();
            }
        });

        setPtzOnTouchListener();
        // The touch listener ignores the event when the view is not clickable, so this call is
        // what enables the wheel.
        ptzBgImg.setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setPtzOnTouchListener() {
        ptzBgImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unhandled when the wheel has been made
                // non-clickable.
                if(!v.isClickable())return false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The wheel centre is half the view's width and height; the shift by one
                        // halves an int. Touch coordinates are relative to the view, so they
                        // compare directly with this centre.
                        direction = changeTouchPosition(event, new PointF(v.getWidth() >> 1, v.getHeight() >> 1));
                        // 仅处理左(25018)到下(25021)四个方向
                        if (direction < 25018 || direction > 25021) break;
                        switch (direction) {
                            case 25018://左
                                ptzLeftImg.setVisibility(View.VISIBLE);
                                break;
                            case 25019://右
                                ptzRightImg.setVisibility(View.VISIBLE);
                                break;
                            case 25020://上
                                ptzUpImg.setVisibility(View.VISIBLE);
                                break;
                            case 25021://下
                                ptzDownImg.setVisibility(View.VISIBLE);
                                break;
                        }
                        // This is reached only for the four direction codes. A press in the centre
                        // (25022) or outside the wheel (-1) breaks out above, so it lights no
                        // arrow and sends nothing on down.
                        presenter.ptzControl(direction);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //停止
                        if (direction == 25022) {
                            presenter.ptzControl(25022);
                        }
                        // All four arrows are hidden, whichever one was lit.
                        ptzLeftImg.setVisibility(View.GONE);
                        ptzUpImg.setVisibility(View.GONE);
                        ptzRightImg.setVisibility(View.GONE);
                        ptzDownImg.setVisibility(View.GONE);
                        break;
                }
                // The event is consumed, ACTION_DOWN included, so the later UP or CANCEL of the
                // same gesture comes back to this listener and clears the arrows.
                return true;
            }
        });
    }

    /**
     * 触摸点位置变换
     */
    private int changeTouchPosition(MotionEvent event, PointF pointF) {
        //回正内边距
        float stopRadius = CommonMethod.dip2px(getContext(),25);
        //控制盘半径
        float wheelRadius = CommonMethod.dip2px(getContext(), 75);
        //事件点位置
        float x = event.getX();
        // The radii are 25dp for the stop disc and 75dp for the wheel. Squared distances are
        // compared with squared radii, so no square root is needed.
        float y = event.getY();
        //是否在控制盘内部标识位
        boolean inWheel = Math.pow((x - pointF.x), 2) + Math.pow((y - pointF.y), 2) <= Math.pow(wheelRadius, 2);
        //是否在中位标识位
        boolean inStopArea = Math.pow((x - pointF.x), 2) + Math.pow((y - pointF.y), 2) <= Math.pow(stopRadius, 2);
        // The stop disc lies inside the wheel, so it is checked first; otherwise every touch in it
        // would resolve to a direction.
        if (inStopArea) {
            return 25022;//停止
        } else if (inWheel) {
            // y is subtracted as centre minus touch because screen y grows downward, so a positive
            // angle means up. Example: with the centre at (150,150), a touch at (150,50) gives
            // atan2(100, 0) = PI/2, which falls in the up range and returns 25020.
            double atan2 = Math.atan2((pointF.y - y), (x - pointF.x));
            // Each range is open at its lower edge and closed at its upper edge. An angle of
            // exactly PI/4 is therefore right, exactly -PI/4 is down, and exactly 3PI/4 is up.
            if (atan2 <= Math.PI * 0.25 && atan2 >Math.PI * -0.25) {
                return 25019;//右
            } else if (atan2<= Math.PI * 0.75 && atan2 >Math.PI * 0.25) {
                return 25020;//上
            } else if (atan2 <= Math.PI * -0.75 || atan2 >Math.PI * 0.75) {
                return 25018;//左
            } else if (atan2<= Math.PI * -0.25 && atan2 >Math.PI * -0.75) {
                return 25021;//下
            }
        }
        // The four angle ranges cover every angle, so -1 is returned only for a touch beyond the
        // 75dp wheel radius.
        return -1;
    }
    @Override
    public void onClickBack() {
        finish();
    }
    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Returns the holder captured in initView, which is null until initView has run.
        return surfaceHolder;
    }
    @Override
    public void showPoints(int pointCount) {
        // Shows the first pointCount point slots and keeps the rest INVISIBLE so the row keeps its
        // spacing; a pointCount of 0 or less hides all, 4 or more shows all.
        cruiseCustomPoint1RL.setVisibility(pointCount<1 ? View.INVISIBLE : View.VISIBLE);
        cruiseCustomPoint2RL.setVisibility(pointCount<2? View.INVISIBLE : View.VISIBLE);
        cruiseCustomPoint3RL.setVisibility(pointCount<3?View.INVISIBLE : View.VISIBLE);
        cruiseCustomPoint4RL.setVisibility(pointCount<4?View.INVISIBLE: View.VISIBLE);
    }
    @Override
    public Activity getActivity() {
        // The activity itself serves as the Activity the guide builder and the view contract ask
        // for.
        return this;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_cruise_custom_set;
    }
}
