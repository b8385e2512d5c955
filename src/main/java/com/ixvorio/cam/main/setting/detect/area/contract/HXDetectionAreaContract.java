/*
 * Defines the view and presenter roles for the detection area screen. The presenter takes a
 * selection type, where 0 means the full area and any other value the part area. It drives the
 * view's surface, tip and selection-icon methods, and reads the activity and surface holder back
 * from the view.
 */
package com.ixvorio.cam.main.setting.detect.area.contract;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXDetectionAreaContract {

    interface DetectionAreaView extends IView {

        void onClickBack();

        void showSurfaceView();

        void hideSurfaceView();

        void showAreaPartTip();

        void hideAreaPartTip();

        void changeAreaFullStatus(boolean isSelect);

        void changeAreaPartStatus(boolean isSelect);

        Activity getActivity();

        SurfaceHolder getSurfaceHolder();

    }

    interface DetectionAreaPresenter extends IPresenter<DetectionAreaView> {

        void initData(int selectType);

        void onClickBack();

        void onClickAreaDetection(int selectType);
    }

}
