/*
 * Builds the alarm list in memory, ten beans per page, and pushes it to the view. initData and a
 * refresh both start a new list at index zero; loading more advances the page and appends to the
 * same list. Every push hands over that same list object, so positions from the adapter index the
 * beans shown on screen. initData or a refresh must run before a load-more or a tap, since both
 * read the list.
 */
package com.ixvorio.cam.main.alarm.home.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;
import com.ixvorio.cam.main.alarm.home.contract.HXAlarmListContract;

import java.util.ArrayList;
import java.util.List;

public class HXAlarmListPresenter extends BaseMVPPresenter<HXAlarmListContract.AlarmListView>
        implements HXAlarmListContract.AlarmListPresenter {

    /**
     * One-based page counter; a refresh resets it to 1.
     */
    private int currentPage = 1;
    private List<HXAlarmDetailsBean> alarmDetailsBeanList;



    @Override
    public void initData() {
        getAlarmList("", "");
    }

    @Override
    public void onClickAlarm(int pos) {
        HXAlarmDetailsBean bean = alarmDetailsBeanList.get(pos);
        view.jumpToAlarmDetails(bean);
    }

    @Override
    public void refreshAlarmList(String cameraId, String alarmId) {
        currentPage = 1;
        getAlarmList(cameraId, alarmId);
    }

    @Override
    public void loadMoreAlarmList(String cameraId, String alarmId) {
        currentPage += 1;
        // Example: the first load-more sets the page to 2, so i runs from 10 to 19 and the list
        // grows to twenty beans.
        for (int i = (currentPage - 1) * 10; i < (currentPage - 1) * 10 + 10; i++) {
            HXAlarmDetailsBean bean = new HXAlarmDetailsBean();
            bean.setAlarmTime("00:0" + i);
            bean.setAlarmType("测试站位图" + i);
            bean.setSelect(false);
            alarmDetailsBeanList.add(bean);
        }
        view.initListViewAdapter(alarmDetailsBeanList);
    }

    private void getAlarmList(String cameraId, String alarmId) {
        // A new list replaces the old one, so a refresh drops appended pages and clears every
        // selection.
        alarmDetailsBeanList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HXAlarmDetailsBean bean = new HXAlarmDetailsBean();
            bean.setAlarmTime("00:0" + i);
            bean.setAlarmType("测试站位图" + i);
            bean.setSelect(false);
            alarmDetailsBeanList.add(bean);
        }
        view.initListViewAdapter(alarmDetailsBeanList);
    }


}
