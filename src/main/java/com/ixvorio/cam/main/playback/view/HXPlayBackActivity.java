/*
 * Activity that is the view side of a playback screen for recorded camera video. It finds the
 * portrait and landscape control sets, sends clicks, timeline drags and dates picked in the
 * calendar dialog to the presenter, and redraws icons, the timeline, loading and tip layers and a
 * snapshot popup when the presenter calls back through the contract. Shared fields tie these
 * together: isFullScreen decides which icon set a presenter callback changes, and
 * isOpenRecord/isOpenSound hold the last reported state, which clicks invert. initView must run
 * before initData and initListener, because both use the views it looks up.
 */
package com.ixvorio.cam.main.playback.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.playback.adapter.HXPlayBackCalendarRecyclerViewAdapter;
import com.ixvorio.cam.main.playback.bean.HXCalendarRecyclerViewBean;
import com.ixvorio.cam.main.playback.contract.HXPlayBackContract;
import com.ixvorio.cam.main.playback.presenter.HXPlayBackPresenter;
import com.ixvorio.cam.main.playback.widget.calendar.CalendarDialog;
import com.ixvorio.cam.main.playback.widget.calendar.DateAdapter;
import com.ixvorio.cam.main.playback.widget.timeline.ReplayInfoPerDay;
import com.ixvorio.cam.main.playback.widget.timeline.ScalerView;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaft;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaftRecordBean;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.utils.CommonMethod;
import com.ixvorio.cam.utils.DateUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements TimeShaftViewDelegate so that drags on the CWTimeShaft timeline report back through
 * onMoveTimeShaftChange while dragging and onMoveTimeShaftChangeUp on release.
 */
