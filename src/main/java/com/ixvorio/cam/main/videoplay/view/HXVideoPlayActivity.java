/*
 * Drives the live camera screen: it finds the portrait and landscape views, forwards every user
 * action to the presenter, and redraws buttons, tips and dialogs when the presenter calls back
 * through the VideoPlayView methods. Toggle state such as sound, talk and record lives in boolean
 * fields that only the presenter's change callbacks update, while clicks send the negated value. A
 * private Handler serialises two delayed jobs: hiding the snapshot preview after three seconds and
 * sending a PTZ direction once a wheel has been held for 300 ms. Full-screen switches swap the
 * portrait widgets for the landscape overlay, resize the video container and surface, rotate the
 * screen and tell the presenter.
 */
package com.ixvorio.cam.main.videoplay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.alarm.home.view.HXAlarmListActivity;
import com.ixvorio.cam.main.playback.view.HXPlayBackActivity;
import com.ixvorio.cam.main.setting.home.view.HXSettingHomeActivity;
import com.ixvorio.cam.main.setting.legalinfo.PrivacyPolicyActivity;
import com.ixvorio.cam.main.setting.legalinfo.UserAgreementActivity;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayContract;
import com.ixvorio.cam.main.videoplay.presenter.HXVideoPlayPresenter;
import com.ixvorio.cam.main.videoplay.widget.HXCustomRelativeLayout;
import com.ixvorio.cam.utils.CommonMethod;
import com.ixvorio.cam.utils.DateUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * View half of the video-play MVP pair; the base activity is expected to call initPresent,
 * initView, initData and initListener, and getLayoutView supplies the layout they search.
 */
public class HXVideoPlayActivity extends BaseMVPActivity<HXVideoPlayContract.VideoPlayView, HXVideoPlayContract.VideoPlayPresenter> implements HXVideoPlayContract.VideoPlayView {
    /**
     * Handler message code that closes the snapshot preview popup.
     */
    public static final int WHAT_DISMISS_POPUPWINDOW = 1000;
    /**
     * Handler message code whose arg1 carries the PTZ direction to send to the presenter.
     */
    public static final int PTZ_CONTROL = 1001;
    private static final String TAG = "HXVideoPlayActivity";
    /**
     * These flags mirror state reported by the presenter; click handlers pass the negated flag as
     * the request, and only changeSoundStatus, changeTalkStatus and changeRecordStatus write them
     * back.
     */
    private boolean isOpenSound = false;//是否开启声音
    private boolean isOpenTalk = false;//是否开启对讲
    private boolean isOpenRecord = false;//是否开启录像
    /**
     * Set true by the full-screen button and false by the landscape back button; most change
     * callbacks read it to decide whether to update the landscape or the portrait icon.
     */
    private boolean isFullScreen = false;//是否全屏

    private PopupWindow mPopupWindow;
    private View mSnapView;//竖屏抓拍图
    private View mHorSnapView;//横屏抓拍图
    private PopupWindow moreOptionsPop;//更多操作弹出框
    private LinearLayout moreOptionsLL;//更多操作
    private LinearLayout bottomLayoutLL;//底部按钮
    private LinearLayout playBackLL;//录像
    private LinearLayout cloudPlayBackLL;//云录像
    private LinearLayout alarmListLL;//报警消息
    private ImageView cruiseImg;//自动巡航图片
    private TextView cruiseTxt;//自动巡航文本
    private ImageView motionImg;//移动侦测图片
    private TextView motionTxt;//移动侦测文本

    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    private ImageView captureImg;
    private ImageView snapShowImg;//抓拍预览图
    private ImageView snapTypeImg;//抓拍类型：图片/视频
    private ImageView horSnapShowImg;//横屏抓拍预览
    private ImageView horSnapTypeImg;//横屏抓拍类型：图片/视频
    private Chronometer chronometer;//计时器：录像
    private RelativeLayout goBackRL;//返回布局
    private RelativeLayout settingRL;//设置
    private TextView titleNameTxt;//标题
    private SurfaceView surfaceView;//播放视图
    private ImageView streamImg;//码流空间布局图片
    private LinearLayout setreamTypeLL;
    private TextView streamTypeTxt;
    private RelativeLayout ptzControlRL;//云台控制布局
    private RelativeLayout soundRL;//声音按钮
    private ImageView soundImg;//声音图片
    private RelativeLayout snapRL;//抓拍按钮
    private RelativeLayout videoLayoutExRL;//小布局
    private RelativeLayout talkRL;//对讲按钮
    private ImageView talkImg;//对讲图片
    private RelativeLayout recordRL;//录像按钮
    private ImageView recordImg;//录像图片
    private ImageView ptzUpImg;//云台：向上箭头
    private ImageView ptzDownImg;//云台：向下箭头
    private ImageView ptzLeftImg;//云台：向左箭头
    private ImageView ptzRightImg;//云台：向右箭头
    private ImageView ptzBgImg;//云台：背景
    private ImageView ptzCompassArrow;//云台：指向北的指针

    private ImageView smallPTZUpImg;//小云台：向上箭头
    private ImageView smallPTZDownImg;//小云台：向下箭头
    private ImageView smallPTZLeftImg;//小云台：向左箭头
    private ImageView smallPTZRightImg;//小云台：向右箭头
    private ImageView smallPTZBgImg;//小云台：背景

    private RelativeLayout fullScreenRL;//全屏按钮
    private ImageView fullScreenImg;//全屏图标
    private ImageView snapImg;//抓拍图标
    private RelativeLayout streamTypeRL;//码流切换按钮
    private RelativeLayout videoBottomLayoutRL;

    private RelativeLayout portLayoutRL;//竖屏布局
    private RelativeLayout titleLayoutRL;//标题布局
    private RelativeLayout horLayoutRL;//横屏布局
    private RelativeLayout loadingRL;//loading布局
    private TextView loadingTipTxt;//loading提示文本
    private ImageView loadingPlaceHolderImg;//loading占位图
    private ImageView loadingBgImg;//loading背景
    private ImageView devOfflineTipImg;//摄像机离线图

    private LinearLayout videoBtnsLayoutLL;//视频按钮布局
    private HXCustomRelativeLayout landVideoLayoutRL;//横屏视频布局
    private LinearLayout loadingTipLL;//提示视图
    private FrameLayout ptzLayoutFL;//控制大布局
    private FrameLayout smallPTZLayoutFL;//小控制布局

    private TextView videoNormalTipInfoTxt;//正常提示文本
    private TextView videoNormalTipInfo1Txt;//正常提示文本
    private RelativeLayout videoNormalTipInfoRL;//正常提示Layout
    private LinearLayout videoNormalTipLayoutLL;//正常提示布局
    private TextView videoShowRecordTimeTxt;//录像时间
    private LinearLayout videoShowTipLL;//视频提示
    private LinearLayout videoShowTalkTipLL;//对讲提示
    private LinearLayout videoShowRecordTipLL;//录像提示

