package com.ixvorio.cam.main.setting.ptz.cruise.home.contract;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

/**
 * Contract pairing the cruise settings view with its presenter.
 */
public interface HXCruiseSetContract {

    interface CruiserSetView extends IView {


    }

    interface CruiseSetPresenter extends IPresenter<CruiserSetView> {


    }
}
