/*
 * Contract between the PTZ settings screen and its presenter. The view exposes show and hide pairs
 * for the calibration ("proofreading") layout, its loading indicator and two choice dialogs, along
 * with text setters. The presenter receives the user's clicks and selections.
 */
package com.ixvorio.cam.main.setting.ptz.home.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXPTZSetContract {

    interface PTZSetView extends IView {

        void showProofreadingLayout();
        void hideProofreadingLayout();
        void showProofreadingLoding();
        void hideProofreadingLoding();

        void setPTZSpeed(String txt);
        void setMoveTract(String txt);

        /**
         * moveTractType follows HXPTZSetPresenter's mapping: 0 means moving objects, 1 means
         * people or pets, and any other value means people only.
         */
        void showMoveTractDialog(int moveTractType);
        void hideMoveTractDialog();

        /**
         * selectPos is the dialog item index; the presenter maps items 0, 1 and 2 to speed values
         * 9, 5 and 1.
         */
        void showPTZSpeedDialog(int selectPos);
        void hidePTZSpeedDialog();

        /**
         * The presenter uses this for resource strings, UI-thread posting and local storage.
         */
        Activity getActivity();
    }

    interface PTZSetPresenter extends IPresenter<PTZSetView> {

        void initData();

        void onClickProofreading();

        void onClickPTZSpeed();
        void onClickSelectPTZSpeed(int selectPos);

        void onClickMoveTract();
        void onClickSelectMoveTract(int moveTractType);

    }
}
