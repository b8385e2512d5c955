package com.ixvorio.cam.main.alarm.details.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.alarm.details.contract.HXAlarmDetailsContract;

/**
 * Adds nothing beyond the base presenter; all behavior comes from BaseMVPPresenter.
 */
public class HXAlarmDetailsPresenter extends BaseMVPPresenter<HXAlarmDetailsContract.AlarmListView>
        implements HXAlarmDetailsContract.AlarmListPresenter {
}