public class HXPlayBackActivity extends BaseMVPActivity<HXPlayBackContract.RemotePlyaView, HXPlayBackContract.RemotePlayPresenter>
        implements HXPlayBackContract.RemotePlyaView, CWTimeShaft.TimeShaftViewDelegate {
    private static final String TAG = "HXPlayBackActivity";
    private RelativeLayout goBackRL;//头部返回按钮
    private RelativeLayout settingRL;//头部设置按钮
    private TextView titleNameTxt;//头部title文本
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. That is
     * the main thread, so handleMessage can touch views. It carries two things: dates picked in
     * the calendar dialog and the delayed closing of the snapshot popup.
     */
    private PlayBackUIHandler playBackUIHandler = new PlayBackUIHandler();
    private RelativeLayout calendarRL;//日历区域
    /**
     * Message code posted 3000 ms after a snapshot popup is shown. It shares the handler's switch
     * with DateAdapter.SELECT_DATA, so the two codes must differ.
     */
    public static final int WHAT_DISMISS_POPUPWINDOW = 1000;
    private PopupWindow mPopupWindow;
    private View mSnapView;//抓拍弹窗
    private ImageView snapImg;//抓拍图片
    private ImageView snapTypeImg;//抓拍图片类型
    private RelativeLayout snapRL;
    private RelativeLayout recordRL;
    private RelativeLayout soundRL;
    private RelativeLayout speedRL;
    private RelativeLayout fullScreenRL;
    private ImageView recordImg;//录制
    private ImageView soundImg;//声音
    private ImageView speedImg;//速度
    private ImageView fullScreenImg;//全屏

    private LinearLayout fastBackLL;
    private LinearLayout fastForwardLL;
    private RelativeLayout loadingRL;
    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private RelativeLayout titleLayoutRL;
    private ImageView loadingPlaceHolderImg;

    private CWTimeShaft cwTimeShaft;
    private TextView playTimeTxt;
    private TextView selectDateTxt;

    private ScalerView scalerView;
    private HXPlayBackCalendarRecyclerViewAdapter hxPlayBackCalendarRecyclerViewAdapter;
    /**
     * Public static, so every instance shares the picked date and other classes can read it. The
     * month is kept 1-based (1–12) and converted to Calendar's 0-based month only when a Calendar
     * is built. initCalendarData replaces these starting values.
     */
    public static int selectYear = 2021;
    public static int selectMonth = 2;
    public static int selectDay = 15;
    /**
     * Kept so the handler can close the dialog after a date comes back. It is null until the
     * calendar area is tapped for the first time.
     */
    private CalendarDialog calendarDialog = null;

    private View mHorSnapView;//横屏抓拍弹窗
    private RelativeLayout horLayoutRL;//横屏的整体布局
    private RelativeLayout horSoundRL;
    private RelativeLayout horSpeedRL;
    private RelativeLayout horSnapRL;
    private RelativeLayout horRecordRL;
    private RelativeLayout horGoBackRL;//横屏的返回布局
    private RelativeLayout horTitleRL;//横屏标题布局

    private ImageView horSoundImg;
    private ImageView horRecordImg;
    private ImageView horSpeedImg;
    private ImageView horSnapImg;
    private ImageView horSnapTypeImg;


    /**
     * Picks which icon set the change*Status callbacks update. It also decides whether
     * isShowVideoFloatingLayout hides the timeline and the landscape bar as well.
     */
    private boolean isFullScreen = false;
    /**
     * Hold only what the presenter last reported. A click sends the opposite value, and the icon
     * changes only when the presenter answers through changeRecordStatus or changeSoundStatus.
     */
    private boolean isOpenRecord = false;
    private boolean isOpenSound = false;


    private RelativeLayout playBackLayoutRL;//监控区域布局

    private LinearLayout loadingTipLL;
    private TextView loadingTipTxt;
    private ImageView loadingBgImg;
    private ImageView playOrPauseImg;
    private LinearLayout playBcakBtnsLayoutLL;
    private RelativeLayout playBackTimeRL;
    private LinearLayout playBackNormalTipLayoutLL;
    private TextView playbackNormalTip1InfoTxt;
    private TextView playbackNormalTip2InfoTxt;

    @Override
    protected void initPresent(HXPlayBackContract.RemotePlayPresenter presenter) {
        // The presenter is built here, and the argument is not used.
        this.presenter = new HXPlayBackPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_play_back;
    }

    @Override
    protected void initView() {
        // Portrait and landscape views are looked up first. The video box is then sized, and the
        // landscape layer is hidden so the screen opens in portrait.
        initPortViewLayout();
        initHorViewLayout();
        setVideoPortLayoutSize();
        hideLandView();
    }

    private void initPortViewLayout() {
        playBackLayoutRL = findViewById(R.id.rl_hx_play_back_layout);
        goBackRL = findViewById(R.id.rl_hx_common_left);
        settingRL = findViewById(R.id.rl_hx_common_right);
        titleNameTxt = findViewById(R.id.txt_hx_common_title);
        calendarRL = findViewById(R.id.rl_hx_calendar);
        cwTimeShaft = findViewById(R.id.cw_hx_time_line);
        playTimeTxt = findViewById(R.id.txt_hx_play_time);

        selectDateTxt = findViewById(R.id.txt_hx_select_date_txt);
        loadingTipTxt = findViewById(R.id.txt_hx_play_back_loading_tip);

        playbackNormalTip1InfoTxt = findViewById(R.id.txt_hx_playback_normal_tip1);
        playbackNormalTip2InfoTxt = findViewById(R.id.txt_hx_playback_normal_tip2);
        surfaceView = findViewById(R.id.suv_hx_play_back);
        snapRL = findViewById(R.id.rl_hx_play_back_snap);
        recordRL = findViewById(R.id.rl_hx_play_back_record);
        soundRL = findViewById(R.id.rl_hx_play_back_sound);
        speedRL = findViewById(R.id.rl_hx_play_back_speed);
        fullScreenRL = findViewById(R.id.rl_hx_play_back_full_screen);
        loadingTipLL = findViewById(R.id.ll_hx_play_back_loading_tip);
        loadingRL = findViewById(R.id.rl_hx_play_back_loading);
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        playBcakBtnsLayoutLL = findViewById(R.id.ll_hx_play_back_surface_bottom_btns);
        playBackTimeRL = findViewById(R.id.rl_hx_play_back_time);
        playBackNormalTipLayoutLL = findViewById(R.id.rl_hx_playback_normal_tip);

        fastBackLL = findViewById(R.id.ll_hx_play_back_fast_back);
        fastForwardLL = findViewById(R.id.ll_hx_play_back_fast_forward);
        recordImg = findViewById(R.id.img_hx_play_back_record);
        soundImg = findViewById(R.id.img_hx_play_back_sound);
        speedImg = findViewById(R.id.img_hx_play_back_speed);
        snapImg = findViewById(R.id.img_hx_play_back_snap);
        fullScreenImg = findViewById(R.id.img_hx_play_back_full_screen);
        loadingPlaceHolderImg = findViewById(R.id.img_hx_play_back_loading_place_holder);
        playOrPauseImg = findViewById(R.id.img_hx_play_or_pasue);
        loadingBgImg = findViewById(R.id.img_hx_playback_loading_bg);

        // The loading background must hold an AnimationDrawable, or the cast throws
        // ClassCastException. The animation is started once; the show and hide methods below only
        // change visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingBgImg.getDrawable();
        animationDrawable.start();

        // The holder is stored here so getSurfaceHolder has a value before surfaceCreated runs;
        // surfaceCreated replaces it.
        mSurfaceHolder = surfaceView.getHolder();
        // Runs after every view lookup, because the guide pages read the positions of
        // titleLayoutRL, playBackLayoutRL and cwTimeShaft.
        initGuide();
    }


    private void initGuide() {
        // alwaysShow(true) shows the two-page guide each time this runs. Neither page closes on a
        // touch outside, so only its buttons move on. Page one sits at the vertical middle of the
        // video box. For example, with a 144px title, a 608px box and 15dp = 45px, its y is 144 +
        // 304 − 45 = 403. Page two sits 143dp above the top of the timeline.
        NewbieGuide.with(getActivity())
                .setLabel("play_back")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))
                        .setLayoutRes(R.layout.hx_guide_play_back_gesture)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout linearLayout = view.findViewById(R.id.ll_hx_guide_play_back_gestrue);
                                linearLayout.setY(titleLayoutRL.getHeight() + playBackLayoutRL.getHeight() / 2 - CommonMethod.dip2px(getContext(), 15));
                                view.findViewById(R.id.rl_hx_guide_play_back_next_step).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Page indexes start at 0, so index 1 opens the timeline
                                        // page.
                                        controller.showPage(1);
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.hx_black_70_transparent))
                        .setLayoutRes(R.layout.hx_guide_play_back_time_line)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout linearLayout = view.findViewById(R.id.ll_hx_guide_play_back_time_line);
                                linearLayout.setY(cwTimeShaft.getTop() - CommonMethod.dip2px(getContext(), 143));
                                view.findViewById(R.id.rl_hx_guide_play_back_know_it).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes the guide overlay.
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .show();
    }

    /**
     * Landscape counterparts of the portrait controls. initPopupWindow later reassigns horSnapImg
     * (and snapImg) to the image views inside the snapshot popups.
     */
    private void initHorViewLayout() {
        horLayoutRL = findViewById(R.id.rl_hx_hor_layout);
        horSoundRL = findViewById(R.id.rl_hx_hor_play_back_sound);
        horSpeedRL = findViewById(R.id.rl_hx_hor_play_back_speed);
        horSnapRL = findViewById(R.id.rl_hx_hor_play_back_snap);
        horRecordRL = findViewById(R.id.rl_hx_hor_play_back_record);
        horGoBackRL = findViewById(R.id.rl_hx_hor_common_left);
        horTitleRL = findViewById(R.id.rl_hx_title);

        horSoundImg = findViewById(R.id.img_hx_hor_play_back_sound);
        horRecordImg = findViewById(R.id.img_hx_hor_play_back_record);
        horSpeedImg = findViewById(R.id.img_hx_hor_play_back_speed);
        horSnapImg = findViewById(R.id.img_hx_hor_play_back_snap);
    }

    /**
     * When disabled, sound is hidden outright, while speed, record, snap and full screen stay
     * visible but take no clicks and show greyed icons. Enabling resets the speed icon to x1. The
     * snap icon is looked up by id so it reaches the toolbar image even after snapImg points at
     * the popup.
     */
    @Override
    public void changeVideoBtnsEnable(boolean enable) {
        soundRL.setVisibility(enable ? View.VISIBLE : View.GONE);
        speedRL.setClickable(enable);
        recordRL.setClickable(enable);
        snapRL.setClickable(enable);
        fullScreenRL.setClickable(enable);
        speedImg.setImageResource(enable ? R.mipmap.hx_play_back_speed_x1 : R.mipmap.hx_play_back_speed_unenable);
        recordImg.setImageResource(enable ? R.mipmap.hx_video_normal_record : R.mipmap.hx_video_unenable_record);
        ((ImageView) findViewById(R.id.img_hx_play_back_snap)).setImageResource(enable ? R.drawable.hx_video_snap_selector : R.mipmap.hx_video_unenable_snap);
        fullScreenImg.setImageResource(enable ? R.mipmap.hx_normal_fullscreen : R.mipmap.hx_unenable_fullscreen);

    }

    /**
     * Only passes through to the base class.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The 16:9 box is built from the shorter screen side, so the portrait size is the same
     * whichever way the device is held. For example, 1080×2340 gives a width of 1080 and a height
     * of 1080*9/16 = 607, since integer division drops the .5.
     */
    private void setVideoPortLayoutSize() {
        ViewGroup.LayoutParams layoutParams;
        int screenMinWidth = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        if (playBackLayoutRL.getLayoutParams() != null) {
            layoutParams = playBackLayoutRL.getLayoutParams();
            layoutParams.width = screenMinWidth;
            layoutParams.height = screenMinWidth * 9 / 16;
        } else {
            layoutParams = new ViewGroup.LayoutParams(screenMinWidth, screenMinWidth * 9 / 16);
        }
        playBackLayoutRL.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // Must come first so the presenter has the channel and type before any listener or surface
        // callback reaches it.
        getBundleData();
        settingRL.setVisibility(View.GONE);
        titleNameTxt.setText(R.string.hx_playback_title);
        // From here on, timeline drags reach this activity through the delegate methods.
        cwTimeShaft.setDelegate(this);
        initCalendarData();
    }

    private void getBundleData(){
        // Expects extras holding a Serializable Channel under "channel" and an int under "type".
        Channel channel = (Channel) getIntent().getExtras().getSerializable("channel");
        int type = getIntent().getExtras().getInt("type");
        presenter.initData(channel, type);
    }
    /**
     * 初始化 Calendar的数据
     */
    private void initCalendarRecyclerViewAdapter() {
        List<HXCalendarRecyclerViewBean> hxCalendarList = new ArrayList<>();
        // Builds one bean per day of the picked month with a zero-padded "MM/dd" label, so month
        // 3, day 7 gives "03/07". Only the day equal to selectDay is marked selected.
        int dayNum = DateUtil.getDaysOfMonth(selectYear, selectMonth);
        String monthStr = "";
        if (selectMonth < 10) {
            monthStr = "0" + selectMonth;
        } else {
            monthStr = String.valueOf(selectMonth);
        }
        for (int i = 1; i <= dayNum; i++) {
            HXCalendarRecyclerViewBean hxCalendarRecyclerViewBean = new HXCalendarRecyclerViewBean();
            if (i < 10) {
                hxCalendarRecyclerViewBean.setCalendar(monthStr + "/" + "0" + i);
            } else {
                hxCalendarRecyclerViewBean.setCalendar(monthStr + "/" + i);
            }
            if (i == selectDay) {
                hxCalendarRecyclerViewBean.setSelect(true);
            } else {
                hxCalendarRecyclerViewBean.setSelect(false);
            }
            hxCalendarList.add(hxCalendarRecyclerViewBean);
        }
        hxPlayBackCalendarRecyclerViewAdapter.setHxCalendarList(hxCalendarList);
    }

    private void initCalendarData() {
        //初始化今天选中的日期
        Calendar calendar = Calendar.getInstance();
        // Dividing by 1000 and multiplying back drops the milliseconds, so 1234567 becomes
        // 1234000.
        calendar.setTimeInMillis(System.currentTimeMillis() / 1000 * 1000);
        selectYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based selectMonth.
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        String date = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd");
        selectDateTxt.setText(date);
    }

    private void showCalendarDialog() {
        // The dialog gets the handler so the picked date comes back as a SELECT_DATA message. It
        // opens on the stored year, month and day.
        calendarDialog = new CalendarDialog(getContext(), playBackUIHandler, selectMonth, selectDay, selectYear);
        calendarDialog.show();
    }

    private class PlayBackUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // date confirmed in the calendar dialog
                case DateAdapter.SELECT_DATA:
                    // The message carries the year in arg1, a 1-based month in arg2 and the day as
                    // an Integer in obj. The cast throws if obj holds anything else.
                    selectYear = msg.arg1;
                    selectMonth = msg.arg2;
                    selectDay = (Integer) msg.obj;
                    Log.d(TAG, "=========selectYear===" + selectYear + "=====selectMonth===" + selectMonth + "======selectDay===" + selectDay);
                    // getInstance starts at the current moment, and set(y, m, d) leaves the time
                    // of day alone. The Calendar sent to the presenter therefore carries the
                    // picked date with the current hour, minute and second.
                    Calendar calendar = Calendar.getInstance();
                    // Converts back to Calendar's 0-based month, so picking month 3 sets index 2.
                    calendar.set(selectYear, selectMonth - 1, selectDay);
                    String selectCalendar = DateUtil.date2String(calendar.getTime(), "yyyy-MM-dd");
                    selectDateTxt.setText(selectCalendar);
                    presenter.onClickSelectData(calendar);
                    if (calendarDialog != null) {
                        calendarDialog.dismiss();
                    }
                    break;
                case WHAT_DISMISS_POPUPWINDOW:
                    // Fires after the 3000 ms delay posted by showSnapWinfow, unless
                    // dismissSnapWindow removed it first.
                    dismissSnapWindow();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        initPortLinsener();
        initHorLinsenter();
        initPlayBackLayoutLinsenter();
        // Registered last, once mSurfaceHolder exists from initView.
        addSurfaceHolderCallBack();
    }

    private void initPlayBackLayoutLinsenter() {
        playBackLayoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the video box goes to the presenter, which decides what to
                // show next.
                presenter.onClickPlayScreen();
            }
        });

        fastBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time comes from the timeline's current position. add() changes that Calendar
                // and rolls across minute and day limits, so 00:00:05 minus 10 seconds becomes
                // 23:59:55 of the day before.
                Calendar fastBackDate=cwTimeShaft.getCurTimeShaftTime();
                fastBackDate.add(Calendar.SECOND, -10);
                presenter.onClickFastBack( fastBackDate);
            }
        });
        fastForwardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar fastForwardDate=cwTimeShaft.getCurTimeShaftTime();
                // Same step in the other direction: the timeline's current time plus 10 seconds.
                fastForwardDate.add(Calendar.SECOND, 10);
                presenter.onClickFastForward(fastForwardDate);
            }
        });
    }

    /**
     * Android calls surfaceChanged at least once after surfaceCreated and again when the surface
     * is resized, for example after a rotation. Each of those calls tells the presenter the
     * current box size.
     */
    private void addSurfaceHolderCallBack() {
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceCreated");
                // A new holder and Surface are stored on each creation, since the Surface object
                // can change when the view is recreated.
                mSurfaceHolder = holder;
                mSurface = mSurfaceHolder.getSurface();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceChanged");
                mSurface = holder.getSurface();
                // Sends the size of the video box in pixels, not the width and height passed to
                // the callback.
                presenter.showVideoPlayView(playBackLayoutRL.getWidth(), playBackLayoutRL.getHeight());
            }
        });
    }

    private void initHorLinsenter() {
        horGoBackRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to portrait. Views are swapped and resized before the orientation request,
                // and the window flags and system UI return to the portrait style. isFullScreen is
                // cleared before the presenter call so later icon callbacks go to the portrait
                // set. Last, the timeline is moved back under the time bar, made visible and the
                // floating controls hidden.
                hideLandView();
                showPortView();
                setVideoPortLayoutSize();
                resetSurfaceViewSize();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                HXPlayBackActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                HXPlayBackActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                isFullScreen = false;

                presenter.onClickFullScreen(isFullScreen);
                // Reads playBackTimeRL's current y and height, which come from its most recent
                // layout.
                setCwTimeShaftPortLayoutSize();
                cwTimeShaft.setVisibility(View.VISIBLE);
                isShowVideoFloatingLayout( false);
            }
        });
        horSoundRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the last reported sound state; the landscape icon changes
                // only when changeSoundStatus is called.
                presenter.onClickSound( isOpenSound ? false : true);
            }
        });

        horSpeedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSpeed( );
            }
        });
        horSnapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSnap();
            }
        });

        horRecordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle rule as sound, using isOpenRecord.
                presenter.onClickRecord(isOpenRecord ? false : true);
            }
        });
    }

    private void initPortLinsener() {
        calendarRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendarDialog();
            }
        });
        goBackRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the hardware back key: the presenter is told, the popup is closed
                // and the activity finishes.
                onClickBack();
            }
        });
        snapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSnap();
            }
        });
        recordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickRecord(isOpenRecord ? false : true);
            }
        });
        soundRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSound( isOpenSound ? false : true);
            }
        });
        speedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSpeed( );
            }
        });
        fullScreenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Into landscape, the mirror of the landscape back button. Portrait chrome is
                // hidden and the landscape bar shown. The box is sized to the full screen and the
                // surface fills it, then landscape and immersive full screen are requested.
                // isFullScreen is set before the presenter call, then the timeline is moved near
                // the bottom and the floating controls hidden.
                hidePortView();
                showLandView();
                setVideoLandLayoutSize();
                resetSurfaceViewSize();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                HXPlayBackActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                HXPlayBackActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                isFullScreen = true;
                presenter.onClickFullScreen(isFullScreen);
                setCwTimeShaftLandLayoutSize();
                isShowVideoFloatingLayout(false);
            }
        });

        playOrPauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickPlayOrPause();
            }
        });
    }

    /**
     * 设置 cw时间轴控件竖屏的 布局
     */
    private void setCwTimeShaftPortLayoutSize() {
        // Places the timeline 12dp below the time bar. For example, with the bar at y = 800, a
        // height of 120 and 12dp = 36px, the timeline goes to y = 956.
        cwTimeShaft.setY(playBackTimeRL.getY() + playBackTimeRL.getHeight() + CommonMethod.dip2px(this,12));
    }

    /**
     * 设置 cw时间轴控件横屏的 布局
     */
    private void setCwTimeShaftLandLayoutSize() {
        // Puts the timeline 40dp above the bottom of the screen, using its current height. This runs
        // before the landscape request takes effect, so the portrait width is the landscape height.
        cwTimeShaft.setY(ScreenUtils.getScreenWidth() - cwTimeShaft.getHeight() -CommonMethod.dip2px(this,40));
    }

    /**
     * The surface fills its parent, so it follows whatever size the video box was just given.
     */
    private void resetSurfaceViewSize() {
        ViewGroup.LayoutParams layoutParams;
        if (surfaceView.getLayoutParams() != null) {
            layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Width and height are swapped because this runs before the landscape request takes effect. On
     * a 1080×2340 screen the box becomes 2340×1080.
     */
    private void setVideoLandLayoutSize() {
        ViewGroup.LayoutParams layoutParams;
        if (playBackLayoutRL.getLayoutParams() != null) {
            layoutParams = playBackLayoutRL.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenHeight();
            layoutParams.height = ScreenUtils.getScreenWidth();
        } else {
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        }
        playBackLayoutRL.setLayoutParams(layoutParams);
    }

    private void showLandView() {
        horLayoutRL.setVisibility(View.VISIBLE);
        // Draws the landscape title above the video and the other overlays.
        horTitleRL.bringToFront();
    }

    private void hideLandView() {
        horLayoutRL.setVisibility(View.GONE);
    }

    private void hidePortView() {
        titleLayoutRL.setVisibility(View.GONE);
        playBcakBtnsLayoutLL.setVisibility(View.GONE);
        // The sound button is hidden as well; showPortView makes it visible again.
        soundRL.setVisibility(View.GONE);
    }

    private void showPortView() {
        titleLayoutRL.setVisibility(View.VISIBLE);
        playBcakBtnsLayoutLL.setVisibility(View.VISIBLE);
        soundRL.setVisibility(View.VISIBLE);
    }

    private void onClickBack() {
        // The presenter is told first, then the popup and its pending close message are cleared
        // before finish().
        presenter.onClickBack();
        dismissSnapWindow();
        finish();
    }

    @Override
    public HashMap<Integer, ReplayInfoPerDay> getReplayInfoPerDayMap() {
        // Returns null while scalerView is unset; otherwise it returns that view's per-day map.
        if (scalerView == null) return null;
        return scalerView.getVideoInfoMap();
    }


    @Override
    public void refreshTimeLine(List<CWTimeShaftRecordBean> recordList, Calendar date) {
        cwTimeShaft.refreshTimeShaft(recordList,date);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public Activity getActivity() {
        return HXPlayBackActivity.this;
    }

    /**
     * The timeline is updated on the calling thread, while the text is posted to the UI thread.
     * The 12-hour English format turns 13:05:09 into "01:05:09 PM".
     */
    @Override
    public void updateTile(final Calendar calendar) {
        cwTimeShaft.updatePlayTime(calendar);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playTimeTxt.setText(DateUtil.date2StringByLocal(calendar.getTime(), "hh:mm:ss aa", Locale.ENGLISH));
            }
        });
    }

    @Override
    public void showSnapWindow(String imgFileUrl) {
        // The popup and its two layouts are created on first use, then the snapshot is shown.
        initPopupWindow();
        showSnapWinfow(imgFileUrl);
    }

    /**
     * The state is always stored, but only the icon for the current orientation changes. The other
     * set keeps its old icon until the next call.
     */
    @Override
    public void changeRecordStatus(boolean recordStatus) {
        isOpenRecord = recordStatus;
        if(isFullScreen){
            horRecordImg.setImageResource(recordStatus ? R.mipmap.hx_hor_video_select_record : R.mipmap.hx_hor_video_normal_record);
        }else {
            recordImg.setImageResource(recordStatus ? R.mipmap.hx_video_select_record : R.mipmap.hx_video_normal_record);
        }
    }

    @Override
    public void changeSoundStatus(boolean soundStatus) {
        isOpenSound = soundStatus;
        if(isFullScreen){
            horSoundImg.setImageResource(soundStatus ? R.mipmap.hx_hor_video_voice_on : R.mipmap.hx_hor_video_voice_off);
        }else {
            soundImg.setImageResource(soundStatus ? R.mipmap.hx_video_voice_on :R.mipmap.hx_video_voice_off);
        }
    }

    /**
     * Index 0, 1 and 2 map to the x1, x2 and x4 icons for the current orientation. Any other value
     * leaves the icon as it is.
     */
    @Override
    public void changeFastForwardStatus(int fastForwardIndex) {
        if(isFullScreen){
            if(fastForwardIndex == 0){
                horSpeedImg.setImageResource(R.mipmap.hx_hor_video_normal_speed_x1);
            }else if(fastForwardIndex == 1){
                horSpeedImg.setImageResource(R.mipmap.hx_hor_video_normal_speed_x2);
            }else if(fastForwardIndex == 2){
                horSpeedImg.setImageResource(R.mipmap.hx_hor_video_normal_speed_x4);
            }
        }else {
            if(fastForwardIndex == 0){
                speedImg.setImageResource(R.mipmap.hx_play_back_speed_x1);
            }else if(fastForwardIndex == 1){
                speedImg.setImageResource(R.mipmap.hx_play_back_speed_x2);
            }else if(fastForwardIndex == 2){
                speedImg.setImageResource(R.mipmap.hx_play_back_speed_x4);
            }
        }
    }

    /**
     * 显示抓拍窗口
     *
     * @param path
     */
    private void showSnapWinfow(String path) {
        // An empty or null path shows no popup and starts no close timer.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if(isFullScreen){
            mPopupWindow.setContentView(mHorSnapView);
            // measure(0, 0) uses an UNSPECIFIED spec, so the measured size is the content's
            // natural size. showAsDropDown puts the popup's top at the anchor's bottom plus the y
            // offset. An offset of −(height + 4dp) therefore leaves the popup's bottom 4dp above
            // the anchor's bottom and 4dp in from its left.
            mHorSnapView.measure(0, 0);
            // The video badge is hidden first so a badge left from an earlier .mp4 does not carry
            // over. A .jpg path loads the file into the image, and a .mp4 path only shows the
            // badge.
            horSnapTypeImg.setVisibility(View.GONE);
            if (path.endsWith(".jpg")) {
                Glide.with(this).load(new File(path)).into(horSnapImg);
            } else if (path.endsWith(".mp4")) {
                horSnapTypeImg.setVisibility(View.VISIBLE);
            }
            mPopupWindow.showAsDropDown(horLayoutRL,CommonMethod.dip2px(this, 4), -(mHorSnapView.getMeasuredHeight() + CommonMethod.dip2px(this, 4)));
            // The popup was made with WRAP_CONTENT, so it is set to the measured size of the
            // layout now in use.
            mPopupWindow.update(mHorSnapView.getMeasuredWidth(), mHorSnapView.getMeasuredHeight());
        }else {
            mPopupWindow.setContentView(mSnapView);
            // Portrait branch: same measuring, badge and placement rules, anchored to the video
            // box.
            mSnapView.measure(0, 0);
            snapTypeImg.setVisibility(View.GONE);
            if (path.endsWith(".jpg")) {
                Glide.with(this).load(new File(path)).into(snapImg);
            } else if (path.endsWith(".mp4")) {
                snapTypeImg.setVisibility(View.VISIBLE);
            }
            mPopupWindow.showAsDropDown(playBackLayoutRL,CommonMethod.dip2px(this, 4), -(mSnapView.getMeasuredHeight() + CommonMethod.dip2px(this, 4)));
            mPopupWindow.update(mSnapView.getMeasuredWidth(), mSnapView.getMeasuredHeight());
        }
        // Removing and then posting restarts the 3-second countdown, so a second snapshot resets
        // the timer instead of adding a second close.
        playBackUIHandler.removeMessages(WHAT_DISMISS_POPUPWINDOW);
        playBackUIHandler.sendEmptyMessageDelayed(WHAT_DISMISS_POPUPWINDOW, 3000);

    }

    private void initPopupWindow() {
        // Built once. Both portrait and landscape layouts are inflated up front so the right one
        // can be chosen each time the popup is shown.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setTouchable(true);
            // A background is set together with setOutsideTouchable(true) so that a touch outside
            // the popup closes it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mSnapView = View.inflate(this, R.layout.hx_pop_layout_snap_window, null);
            snapImg = mSnapView.findViewById(R.id.img_hx_snap);
            snapTypeImg = mSnapView.findViewById(R.id.img_hx_snap_type);
            mHorSnapView = View.inflate(this, R.layout.hx_hor_pop_layout_snap_window, null);
            horSnapImg = mHorSnapView.findViewById(R.id.img_hx_hor_snap);
            horSnapTypeImg = mHorSnapView.findViewById(R.id.img_hx_hor_snap_type);
            setSnapClickLisenter();
        }
    }

    private void setSnapClickLisenter() {
        // clicks on the snap popups are consumed without further action
        mSnapView.findViewById(R.id.rl_hx_layout_snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mHorSnapView.findViewById(R.id.rl_hx_hor_layout_snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar) {
        // Only the release of a drag asks the presenter to seek; during the drag only the time
        // text changes.
        presenter.onMoveTimeShaft(calendar);
    }

    @Override
    public void onMoveTimeShaftChange(final Calendar calendar) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same 12-hour English format as updateTile, posted to the UI thread.
                playTimeTxt.setText(DateUtil.date2StringByLocal(calendar.getTime(), "hh:mm:ss aa", Locale.ENGLISH));
            }
        });
    }

    private void dismissSnapWindow() {
        // The pending close message is removed so it cannot fire later. The isShowing check makes
        // this work when the popup was never created or is already closed.
        playBackUIHandler.removeMessages(WHAT_DISMISS_POPUPWINDOW);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void hideLoadingLayout() {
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
    public void changeVideoStatusTip(String tip) {
        loadingTipTxt.setText(tip);
    }

    @Override
    public void isShowVideoFloatingLayout(boolean isShow) {
        // The play/pause and ±10 s controls always follow isShow. In full screen the timeline and
        // landscape bar follow too, so one tap hides everything, while in portrait they stay
        // visible.
        playOrPauseImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        fastBackLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        fastForwardLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(isFullScreen){
            cwTimeShaft.setVisibility(isShow ? View.VISIBLE : View.GONE);
            horLayoutRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changePlayOrPauseStatus(boolean isPause) {
        playOrPauseImg.setImageResource( isPause ? R.mipmap.hx_play_back_status_play : R.mipmap.hx_play_back_status_pause);
    }

    @Override
    public boolean getPlayOrPauseVisibility() {
        // Lets the presenter ask whether the floating controls are on screen at the moment.
        return playOrPauseImg.getVisibility() == View.VISIBLE ? true : false;
    }
    /**
     * 无数据
     */
    @Override
    public void showNoDateView() {
        // The no-data state shows both tip lines with their fixed texts.
        playBackNormalTipLayoutLL.setVisibility(View.VISIBLE);
        playbackNormalTip1InfoTxt.setVisibility(View.VISIBLE);
        playbackNormalTip2InfoTxt.setVisibility(View.VISIBLE);
        playbackNormalTip1InfoTxt.setText(R.string.hx_playback_no_data_tip1);
        playbackNormalTip2InfoTxt.setText(R.string.hx_playback_no_data_tip2);
    }

    @Override
    public void hideTipView() {
        // Hides the whole tip block, which covers both the no-data and the connection-error
        // states.
        playBackNormalTipLayoutLL.setVisibility(View.GONE);
    }

    /**
     * 设备连接失败
     */
    @Override
    public void showDeviceConnectErrorTipView(String errorCode) {
        playBackNormalTipLayoutLL.setVisibility(View.VISIBLE);
        playbackNormalTip1InfoTxt.setVisibility(View.VISIBLE);
        playbackNormalTip2InfoTxt.setVisibility(View.GONE);
        // Shows only the first line, with errorCode inserted into the resource's format string.
        playbackNormalTip1InfoTxt.setText(String.format(getResources().getString(R.string.hx_playback_search_failed),errorCode));
    }

    @Override
    public void isOpenCWTimeShaftScale( boolean isOpen ) {
        // Passes the flag straight to the timeline.
        cwTimeShaft.setIsOpenScale(isOpen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title back button, which already calls finish().
        // super.onKeyDown is not called for back, so the default back handling does not run again
        // from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
