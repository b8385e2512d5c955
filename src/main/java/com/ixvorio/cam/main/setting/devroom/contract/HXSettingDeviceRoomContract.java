/*
 * Declares the device-room screen's MVP contract: the view handles the back action and supplies
 * its Activity, and the presenter receives the chosen room name when completion is clicked.
 */
package com.ixvorio.cam.main.setting.devroom.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXSettingDeviceRoomContract {
    interface HXSettingDeviceRoomView extends IView {

        /**
         * 点击后退按钮
         */
        void onClickBack();

        /**
         * 获取上下文对象
         *
         * @return 上下文对象
         */
        Activity getActivity();
    }

    interface HXSettingDeviceRoomPresenter extends IPresenter<HXSettingDeviceRoomView> {

        /**
         * 点击完成按钮
         *
         * @param roomName 房间名称
         */
        void onClickComplete(String roomName);
    }

}
