/*
 * Presenter for the alarm details screen, with only the behaviour inherited from the base
 * presenter.
 */
package com.ixvorio.cam.main.alarm.details.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.alarm.details.contract.HXAlarmDetailsContract;

public class HXAlarmDetailsPresenter extends BaseMVPPresenter<HXAlarmDetailsContract.AlarmListView>
        implements HXAlarmDetailsContract.AlarmListPresenter {
}