    /**
     * Also decides which row the stream dialog marks as selected and which stream icon
     * changeVideoBtnsEnable restores.
     */
    private int currentStream = 1;//当前码流类型//0：高清流，1：流畅流
    private RelativeLayout horSoundRL;//声音
    private RelativeLayout horTalkRL;//对讲
    private RelativeLayout horRecordRL;//录像
    private RelativeLayout horSnapRL;//抓拍
    private RelativeLayout horGoBackRL;//退出全屏
    private RelativeLayout horStreamTypeRL;//码流切换
    private ImageView horSoundImg;//声音
    private ImageView horTalkImg;//对讲
    private ImageView horRecordImg;//录像
    private ImageView horStreamImg;//码流图片
    private TextView horDevName;//设备名称

    /**
     * Posts run on the thread that built the activity; see VideoHandler for the two message codes
     * it serves.
     */
    private Handler handler = new VideoHandler();
    /**
     * Reset to zero by changeRecordStatus and incremented on each chronometer tick, so the shown
     * time counts from the latest record toggle.
     */
    private int recordSeconds = 0;//录像秒数

    @Override
    protected void initPresent(HXVideoPlayContract.VideoPlayPresenter presenter) {
        // The passed presenter is ignored and a new HXVideoPlayPresenter is made each time.
        this.presenter = new HXVideoPlayPresenter();
    }

    @Override
    protected void initView() {
        // Order matters: the portrait views, including landVideoLayoutRL, must be found before
        // setVideoPortLayoutSize resizes it and initVideoLayout posts work on it.
        initPortViewLayout();//初始化竖屏布局
        initHorViewLayout();//初始化横屏布局
        setVideoPortLayoutSize();//设置竖屏视频布局大小
        initVideoLayout();
    }

