/*
 * Runs the alarm list screen, connecting a ListView adapter, the title bar buttons and a
 * pull-to-refresh layout to the presenter. initData asks the presenter for data, and the presenter
 * answers through initListViewAdapter. The first answer creates the adapter and registers the tap
 * delegate; later answers swap the list. The right title button enters edit mode and the left one
 * leaves it, or closes the screen when not editing. A row tap goes from the adapter to the
 * presenter, which resolves the bean and calls jumpToAlarmDetails. Both title buttons use the
 * adapter, so they depend on initListViewAdapter having run.
 */
package com.ixvorio.cam.main.alarm.home.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPActivity;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;
import com.ixvorio.cam.main.alarm.details.view.HXAlarmDetailsActivity;
import com.ixvorio.cam.main.alarm.home.adapter.HXAlarmListViewAdapter;
import com.ixvorio.cam.main.alarm.home.contract.HXAlarmListContract;
import com.ixvorio.cam.main.alarm.home.presenter.HXAlarmListPresenter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HXAlarmListActivity extends BaseMVPActivity<HXAlarmListContract.AlarmListView,
        HXAlarmListContract.AlarmListPresenter> implements HXAlarmListContract.AlarmListView {

    private RelativeLayout titleLayoutRL, titleLeftRL, listViewLayoutRL, titleRightRL;
    private TextView titleNameTxt;
    private LinearLayout editBtnsLayoutLL;
    private ImageView titleLeftImg, titleRightImg;
    private ListView alarmListView;
    private HXAlarmListViewAdapter hxAlarmListViewAdapter;
    private RefreshLayout refreshLayout;

    @Override
    protected void initPresent(HXAlarmListContract.AlarmListPresenter presenter) {
        // Creates the concrete presenter and stores it in the inherited field that every presenter
        // call below uses.
        this.presenter = new HXAlarmListPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hx_activity_alarm_list;
    }

    @Override
    protected void initView() {
        //标题控件
        titleLayoutRL = findViewById(R.id.rl_hx_common_title);
        titleLeftRL = findViewById(R.id.rl_hx_common_left);
        titleLeftImg = findViewById(R.id.img_hx_common_left);
        titleRightRL = findViewById(R.id.rl_hx_common_right);
        titleRightImg = findViewById(R.id.img_hx_common_right);
        titleNameTxt = findViewById(R.id.txt_hx_common_title);
        titleNameTxt.setText(R.string.hx_alarm_list_title_name);
        // The right title icon is the edit entry point, whose handler hides it while editing.
        titleRightImg.setImageResource(R.mipmap.hx_common_edit);
        //listview
        listViewLayoutRL = findViewById(R.id.rl_hx_lv_layout);
        refreshLayout = findViewById(R.id.sr_hx_refresh_layout);

        editBtnsLayoutLL = findViewById(R.id.ll_hx_alarm_edit_btns);

        //告警项
        alarmListView = findViewById(R.id.lv_hx_alarm_list);
    }

    @Override
    protected void initListener() {
        titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the left button acts as cancel: it restores the normal title, back
                // icon and buttons, hides the selection boxes and allows pulling to refresh again.
                if (hxAlarmListViewAdapter.isEdit()){
                    editBtnsLayoutLL.setVisibility(View.GONE);
                    titleRightRL.setVisibility(View.VISIBLE);
                    titleNameTxt.setText(R.string.hx_alarm_list_title_name);
                    titleLeftImg.setImageResource(R.mipmap.hx_common_back);
                    hxAlarmListViewAdapter.setEdit(false);
                    hxAlarmListViewAdapter.notifyDataSetChanged();
                    refreshLayout.setEnableRefresh(true);
                }else {
                    finish();
                }
            }
        });

        titleRightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode shows the edit buttons and every row's choose box.
                // Pull-to-refresh is turned off because a refresh rebuilds the list with
                // unselected beans and would wipe the current choices.
                editBtnsLayoutLL.setVisibility(View.VISIBLE);
                titleRightRL.setVisibility(View.GONE);
                titleNameTxt.setText(R.string.hx_alarm_list_edit_not_select);
                titleLeftImg.setImageResource(R.mipmap.hx_common_cancel);
                hxAlarmListViewAdapter.setEdit(true);
                hxAlarmListViewAdapter.notifyDataSetChanged();
                refreshLayout.setEnableRefresh(false);
            }
        });

        //初始化刷新控件
        initRefreshLayoutLinsenter();
    }

    /**
     * 初始化刷新控件监听器
     */
    private void initRefreshLayoutLinsenter() {
        // 刷新header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // 刷新footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a 2000 ms delay, while the presenter refills the list
                // straight away.
                refreshLayout.finishRefresh(2000);
                presenter.refreshAlarmList("", "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // Appends the next page of ten beans to the presenter's list and redraws.
                presenter.loadMoreAlarmList("", "");
            }
        });
    }

    @Override
    protected void initData() {
        presenter.initData();
    }

    @Override
    public void initListViewAdapter(List<HXAlarmDetailsBean> alarmList) {
        // The adapter and its delegate are created only once; later calls only swap in the new
        // list reference.
        if (hxAlarmListViewAdapter == null) {
            hxAlarmListViewAdapter = new HXAlarmListViewAdapter(HXAlarmListActivity.this, alarmList);
            alarmListView.setAdapter(hxAlarmListViewAdapter);
            initAdapterLinsenter();
        } else {
            hxAlarmListViewAdapter.updataData(alarmList);
        }
        // Runs in both branches, because neither the constructor nor updataData redraws the rows.
        hxAlarmListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void jumpToAlarmDetails(HXAlarmDetailsBean bean) {
        Intent intent = new Intent();
        // The bean goes as an Intent extra, so it must be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra("hxAlarmDetailsBean", bean);
        intent.setClass(this, HXAlarmDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * 监听适配器点击事件，跳转到告警详情
     */
    private void initAdapterLinsenter() {

        hxAlarmListViewAdapter.setDelegate(new HXAlarmListViewAdapter.HXAlarmListViewAdapterDelegate() {
            @Override
            public void onClickItem(int pos) {
                // Passes the row position to the presenter, which maps it to a bean and calls
                // jumpToAlarmDetails.
                presenter.onClickAlarm(pos);
            }
        });

    }

    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = this.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
    }
}
