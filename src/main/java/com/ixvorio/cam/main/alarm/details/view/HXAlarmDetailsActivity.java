/*
 * Screen with a video surface above a list of alarm entries that can switch into an edit mode.
 * initView finds the views and sizes the video container to 16:9, initData fills the list with
 * five placeholder beans, and initListener wires the back, edit and cancel controls. The edit
 * click records the heights of the title bar, video button bar and video container, then collapses
 * them with height animators and puts the adapter into edit mode. The cancel click grows them back
 * to those recorded heights and leaves edit mode, so it relies on state saved by the edit click.
 */
package com.ixvorio.cam.main.alarm.details.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;
import com.ixvorio.cam.main.alarm.details.adapter.HXAlarmListViewAdapter;
import com.ixvorio.cam.main.alarm.details.contract.HXAlarmDetailsContract;
import com.ixvorio.cam.main.alarm.details.presenter.HXAlarmDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class HXAlarmDetailsActivity extends BaseMVPActivity<HXAlarmDetailsContract.AlarmListView, HXAlarmDetailsContract.AlarmListPresenter>
        implements HXAlarmDetailsContract.AlarmListView {

    private ListView alarmListView;
    private SurfaceView surfaceView;
    private HXAlarmListViewAdapter hxAlarmListViewAdapter;
    private LinearLayout editTitleLL;
    private LinearLayout videoBottomBtnsLL;
    private LinearLayout editBtnsLayoutLL;
    private RelativeLayout editNormalRL;
    private RelativeLayout listViewLayoutRL;
    private LinearLayout editAndSelectLL;
    private RelativeLayout landVideoLayoutRL;
    private RelativeLayout titleLayoutRL;
    private RelativeLayout titleLeftRL;
    private RelativeLayout titleRightRL;
    private TextView titleNameTxt;
    private ImageView editImg;
    private ImageView editCancelImg;
    private View viewLine;

    /**
     * Pixel heights saved when edit mode starts so cancel can animate back to them; they are 0
     * until the first edit click.
     */
    private int videoHeight;
    private int btnsHeight;
    private int titleHeight;

    @Override
    protected void initPresent(HXAlarmDetailsContract.AlarmListPresenter presenter) {
        // The parameter is ignored; a new presenter is assigned to the inherited field.
        this.presenter = new HXAlarmDetailsPresenter();
    }

    @Override
    protected void initView() {
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightRL.setVisibility(View.GONE);
        titleNameTxt = findViewById(R.id.txt_hx_common_title);
        titleNameTxt.setText(R.string.hx_alarm_list_title_name);

        landVideoLayoutRL = findViewById(R.id.rl_hx_alarm_list_video_layout);
        listViewLayoutRL = findViewById(R.id.rl_hx_lv_layout);
        editNormalRL = findViewById(R.id.rl_hx_alarm_list_edit_normal);
        editAndSelectLL = findViewById(R.id.ll_hx_alarm_edit_and_select);
        editTitleLL = findViewById(R.id.rl_hx_alarm_list_edit_title);
        videoBottomBtnsLL = findViewById(R.id.ll_hx_alarm_video_surface_bottom_btns);
        editBtnsLayoutLL = findViewById(R.id.ll_hx_alarm_edit_btns);
        viewLine = findViewById(R.id.view_hx_alarm_line);

        editImg = findViewById(R.id.img_hx_alarm_edit);
        editCancelImg = findViewById(R.id.img_hx_alarm_eidt_cancel);
        surfaceView = findViewById(R.id.suv_hx_alarm_video);
        alarmListView = findViewById(R.id.lv_hx_alarm_list);
        // Called after landVideoLayoutRL is found, since the sizing reads and sets its layout
        // params.
        setVideoPortLayoutSize();
    }


    // region    进入页面的时候设置portLtout的大小
    private void setVideoPortLayoutSize() {
        // Width is the shorter screen side and height is 9/16 of it; e.g. a 1080×2340 screen gives
        // 1080 wide and 1080*9/16 = 607 high, because the multiply comes first and integer
        // division truncates 607.5.
        ViewGroup.LayoutParams layoutParams;
        if (landVideoLayoutRL.getLayoutParams() != null) {
            int minValue;
            minValue = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            layoutParams = landVideoLayoutRL.getLayoutParams();
            layoutParams.width = minValue;
            layoutParams.height = minValue * 9 / 16;
        } else {
            int minValue;
            minValue = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            // Used when the container has no params yet, creating them with the same size.
            layoutParams = new ViewGroup.LayoutParams(minValue, minValue * 9 / 16);
        }
        landVideoLayoutRL.setLayoutParams(layoutParams);
    }
    // endregion

    // region   让surfaceView 铺满父布局
    private void resetSurfaceViewSize() {
        // Reuses any existing params and sets both dimensions to MATCH_PARENT so the surface fills
        // its parent.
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
    // endregion

    @Override
    protected void initData() {
        initListViewAdapter();
    }

    private void initListViewAdapter() {
        // Five placeholder rows with times 00:00 to 00:04 and indexed type text, all unselected;
        // the single-digit index keeps the time in that format.
        List<HXAlarmDetailsBean> alarmDetailsBeans = new ArrayList<>();
        HXAlarmDetailsBean detailsBean;
        for (int i = 0; i < 5; i++) {
            detailsBean = new HXAlarmDetailsBean();
            detailsBean.setAlarmTime("00:0" + i);
            detailsBean.setAlarmType("测试站位图" + i);
            detailsBean.setSelect(false);
            alarmDetailsBeans.add(detailsBean);
        }
        hxAlarmListViewAdapter = new HXAlarmListViewAdapter(this, alarmDetailsBeans);
        alarmListView.setAdapter(hxAlarmListViewAdapter);
        hxAlarmListViewAdapter.notifyDataSetChanged();
    }

    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
    }

    @Override
    protected void initListener() {
        //返回按钮
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //编辑按钮
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Heights are read before collapsing because animateClose shrinks them to 0; these
                // are the only values cancel can restore.
                videoHeight = landVideoLayoutRL.getHeight();
                btnsHeight = videoBottomBtnsLL.getHeight();
                titleHeight = titleLayoutRL.getHeight();

                // Each view animates its height to 0 and only becomes GONE when its animation
                // ends.
                animateClose(titleLayoutRL);
                animateClose(videoBottomBtnsLL);
                animateClose(landVideoLayoutRL);

                editTitleLL.setVisibility(View.VISIBLE);
                editNormalRL.setVisibility(View.GONE);
                editBtnsLayoutLL.setVisibility(View.VISIBLE);

                // setEdit does not refresh, so the notify below is what shows the choose boxes.
                hxAlarmListViewAdapter.setEdit(true);
                hxAlarmListViewAdapter.notifyDataSetChanged();
            }
        });

        //取消编辑模式
        editCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each view is made visible and grown from 0 to its saved height, which stays in
                // its layout params as a fixed pixel value afterwards.
                animateOpen(titleLayoutRL, titleHeight);
                animateOpen(videoBottomBtnsLL, btnsHeight);
                animateOpen(landVideoLayoutRL, videoHeight);

                editTitleLL.setVisibility(View.GONE);
                editNormalRL.setVisibility(View.VISIBLE);
                editBtnsLayoutLL.setVisibility(View.GONE);
                hxAlarmListViewAdapter.setEdit(false);
                hxAlarmListViewAdapter.notifyDataSetChanged();
            }
        });

        initListViewLinsenter();
    }

    private void initListViewLinsenter() {
        // Both scroll callbacks are empty, so scrolling has no effect here.
        alarmListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Visibility is set before the animation starts so the growth is drawn from height 0.
     */
    private void animateOpen(View view, int height) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, height);
        animator.start();
    }

    /**
     * Builds a 100 ms 180° rotation about the view's centre but never starts it or
     * applies it to any view.
     */
    private void animationIvOpen() {
        //RotateAnimation(开始角度，结束角度，x坐标类型，x坐标的伸缩值，y坐标类型，y坐标的伸缩值);
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画结束后保留结束时的状态
        animation.setFillAfter(true);
        // 设置动画时间
        animation.setDuration(100);
    }

    /**
     * Mirror of animationIvOpen, rotating from 180° back to 0° about the centre over 100 ms and
     * keeping the end state.
     */
    private void animationIvClose() {
        //RotateAnimation(开始角度，结束角度，x坐标类型，x坐标的伸缩值，y坐标类型，y坐标的伸缩值);
        RotateAnimation animation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画结束后保留结束时的状态
        animation.setFillAfter(true);
        // 设置动画时间
        animation.setDuration(100);

    }

    private void animateClose(final View view) {
        // The current laid-out height; for a view not yet measured this is 0, the animator runs 0
        // to 0, and the view is still hidden at the end.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        // Hiding waits for the end so the shrink is visible; the layout params are left at height
        // 0.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Animates from start to end on ValueAnimator's default duration, writing each frame's value
     * into the view's layout height and setting the params again to trigger a relayout.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The cast holds because ofInt produces Integer values.
                int value = (int) valueAnimator.getAnimatedValue();
                // The view must already have layout params, since their height is changed in
                // place.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_alarm_details;
    }
}
