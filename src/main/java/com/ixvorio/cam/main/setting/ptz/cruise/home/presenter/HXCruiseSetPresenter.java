/*
 * Presenter for the cruise settings screen; it adds nothing beyond what the base presenter and the
 * cruise contract interface provide.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.home.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.ptz.cruise.home.contract.HXCruiseSetContract;

public class HXCruiseSetPresenter extends BaseMVPPresenter<HXCruiseSetContract.CruiserSetView> implements HXCruiseSetContract.CruiseSetPresenter {
}
