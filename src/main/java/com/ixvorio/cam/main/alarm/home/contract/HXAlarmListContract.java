/*
 * Defines both sides of the alarm list screen. The view renders a list and opens the details for
 * one bean, and the presenter loads, refreshes and pages the list and resolves a tapped position
 * to a bean.
 */
package com.ixvorio.cam.main.alarm.home.contract;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;

import java.util.List;

public interface HXAlarmListContract {
    interface AlarmListView extends IView {
        void initListViewAdapter(List<HXAlarmDetailsBean> alarmList);

        void jumpToAlarmDetails(HXAlarmDetailsBean bean);
    }

    interface AlarmListPresenter extends IPresenter<AlarmListView> {

        void initData();

        /**
         * pos is the adapter row position, looked up in the presenter's own list.
         */
        void onClickAlarm(int pos);

        void refreshAlarmList(String cameraId, String alarmId);

        void loadMoreAlarmList(String cameraId, String alarmId);
    }
}
