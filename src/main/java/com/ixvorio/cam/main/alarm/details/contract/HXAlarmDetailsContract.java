/*
 * MVP contract pairing the alarm details view and presenter; neither interface adds methods beyond
 * its base.
 */
package com.ixvorio.cam.main.alarm.details.contract;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXAlarmDetailsContract {
    interface AlarmListView extends IView {

    }

    interface AlarmListPresenter extends IPresenter<HXAlarmDetailsContract.AlarmListView> {

    }
}
