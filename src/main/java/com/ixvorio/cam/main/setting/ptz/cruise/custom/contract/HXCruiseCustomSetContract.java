/*
 * Defines how the custom cruise screen and its presenter talk. The view shows a point count and
 * supplies its Activity and a SurfaceHolder for live video. The presenter receives init, back and
 * PTZ commands.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.custom.contract;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXCruiseCustomSetContract {

    interface CruiseCustomSetView extends IView {

        void onClickBack();

        void showPoints(int pointCount);

        Activity getActivity();

        SurfaceHolder getSurfaceHolder();
    }

    interface CruiseCustomSetPresenter extends IPresenter<CruiseCustomSetView> {

        void initData();

        void onClickBack();

        void ptzControl(int command);

    }
}
