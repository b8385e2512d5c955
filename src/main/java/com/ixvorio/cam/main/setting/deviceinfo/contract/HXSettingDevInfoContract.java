/*
 * Defines the device-info screen's MVP contract: the view can show or hide the new-version marker
 * and hands out its Activity, while the presenter loads data and reacts to version-row clicks.
 */
package com.ixvorio.cam.main.setting.deviceinfo.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXSettingDevInfoContract {

    interface devInfoView extends IView {

        /**
         * 显示设备是否有新版本功能
         *
         * @param visible 是否有新版本
         */
        void showDevNewVersionLayout(boolean visible);

        /**
         * 获取上下文
         *
         * @return Activity对象
         */
        Activity getActivity();
    }

    interface devInfoPresenter extends IPresenter<devInfoView> {
        /**
         * 初始化数据
         */
        void initData();

        /**
         * 点击版本号
         */
        void onClickNewVersion();
    }
}