    @Override
    public void showGuide() {
        // Shows a two-page overlay on each call, because alwaysShow is true; both pages place
        // their hint by reading heights and positions of laid-out views, so this must run after
        // layout.
        NewbieGuide.with(getActivity())
                .setLabel("video_play")//设置引导层标示区分不同引导层，必传！否则报错
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))//设置蒙层颜色
                        .setLayoutRes(R.layout.hx_guide_video_play_gesture)//自定义的布局文件
                        .setEverywhereCancelable(false)//不一定生效，要看布局是否有item处理点击事件
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGesture = (LinearLayout) view.findViewById(R.id.ll_hx_guide_video_play_gestrue);
                                // Places the gesture hint near the vertical middle of the video:
                                // title height plus half the video height, raised by 15 dp. For a
                                // 150 px title and a 608 px video at density 3, that is 150 + 304
                                // - 45 = 409 px.
                                llGesture.setY(titleLayoutRL.getHeight() + landVideoLayoutRL.getHeight() / 2 - CommonMethod.dip2px(getContext(), 15));
                                view.findViewById(R.id.rl_hx_guide_video_play_next_step).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Moves on to the second page (index 1), the PTZ hint.
                                        controller.showPage(1);
                                    }
                                });
                            }
                        })

                )
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))//设置蒙层颜色
                        .setLayoutRes(R.layout.hx_guide_video_play_ptz)//自定义的布局文件
                        .setEverywhereCancelable(false)//不一定生效，要看布局是否有item处理点击事件
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llPTZ = (LinearLayout) view.findViewById(R.id.ll_hx_guide_video_play_ptz);
                                // Aligns the PTZ hint with the wheel: the wheel layout's top plus
                                // the control's top inside it, lifted by 105 dp so the hint sits
                                // above the wheel.
                                llPTZ.setY(ptzLayoutFL.getTop() + ptzControlRL.getTop() - CommonMethod.dip2px(getContext(), 105f));
                                view.findViewById(R.id.rl_hx_guide_video_play_know_it).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closes the whole guide overlay.
                                        controller.remove();
                                    }
                                });
                            }
                        })

                )
                .show();
    }

    @Override
    public void setZoomCanUse(boolean canUse) {
        // Passes the flag to the custom layout; full screen turns zoom off and the return to
        // portrait turns it back on.
        landVideoLayoutRL.setCanUseZoom(canUse);
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 初始化竖屏布局
     */
    private void initPortViewLayout() {
        goBackRL = findViewById(R.id.rl_hx_common_left);
        settingRL = findViewById(R.id.rl_hx_common_right);
        titleNameTxt = findViewById(R.id.txt_hx_common_title);
        surfaceView = findViewById(R.id.suv_hx_video);
        mSurfaceHolder = surfaceView.getHolder();
        chronometer = findViewById(R.id.ct_hx_video_show_record_time);
        soundRL = findViewById(R.id.rl_hx_video_sound);
        talkRL = findViewById(R.id.rl_hx_video_talk);
        recordRL = findViewById(R.id.rl_hx_video_record);
        snapRL = findViewById(R.id.rl_hx_video_snap);
        fullScreenRL = findViewById(R.id.rl_hx_video_full_screen);
        streamTypeRL = findViewById(R.id.rl_hx_video_stream);
        loadingRL = findViewById(R.id.rl_hx_video_loading);
        videoShowTipLL = findViewById(R.id.ll_hx_video_show_tip);
        videoShowTalkTipLL = findViewById(R.id.ll_hx_video_show_talk_tip);
        videoShowRecordTipLL = findViewById(R.id.ll_hx_video_show_record_tip);
        ptzControlRL = findViewById(R.id.rl_hx_direction_control);
        soundImg = findViewById(R.id.img_hx_video_sound);
        talkImg = findViewById(R.id.img_hx_video_talk);
        recordImg = findViewById(R.id.img_hx_video_record);
        fullScreenImg = findViewById(R.id.img_hx_video_full_screen);
        streamImg = findViewById(R.id.img_hx_video_stream);
        snapImg = findViewById(R.id.img_hx_video_snap);
        loadingPlaceHolderImg = findViewById(R.id.img_hx_video_loading_place_holder);
        loadingBgImg = findViewById(R.id.img_hx_video_loading_bg);
        // The cast requires the layout to give this ImageView an AnimationDrawable; the loading
        // animation runs from here on, and hiding the loading layout only hides it.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingBgImg.getDrawable();
        animationDrawable.start();
        loadingTipTxt = findViewById(R.id.txt_hx_video_loading_tip);
        videoNormalTipInfoTxt = findViewById(R.id.txt_hx_video_normal_tip_info);
        videoNormalTipInfo1Txt = findViewById(R.id.txt_hx_video_normal_tip_info_1);
        ptzDownImg = findViewById(R.id.img_hx_control_wheel_down);
        ptzUpImg = findViewById(R.id.img_hx_control_wheel_up);
        ptzLeftImg = findViewById(R.id.img_hx_control_wheel_left);
        ptzRightImg = findViewById(R.id.img_hx_control_wheel_right);
        ptzBgImg = findViewById(R.id.img_hx_control_wheel_bg);
        ptzCompassArrow = findViewById(R.id.img_hx_big_cam_iv_compass_arrow);
        smallPTZDownImg = findViewById(R.id.img_hx_small_control_wheel_down);
        smallPTZUpImg = findViewById(R.id.img_hx_small_control_wheel_up);
        smallPTZLeftImg = findViewById(R.id.img_hx_small_control_wheel_left);
        smallPTZRightImg = findViewById(R.id.img_hx_small_control_wheel_right);
        smallPTZBgImg = findViewById(R.id.img_hx_small_control_wheel_bg);

        devOfflineTipImg = findViewById(R.id.img_hx_video_offline_tip);
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        videoBtnsLayoutLL = findViewById(R.id.ll_hx_video_surface_bottom_btns);
        bottomLayoutLL = findViewById(R.id.ll_hx_video_bottom_btns);
        ptzLayoutFL = findViewById(R.id.fl_hx_ptz_layout);
        smallPTZLayoutFL = findViewById(R.id.fl_hx_ptz_small_layout);
        portLayoutRL = findViewById(R.id.rl_hx_port_layout);
        landVideoLayoutRL = findViewById(R.id.rl_hx_video_layout);
        loadingTipLL = findViewById(R.id.ll_hx_video_loading_tip);
        videoNormalTipInfoRL = findViewById(R.id.rl_hx_video_normal_tip_info_1);
        videoNormalTipLayoutLL = findViewById(R.id.ll_hx_video_normal_tip_layout);
        videoLayoutExRL = findViewById(R.id.rl_hx_video_layout_ex);
        playBackLL = findViewById(R.id.ll_hx_play_back);
        cloudPlayBackLL = findViewById(R.id.ll_hx_cloud_play_back);
        alarmListLL = findViewById(R.id.ll_hx_alarm_list);
        moreOptionsLL = findViewById(R.id.ll_hx_more_options);
        // Builds the more-options popup now, so cruiseImg, motionImg and their texts exist before
        // the presenter calls changeCruiseStatus or changetMotionStatus.
        initMoreOptionsPopuwindow();//初始化更多操作弹出框
        // INVISIBLE rather than GONE keeps the bottom row's space in the layout; showPortView
        // restores the same state.
        bottomLayoutLL.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化父视图
     */
    private void initVideoLayout() {
        // Posted so it runs after the first layout pass, when the container's width, height and
        // position are real; before that they would read as zero.
        landVideoLayoutRL.post(new Runnable() {
            @Override
            public void run() {
                // Read once here and captured by the delegate, so later layout changes do not move
                // the threshold.
                final float ptzChangeHeight = getPTZChangeHeight();
                // Gives the custom layout its unzoomed size and position to zoom from and return
                // to.
                landVideoLayoutRL.setBaseWidthAndHight(landVideoLayoutRL.getWidth(), landVideoLayoutRL.getHeight(), landVideoLayoutRL.getX(), landVideoLayoutRL.getY());
                landVideoLayoutRL.setDelegaet(new HXCustomRelativeLayout.VideoChanges() {
                    @Override
                    public void touchChange(boolean isZoomed, int height, int width) {
                        // Pinch resizing only drives the portrait layout; in full screen the
                        // container already fills the screen.
                        if (isFullScreen){
                            return;
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) landVideoLayoutRL.getLayoutParams(); //获取当前控件的布局对象
                        // Once the zoomed video grows down past the big wheel's threshold, the big
                        // wheel is hidden and the small wheel is overlaid on the video instead.
                        // Below the threshold the big wheel comes back.
                        if (height >= ptzChangeHeight) {
                            ptzLayoutFL.setVisibility(View.GONE);
                            smallPTZLayoutFL.setVisibility(View.VISIBLE);
                            int smallPTZWidth = smallPTZLayoutFL.getWidth();
                            int smallPTZHeight = smallPTZLayoutFL.getHeight();
                            // Pins the small wheel 10 dp from the right and bottom edges of the
                            // video. With a 1080 px base width, a 300 px wheel and 30 px for 10
                            // dp, x is 1080 - 300 - 30 = 750.
                            smallPTZLayoutFL.setX(landVideoLayoutRL.getBaseWidth() - smallPTZWidth - CommonMethod.dip2px(getContext(), 10));
                            smallPTZLayoutFL.setY(landVideoLayoutRL.getCurHeight() - smallPTZHeight - CommonMethod.dip2px(getContext(), 10));
                            // The wheel's touch listener returns early when the view is not
                            // clickable, so this enables it while it is shown.
                            smallPTZBgImg.setClickable(true);
                            // Keeps the wheel drawn above the enlarged video so it receives
                            // touches.
                            smallPTZBgImg.bringToFront();
                        } else {
                            ptzLayoutFL.setVisibility(View.VISIBLE);
                            smallPTZLayoutFL.setVisibility(View.GONE);
                        }
                        layoutParams.height = height;
                        layoutParams.width = width;
                        landVideoLayoutRL.setLayoutParams(layoutParams); //应用新的布局参数

                        // The presenter is given the new size (the view relays out later), so
                        // playback can refit the picture.
                        presenter.showVideoPlayView(width, height);
                    }

                    @Override
                    public void onClickLinsenter() {
                        // A tap in full screen toggles the landscape overlay and small wheel
                        // together; in portrait taps do nothing here.
                        if (isFullScreen){
                            boolean isHorLandVisible = horLayoutRL.getVisibility() == View.VISIBLE;
                            isShowVideoFloatingLayout(!isHorLandVisible);
                        }
                    }

                    @Override
                    public void doubleClickZoom(boolean isFull, int level) {
                    }
                });
            }
        });
    }

    /**
     * 获取切换为小云台的视频高度
     */
    private float getPTZChangeHeight() {
        // Threshold in the video container's coordinates: the big wheel layout's y plus half of
        // the control's y inside it. With a layout y of 800 px and a control y of 40 px, the
        // threshold is 820 px.
        return ptzLayoutFL.getY() + (ptzControlRL.getY() / 2);
    }

    /**
     * 初始化横屏布局
     */
    private void initHorViewLayout() {
        horLayoutRL = findViewById(R.id.rl_hx_hor_layout);
        horSoundRL = findViewById(R.id.rl_hx_hor_video_sound);
        horTalkRL = findViewById(R.id.rl_hx_hor_video_talk);
        horSnapRL = findViewById(R.id.rl_hx_hor_video_snap);
        horRecordRL = findViewById(R.id.rl_hx_hor_video_record);
        horGoBackRL = findViewById(R.id.rl_hx_hor_common_left);
        horStreamTypeRL = findViewById(R.id.rl_hx_hor_video_stream);
        horSoundImg = findViewById(R.id.img_hx_hor_video_sound);
        horTalkImg = findViewById(R.id.img_hx_hor_video_talk);
        horRecordImg = findViewById(R.id.img_hx_hor_video_record);
        horStreamImg = findViewById(R.id.img_hx_hor_video_stream);
        horDevName = findViewById(R.id.txt_hx_dev_name);
    }

    @Override
    protected void initData() {
        // Both the portrait title and the landscape device name get the same string before the
        // presenter loads its data.
        titleNameTxt.setText(R.string.hx_video_play_title_name);
        horDevName.setText(R.string.hx_video_play_title_name);
        presenter.initData();
    }

    @Override
    protected void initListener() {
        initPortLinsener();
        initHorLinsenter();
        // The surface callback is registered here, after initView has taken mSurfaceHolder from
        // the SurfaceView.
        addSurfaceHolderCallBack();
        setPtzOnTouchListener();
        setSmallPTZOnTouchLinsenter();
    }

    /**
     * 初始化竖屏监听
     */
    private void initPortLinsener() {
        goBackRL.setOnClickListener(v -> onClickBack());
        settingRL.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), HXSettingHomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("channel", presenter.getChannel());
            intent.putExtras(bundle);
            // Request code 1002 is shared with the legal pages; onActivityResult closes this
            // screen when the result carries isDel true.
            startActivityForResult(intent, 1002);
        });

        soundRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter for the opposite of the current sound state; the icon changes
                // only when the presenter calls changeSoundStatus.
                presenter.onClickSound(!isOpenSound);
            }
        });

        talkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTalk(!isOpenTalk);
            }
        });

        snapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSnap();
            }
        });

        recordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRecord(!isOpenRecord);
            }
        });

        fullScreenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in order: hide portrait widgets (which also undoes any zoom), size the
                // container to the landscape screen, stretch the surface, then rotate and hide the
                // system bars.
                hidePortView();
                setVideoLandLayoutSize();
                resetSurfaceViewSize();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                isFullScreen = true;
                // The small wheel sits 192 dp from the right and 140 dp from the bottom of the app
                // screen. As in setVideoLandLayoutSize, the rotation has not happened yet, so the
                // portrait height is the landscape width. Zoom is turned off while in full screen.
                smallPTZLayoutFL.setX(ScreenUtils.getAppScreenHeight() - CommonMethod.dip2px(getContext(), 192f));
                smallPTZLayoutFL.setY(ScreenUtils.getAppScreenWidth() - CommonMethod.dip2px(getContext(), 140f));
                smallPTZBgImg.setClickable(true);
                smallPTZBgImg.bringToFront();
                setZoomCanUse(false);
                presenter.onClickFullScreen(isFullScreen);
            }
        });

        streamTypeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectStreamDlg();
            }
        });

        playBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens local recordings; the cloud button passes 2 to the same screen.
                jumpToPlayBackByType(1);
            }
        });

        cloudPlayBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPlayBackByType(2);
            }
        });

        alarmListLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAlarmList();
            }
        });

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer's own text is replaced on each tick by a count formatted from
                // recordSeconds, so the display starts at zero after every record toggle.
                recordSeconds++;
                chronometer.setText(DateUtil.formatSecondsToString(recordSeconds));
            }
        });

        videoNormalTipInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip line under an error or offline message hands the choice of
                // action, such as refresh or reload, to the presenter.
                presenter.onClickVideoNormalTip();
            }
        });

        moreOptionsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides whether to open the popup and calls back showMoreOptions.
                presenter.onClickShowMoreOptions();
            }
        });
    }

    /**
     * Shared by the title back button, the hardware back key and the notice dialog's cancel
     * button; the presenter is told first so it can stop playback before the activity finishes.
     */
    private void onClickBack() {
        Log.d(TAG, "HX app exit");
        HXVideoPlayActivity.this.presenter.onClickBack();
        HXVideoPlayActivity.this.finish();
    }

    /**
     * Opens the alarm list for the presenter's current channel, passed under the key channel.
     */
    private void jumpToAlarmList() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXAlarmListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", presenter.getChannel());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到录像界面
     */
    private void jumpToPlayBackByType(int playBackType) {
        Intent intent = new Intent();
        intent.setClass(getContext(), HXPlayBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", presenter.getChannel());
        bundle.putInt("type", playBackType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化横屏监听
     */
    private void initHorLinsenter() {
        horSoundRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Landscape buttons call the same presenter methods as their portrait twins, so
                // both sets stay in step through the shared flags.
                presenter.onClickSound(!isOpenSound);
            }
        });
        horTalkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTalk(!isOpenTalk);
            }
        });
        horSnapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSnap();
            }
        });
        horRecordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRecord(!isOpenRecord);
            }
        });
        horGoBackRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse of the full-screen steps: restore portrait widgets, size the container
                // back to 16:9, stretch the surface, rotate to portrait and bring back light
                // status-bar icons.
                hideLandView();
                showPortView();
                setVideoPortLayoutSize();
                resetSurfaceViewSize();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // With FULLSCREEN as the mask, this call clears the full-screen window flag set on
                // entry.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                isFullScreen = false;
                setZoomCanUse(true);
                presenter.onClickFullScreen(isFullScreen);
            }
        });
        horStreamTypeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1 directly, with no dialog as in portrait.
                changeStreamType(currentStream == 0 ? 1 : 0);
            }
        });
    }

    /**
     * 设置视频横屏布局大小
     */
    private void setVideoLandLayoutSize() {
        // Width and height are swapped on purpose: this runs before the rotation, so the portrait
        // screen height becomes the landscape width.
        ViewGroup.LayoutParams layoutParams;
        if (landVideoLayoutRL.getLayoutParams() != null) {
            layoutParams = landVideoLayoutRL.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenHeight();
            layoutParams.height = ScreenUtils.getScreenWidth();
        } else {
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        }
        landVideoLayoutRL.setLayoutParams(layoutParams);
    }

    /**
     * 重置视频大小
     */
    private void resetSurfaceViewSize() {
        ViewGroup.LayoutParams layoutParams;
        if (surfaceView.getLayoutParams() != null) {
            layoutParams = surfaceView.getLayoutParams();
            // MATCH_PARENT makes the surface follow whatever size the container was just given.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * 设置视频竖屏布局大小
     */
    private void setVideoPortLayoutSize() {
        ViewGroup.LayoutParams layoutParams;
        if (landVideoLayoutRL.getLayoutParams() != null) {
            // The shorter side is used so the result is the portrait width even if called while
            // the screen is landscape. For 1080 px the height is 1080 * 9 / 16 = 607, with integer
            // division dropping the half.
            int width = Math.min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
            layoutParams = landVideoLayoutRL.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
        } else {
            int width = Math.min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
            layoutParams = new ViewGroup.LayoutParams(width, width * 9 / 16);
        }
        landVideoLayoutRL.setLayoutParams(layoutParams);
    }

    /**
     * 显示横屏布局
     */
    private void showLandView() {
        horLayoutRL.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏横屏布局
     */
    private void hideLandView() {
        // The small wheel is hidden as well because it belongs to the landscape overlay.
        horLayoutRL.setVisibility(View.GONE);
        smallPTZLayoutFL.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐藏竖屏布局
     */
    private void hidePortView() {
        // Undoes any pinch zoom first, so full screen starts from the base size.
        if (landVideoLayoutRL.isOpenZoom()) {
            landVideoLayoutRL.closeZoomBig();
        }
        titleLayoutRL.setVisibility(View.GONE);
        videoBtnsLayoutLL.setVisibility(View.GONE);
        bottomLayoutLL.setVisibility(View.GONE);
        ptzLayoutFL.setVisibility(View.GONE);
        smallPTZLayoutFL.setVisibility(View.GONE);
        // The sound button is hidden here and shown again in showPortView; changeVideoBtnsEnable
        // skips it while in full screen.
        soundRL.setVisibility(View.GONE);
    }

    private void showPortView() {
        titleLayoutRL.setVisibility(View.VISIBLE);
        videoBtnsLayoutLL.setVisibility(View.VISIBLE);
        ptzLayoutFL.setVisibility(View.VISIBLE);
        soundRL.setVisibility(View.VISIBLE);
        // The bottom row returns INVISIBLE, matching its state after initPortViewLayout.
        bottomLayoutLL.setVisibility(View.INVISIBLE);
    }

    /**
     * Small-wheel version of setPtzOnTouchListener: same direction logic, but it lights the small
     * arrows and sends 25022 on release.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setSmallPTZOnTouchLinsenter() {
        smallPTZBgImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while disabled lets the touch pass to views underneath.
                if (!v.isClickable()) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch is measured against the wheel's centre, half its width and
                        // height (the shift by 1 halves them).
                        final int direction = changeTouchPosition(event, new PointF((float) (v.getWidth() >> 1), (float) (v.getHeight() >> 1)));
                        // 只处理左、右、上、下四个方向
                        if ((direction < 25018) || (direction > 25021)) {
                            return true;
                        }
                        switch (direction) {
                            case 25018://左
                                smallPTZLeftImg.setVisibility(View.VISIBLE);
                                break;
                            case 25019://右
                                smallPTZRightImg.setVisibility(View.VISIBLE);
                                break;
                            case 25020://上
                                smallPTZUpImg.setVisibility(View.VISIBLE);
                                break;
                            case 25021://下
                                smallPTZDownImg.setVisibility(View.VISIBLE);
                                break;
                        }
                        // The command is delayed 300 ms so a brief tap never moves the camera;
                        // lifting the finger earlier removes this message.
                        Message message = new Message();
                        message.what = HXVideoPlayActivity.PTZ_CONTROL;
                        message.arg1 = direction;
                        handler.sendMessageDelayed(message, 300);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    // Falls through on purpose so release and cancel share the same cleanup.
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "MotionEvent.ACTION_UP() ");
                    case MotionEvent.ACTION_CANCEL:
                        Log.v(TAG, "MotionEvent.ACTION_CANCEL()");
                        // Drops a direction that has not been sent yet, then tells the presenter
                        // to stop and clears the arrow highlights.
                        handler.removeMessages(PTZ_CONTROL);
                        presenter.ptzControl(25022);//停止
                        smallPTZLeftImg.setVisibility(View.GONE);
                        smallPTZUpImg.setVisibility(View.GONE);
                        smallPTZRightImg.setVisibility(View.GONE);
                        smallPTZDownImg.setVisibility(View.GONE);
                        break;
                    default:
                        Log.d(TAG, "MotionEvent unknown case: " + event.getActionMasked());
                        break;
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setPtzOnTouchListener() {
        // Handles the big wheel: press picks a direction from where the finger lands, lights that
        // arrow, and after 300 ms asks the presenter to move; release or cancel stops it.
        ptzBgImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.isClickable()) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Centre of the wheel image in its own coordinates, which MotionEvent.getX
                        // and getY also use.
                        final int direction = changeTouchPosition(event, new PointF((float) (v.getWidth() >> 1), (float) (v.getHeight() >> 1)));
                        // 只处理左、右、上、下四个方向
                        if ((direction < 25018) || (direction > 25021)) {
                            return true;
                        }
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
                        Message message = new Message();
                        message.what = HXVideoPlayActivity.PTZ_CONTROL;
                        message.arg1 = direction;
                        handler.sendMessageDelayed(message, 300);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "MotionEvent.ACTION_UP() ");
                    case MotionEvent.ACTION_CANCEL:
                        Log.v(TAG, "MotionEvent.ACTION_CANCEL()");
                        handler.removeMessages(PTZ_CONTROL);
                        // On release or cancel this wheel sends 25023 to the presenter.
                        presenter.ptzControl(25023);
                        ptzLeftImg.setVisibility(View.GONE);
                        ptzUpImg.setVisibility(View.GONE);
                        ptzRightImg.setVisibility(View.GONE);
                        ptzDownImg.setVisibility(View.GONE);
                        break;
                    default:
                        Log.d(TAG, "MotionEvent unknown case: " + event.getActionMasked());
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 根据触摸点相对圆心的位置计算云台方向
     */
    private int changeTouchPosition(MotionEvent event, PointF pointF) {
        // Two circles around the centre, computed from 112.5 dp and 37.5 dp: inside the inner
        // circle is the stop zone, the ring between them picks a direction, and beyond the outer
        // circle nothing is chosen.
        float OUTTER_RADIUS = CommonMethod.dip2px(getContext(),112.5f);
        float statusStopRadius = CommonMethod.dip2px(getContext(),37.5f);
        float x = event.getX();
        float y = event.getY();
        // Squared distances are compared, so no square root is needed.
        boolean inCollectArea = (Math.pow(x - pointF.x, 2) + Math.pow(y - pointF.y, 2)) <= (Math.pow(OUTTER_RADIUS, 2));
        boolean inStopArea = (Math.pow(x - pointF.x, 2) + Math.pow(y - pointF.y, 2)) <= (Math.pow(statusStopRadius, 2));
        if (inStopArea) {
            return 25022;//停止
        }
        if (inCollectArea) {
            // The y difference is reversed because screen y grows downward, giving a normal angle
            // where up is positive. Each direction covers a 90-degree sector centred on its axis.
            double angle = Math.atan2(pointF.y - y, x - pointF.x);
            // Example with centre (150,150) and radii of 225 px and 75 px: a touch at (250,160) is
            // about 100.5 px away, in the ring, and atan2(-10,100) is about -0.10 rad, which falls
            // in the right sector, so 25019 is returned.
            if (angle <= Math.PI / 4 && angle > -Math.PI / 4)
                return 25019;//右
            if (angle <= Math.PI * 3 / 4 && angle > Math.PI / 4)
                return 25020;//上
            if (angle <= -Math.PI * 3 / 4 || angle > Math.PI * 3 / 4)
                return 25018;//左
            if (angle <= -Math.PI / 4 && angle > -Math.PI * 3 / 4)
                return 25021;//下

        }
        // Returned only for touches outside the outer circle.
        return -1;
    }

    /**
     * 监听
     */
    private void addSurfaceHolderCallBack() {
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceCreated");
                // The holder and surface are kept for getSurfaceHolder and then the presenter is
                // told it can start rendering.
                mSurfaceHolder = holder;
                mSurface = holder.getSurface();
                presenter.onSurfaceCreated();//通知presenter surface创建完成
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceChanged");
                mSurface = holder.getSurface();
                // The presenter gets the container's size, not the surface's, so it can fit the
                // picture to the visible area.
                presenter.showVideoPlayView(landVideoLayoutRL.getWidth(),landVideoLayoutRL.getHeight());//显示视频播放视图
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceDestroyed");
            }
        });
    }

    /**
     * 选择码流类型
     */
    public void showSelectStreamDlg() {
        // Bottom sheet shaped by hand: the width is the screen width less 32 dp and the window is
        // raised 16 dp from the bottom. At 1080 px and density 3 that is 1080 - 96 = 984 px.
        final Dialog bottomDialog = new Dialog(this, R.style.dialog_alert);
        View contentView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_select_stream, null);
        bottomDialog.setContentView(contentView);
        contentView.getHeight();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(this, 16);
        bottomDialog.getWindow().setAttributes(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        ImageView hdImg = contentView.findViewById(R.id.img_hx_stream_hd_status);
        ImageView sdImg = contentView.findViewById(R.id.img_hx_stream_sd_status);
        // The row matching currentStream gets the selected mark.
        if (currentStream == 0) {
            hdImg.setImageResource(R.mipmap.hx_common_select_selected);
            sdImg.setImageResource(R.mipmap.hx_common_select_normal);
        } else {
            hdImg.setImageResource(R.mipmap.hx_common_select_normal);
            sdImg.setImageResource(R.mipmap.hx_common_select_selected);
        }

        contentView.findViewById(R.id.rl_hx_stream_hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeStreamType returns early when the chosen stream is already current, so
                // picking the same row only closes the dialog.
                changeStreamType(0);
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.rl_hx_stream_sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStreamType(1);
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.txt_hx_stream_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }

    private void changeStreamType(int streamType) {
        // A repeated choice sends nothing to the presenter.
        if (currentStream == streamType) {
            return;
        }
        // The icon is updated and the presenter told before currentStream changes, so a failure in
        // either still leaves the old value recorded.
        changeStreamStatus(streamType);
        presenter.onClickStream(streamType);
        currentStream = streamType;
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public void changeSoundStatus(boolean isSound) {
        // Only the icon for the current mode is redrawn; the flag is shared by both button sets.
        isOpenSound = isSound;
        if (isFullScreen) {
            horSoundImg.setImageResource(isSound ? R.mipmap.hx_hor_video_voice_on : R.mipmap.hx_hor_video_voice_off);
        } else {
            soundImg.setImageResource(isSound ? R.mipmap.hx_video_voice_on : R.mipmap.hx_video_voice_off);
        }
    }

    @Override
    public void changeTalkStatus(boolean isTalk) {
        isOpenTalk = isTalk;
        if (isFullScreen) {
            horTalkImg.setImageResource(isTalk ? R.mipmap.hx_hor_video_select_talk : R.mipmap.hx_hor_video_normal_talk);
            // The talk tip overlay is shown in both modes while talking is on.
            videoShowTalkTipLL.setVisibility(isTalk ? View.VISIBLE : View.GONE);
        } else {
            talkImg.setImageResource(isTalk ? R.mipmap.hx_video_select_talk : R.mipmap.hx_video_normal_talk);
            videoShowTalkTipLL.setVisibility(isTalk ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeRecordStatus(boolean isStartRecord) {
        isOpenRecord = isStartRecord;
        // Each toggle, on or off, restarts the count shown by the tick listener.
        recordSeconds = 0;
        if (isFullScreen) {
            horRecordImg.setImageResource(isStartRecord ? R.mipmap.hx_hor_video_select_record : R.mipmap.hx_hor_video_normal_record);
            videoShowRecordTipLL.setVisibility(isStartRecord ? View.VISIBLE : View.GONE);
            if (isStartRecord) {
                chronometer.start();
            } else {
                chronometer.stop();
            }
        } else {
            recordImg.setImageResource(isStartRecord ? R.mipmap.hx_video_select_record : R.mipmap.hx_video_normal_record);
            videoShowRecordTipLL.setVisibility(isStartRecord ? View.VISIBLE : View.GONE);
            if (isStartRecord) {
                chronometer.start();
            } else {
                chronometer.stop();
            }
        }
    }

    @Override
    public void changeStreamStatus(int streamType) {
        if (isFullScreen) {
            horStreamImg.setImageResource(streamType == 0 ? R.mipmap.hx_hor_video_stream_hd : R.mipmap.hx_hor_video_stream_sd);
        } else {
            streamImg.setImageResource(streamType == 0 ? R.mipmap.hx_video_stream_hd : R.mipmap.hx_video_stream_sd);
        }
    }

    @Override
    public void changeVideoBtnsEnable(boolean isEnable) {
        // The sound button is only hidden or shown in portrait, so a call in full screen does not
        // make it reappear over the landscape layout.
        if (!isFullScreen) {
            soundRL.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
        talkRL.setClickable(isEnable);
        recordRL.setClickable(isEnable);
        snapRL.setClickable(isEnable);
        fullScreenRL.setClickable(isEnable);
        streamTypeRL.setClickable(isEnable);
        // Clearing clickable on the wheel background makes its touch listener return early, so PTZ
        // is disabled along with the buttons.
        ptzBgImg.setClickable(isEnable);
        ptzCompassArrow.setImageResource(isEnable ? R.mipmap.hx_ptz_direction_normal_arrow : R.mipmap.hx_ptz_direction_unenable_arrow);
        ptzBgImg.setImageResource(isEnable ? R.mipmap.hx_ptz_direction_grey : R.mipmap.hx_ptz_direction_grey_unenable);
        talkImg.setImageResource(isEnable ? R.mipmap.hx_video_normal_talk : R.mipmap.hx_video_unenable_talk);
        recordImg.setImageResource(isEnable ? R.mipmap.hx_video_normal_record : R.mipmap.hx_video_unenable_record);
        snapImg.setImageResource(isEnable ? R.drawable.hx_video_snap_selector : R.mipmap.hx_video_unenable_snap);
        fullScreenImg.setImageResource(isEnable ? R.mipmap.hx_normal_fullscreen : R.mipmap.hx_unenable_fullscreen);
        // When enabled, the stream icon goes back to the one for currentStream; when disabled, a
        // single greyed icon is used.
        if (isEnable) {
            streamImg.setImageResource(currentStream == 0 ? R.mipmap.hx_video_stream_hd : R.mipmap.hx_video_stream_sd);
        } else {
            streamImg.setImageResource(R.mipmap.hx_video_unenable_stream);
        }
    }

    /**
     * 展示/隐藏 悬浮布局：全屏后的布局
     */
    public void isShowVideoFloatingLayout(boolean isShow) {
        // Keeps the overlay and the small wheel shown or hidden together.
        horLayoutRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        smallPTZLayoutFL.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSnapWindow(String filePath) {
        // The popup is built on first use only, then filled and shown for this file.
        initPopupWindow();
        showSnapPopupWindow(filePath);
    }

    @Override
    public void changeVideoStatusTip(String statusTip) {
        loadingTipTxt.setText(statusTip);
    }

    @Override
    public void hideLoadingLayout() {
        // Hides the tip, the loading layout and its placeholder; showLoadingLayout brings back the
        // same three views.
        loadingTipLL.setVisibility(View.GONE);
        loadingRL.setVisibility(View.GONE);
        loadingPlaceHolderImg.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingTipLL.setVisibility(View.VISIBLE);
        loadingRL.setVisibility(View.VISIBLE);
        loadingPlaceHolderImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceUpdateInfoDlg(String updateInfo, String version) {
        final Dialog bottomDialog = new Dialog(this, R.style.dialog_alert);
        View contentView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_dev_update_info, null);
        bottomDialog.setContentView(contentView);
        contentView.getHeight();
        // Sized and placed the same way as the stream dialog: screen width less 32 dp, 16 dp above
        // the bottom.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(this, 16);
        bottomDialog.getWindow().setAttributes(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        TextView updateVersionTxt = contentView.findViewById(R.id.txt_hx_update_version);
        TextView updateInfoTxt = contentView.findViewById(R.id.txt_hx_dev_update_info);
        updateVersionTxt.setText(version);
        // Lets long update notes scroll inside the text view.
        updateInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateInfoTxt.setText(updateInfo);
        contentView.findViewById(R.id.txt_hx_dev_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        contentView.findViewById(R.id.txt_hx_dev_update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is told first, then the dialog closes; cancel only closes it.
                presenter.onClickUpdate();
                bottomDialog.cancel();
            }
        });
    }

    /**
     * 初始化更多操作弹出框
     */
    private void initMoreOptionsPopuwindow() {
        // Built once; later calls reuse the same popup and the option views it holds.
        if (moreOptionsPop == null) {
            View moreView = LayoutInflater.from(this).inflate(R.layout.hx_pop_video_play_more_options, null);
            // Full width, height from the content; focusable so the popup receives the key and
            // touch events that close it.
            moreOptionsPop = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreOptionsPop.setOutsideTouchable(true);
            moreOptionsPop.setFocusable(true);
            cruiseImg = moreView.findViewById(R.id.img_hx_video_play_options_cruise);
            motionImg = moreView.findViewById(R.id.img_hx_video_play_options_motion);
            cruiseTxt = moreView.findViewById(R.id.txt_hx_video_play_options_cruise);
            motionTxt = moreView.findViewById(R.id.txt_hx_video_play_options_motion);

            moreOptionsPop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and is consumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        moreOptionsPop.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            moreView.findViewById(R.id.ll_hx_video_play_options_cruise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClickCruise();
                }
            });

            moreView.findViewById(R.id.ll_hx_video_play_options_motion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClickMotion();
                }
            });
        }
    }

    @Override
    public void showMoreOptions() {
        if (moreOptionsPop != null) {
            // Placed from the top of the window at the bottom row's top less 60 dp, so the popup
            // sits just above that row. With the row at 1800 px and 60 dp as 180 px, y is 1620.
            int y = bottomLayoutLL.getTop() - CommonMethod.dip2px(getContext(), 60);
            moreOptionsPop.showAtLocation(bottomLayoutLL, Gravity.TOP, 0, y);
        }
    }

    @Override
    public void hideMoreOPtions() {
        if (moreOptionsPop != null) {
            // Safe to call when the popup is already closed.
            if (moreOptionsPop.isShowing()) {
                moreOptionsPop.dismiss();
            }
        }
    }

    @Override
    public void showDeviceConnectErrorTipView(String tipFormat,String errorCode) {
        // Each tip variant shows the shared tip layout and sets both lines; only the offline
        // variant shows the offline image.
        videoNormalTipLayoutLL.setVisibility(View.VISIBLE);
        devOfflineTipImg.setVisibility(View.GONE);
        // The tip is a format pattern, with the error code filled into it.
        videoNormalTipInfoTxt.setText(String.format(tipFormat,errorCode));
        videoNormalTipInfo1Txt.setText(R.string.hx_video_play_camera_refresh);
    }

    @Override
    public void showDeviceConnectNetworkErrorTipView() {
        videoNormalTipLayoutLL.setVisibility(View.VISIBLE);
        devOfflineTipImg.setVisibility(View.GONE);
        videoNormalTipInfoTxt.setText(R.string.hx_video_play_camera_network_error);
        videoNormalTipInfo1Txt.setText(R.string.hx_video_play_camera_reload);
    }

    @Override
    public void shwoDeviceOfflineTipView() {
        videoNormalTipLayoutLL.setVisibility(View.VISIBLE);
        devOfflineTipImg.setVisibility(View.VISIBLE);
        videoNormalTipInfoTxt.setText(R.string.hx_video_play_camera_off_line);
        videoNormalTipInfo1Txt.setText(R.string.hx_video_play_camera_help);
    }

    @Override
    public void showDeviceIsSleepTipView() {
        videoNormalTipLayoutLL.setVisibility(View.VISIBLE);
        devOfflineTipImg.setVisibility(View.GONE);
        videoNormalTipInfoTxt.setText(R.string.hx_video_play_camera_is_sleep);
        videoNormalTipInfo1Txt.setText(R.string.hx_video_play_camera_open);
    }

    @Override
    public void hideDeviceNormalTipLayout() {
        videoNormalTipLayoutLL.setVisibility(View.GONE);
    }

    @Override
    public void changeCruiseStatus(boolean isOpen) {
        cruiseImg.setImageResource(isOpen ? R.mipmap.hx_video_play_options_cruise_select : R.mipmap.hx_video_play_options_cruise);
        // The selected colour marks an active option; the text stays a translucent black when it
        // is off.
        cruiseTxt.setTextColor(isOpen ? getResources().getColor(R.color.hx_common_text) : getResources().getColor(R.color.hx_black_90_transparent));
    }

    @Override
    public void changetMotionStatus(boolean isOpen) {
        motionImg.setImageResource(isOpen ? R.mipmap.hx_video_play_options_motion_select : R.mipmap.hx_video_play_options_motion);
        motionTxt.setTextColor(isOpen ? getResources().getColor(R.color.hx_common_text) : getResources().getColor(R.color.hx_black_90_transparent));
    }

    @Override
    public void showAppNotification() {
        final Dialog appNotificationDlg = new Dialog(this, R.style.dialog_alert);
        View contentView = LayoutInflater.from(this).inflate(R.layout.hx_dlg_app_notification, null);
        appNotificationDlg.setContentView(contentView);
        contentView.getHeight();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonMethod.dip2px(this, 32);
        contentView.setLayoutParams(layoutParams);
        appNotificationDlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = appNotificationDlg.getWindow().getAttributes();
        params.y = CommonMethod.dip2px(this, 16);
        appNotificationDlg.getWindow().setAttributes(params);
        // Touching outside does not close this notice; the user must agree or leave the screen.
        appNotificationDlg.setCanceledOnTouchOutside(false);
        appNotificationDlg.show();

        String tip = getResources().getString(R.string.hx_dlg_app_notification_tip2);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        // Fixed character ranges of the tip string, 7 to 13 and 14 to 20 (end exclusive), get the
        // accent colour and a click handler, so the string resource must keep those spans at those
        // positions.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hx_common_text)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hx_common_text)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点击
        builder.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUserAgreement();
            }
        }), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPrivacyPolicy();
            }
        }), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tipTxt = contentView.findViewById(R.id.txt_hx_dlg_app_notification_tip2);
        tipTxt.setText(builder);
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the tap highlight.
        tipTxt.setMovementMethod(LinkMovementMethod.getInstance());
        tipTxt.setHighlightColor(getResources().getColor(R.color.hx_transparent));

        contentView.findViewById(R.id.txt_hx_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the notice leaves the screen through the same path as the back button.
                onClickBack();
            }
        });

        contentView.findViewById(R.id.txt_hx_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter records the agreement before the dialog closes.
                presenter.onClickAgreeAppNotification();
                appNotificationDlg.dismiss();
            }
        });
    }

    private void jumpToPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PrivacyPolicyActivity.class);
        // Uses request code 1002 like the settings screen; a result without isDel true leaves this
        // screen open.
        startActivityForResult(intent, 1002);
    }

    private void jumpToUserAgreement() {
        Intent intent = new Intent();
        intent.setClass(getContext(), UserAgreementActivity.class);
        startActivityForResult(intent, 1002);
    }

    /**
     * 可点击的Span
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 不应用默认的链接样式
        }
    }

    private void showSnapPopupWindow(String filePath) {
        // A null or empty path shows nothing and starts no timer.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The landscape or portrait preview content is chosen from the current mode; a .jpg is
        // loaded into the preview image, while a .mp4 only shows the video-type badge.
        if (isFullScreen) {
            mPopupWindow.setContentView(mHorSnapView);
            // Measuring with (0,0), which is an unspecified spec on both axes, gives the content's
            // natural size for the offset and update below.
            mHorSnapView.measure(0, 0);
            horSnapTypeImg.setVisibility(View.GONE);
            if (filePath.endsWith(".jpg")) {
                Glide.with(this).load(new File(filePath)).into(horSnapShowImg);
            } else if (filePath.endsWith(".mp4")) {
                horSnapTypeImg.setVisibility(View.VISIBLE);
            }
            // A negative y offset lifts the popup so its bottom sits 4 dp above the anchor's
            // bottom, 4 dp in from its left. With a 200 px preview and 4 dp as 12 px, the offset
            // is -212.
            mPopupWindow.showAsDropDown(horLayoutRL, CommonMethod.dip2px(this, 4), -(mHorSnapView.getMeasuredHeight() + CommonMethod.dip2px(this, 4)));
            mPopupWindow.update(mHorSnapView.getMeasuredWidth(), mHorSnapView.getMeasuredHeight());
        } else {
            mPopupWindow.setContentView(mSnapView);
            mSnapView.measure(0, 0);
            snapTypeImg.setVisibility(View.GONE);
            if (filePath.endsWith(".jpg")) {
                Glide.with(this).load(new File(filePath)).into(snapShowImg);
            } else if (filePath.endsWith(".mp4")) {
                snapTypeImg.setVisibility(View.VISIBLE);
            }
            mPopupWindow.showAsDropDown(landVideoLayoutRL, CommonMethod.dip2px(this, 4), -(mSnapView.getMeasuredHeight() + CommonMethod.dip2px(this, 4)));
            mPopupWindow.update(mSnapView.getMeasuredWidth(), mSnapView.getMeasuredHeight());
        }
        // Clearing first restarts the three-second timer when snaps come quickly one after
        // another.
        handler.removeMessages(WHAT_DISMISS_POPUPWINDOW);
        handler.sendEmptyMessageDelayed(WHAT_DISMISS_POPUPWINDOW, 3000);
    }

    private void dismissSnapWindow() {
        // Drops any pending dismiss message so it cannot fire after a manual close.
        handler.removeMessages(WHAT_DISMISS_POPUPWINDOW);
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    private void initPopupWindow() {
        // Created once; later snaps reuse the window and both preview views.
        if (mPopupWindow != null) {
            return;
        }
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);//是否支持点击
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());//设置背景
        mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        //竖屏
        mSnapView = View.inflate(this, R.layout.hx_pop_layout_snap_window, null);//填充View
        snapShowImg = mSnapView.findViewById(R.id.img_hx_snap);
        snapTypeImg = mSnapView.findViewById(R.id.img_hx_snap_type);
        //横屏
        mHorSnapView = View.inflate(this, R.layout.hx_hor_pop_layout_snap_window, null);
        horSnapShowImg = mHorSnapView.findViewById(R.id.img_hx_hor_snap);
        horSnapTypeImg = mHorSnapView.findViewById(R.id.img_hx_hor_snap_type);
        // Listeners are attached to both preview layouts once, right after they are inflated.
        setSnapClickLisenter();
    }

    private void setSnapClickLisenter() {
        mSnapView.findViewById(R.id.rl_hx_layout_snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mHorSnapView.findViewById(R.id.rl_hx_hor_layout_snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onClickBack, which finishes the activity, and the default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Screens closed without a result intent leave this one open.
            if (data == null) {
                return;
            }
            boolean isDel = data.getBooleanExtra("isDel", false);
            if (isDel) {
                this.finish();
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_video_play;
    }

    /**
     * 消息处理
     */
    protected class VideoHandler extends Handler {
        public VideoHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DISMISS_POPUPWINDOW:
                    dismissSnapWindow();
                    break;
                case PTZ_CONTROL:
                    // arg1 is the direction chosen by changeTouchPosition on press.
                    presenter.ptzControl(msg.arg1);
                    break;
            }
        }
    }
}
