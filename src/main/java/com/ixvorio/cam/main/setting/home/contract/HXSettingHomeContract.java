package com.ixvorio.cam.main.setting.home.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

/**
 * <p>
 * 描述：设置主页契约类
 */
public interface HXSettingHomeContract {
    /**
     * View side of the settings home page; the presenter drives it through these calls only.
     */
    interface SettingHomeView extends IView {
        void setShowDeviceName(String devName);
        void setShowDeviceRoomName(String devRoomName);
        void hideModifyDeviceNameDlg();
        void hideModifyDeviceLocationDlg();
        void hideDelDeviceDlg();
        void hideInfraredNightVisionDlg();
        /**
         * isDel tells the caller whether the device was deleted while the page was open.
         */
        void onClickBack(boolean isDel);
        /**
         * mode carries the same night vision mode sent to the device: 1 always on, 2 always off,
         * 3 auto.
         */
        void setInfraredNightTxt(int mode);
        void showInfraredNightDlg(int mode);
        void setAppVersionName(String versionName);
        Activity getActivity();
    }

    interface SettingHomePresenter extends IPresenter<SettingHomeView> {
        /**
         * Called once the view is ready to load the values shown on the page.
         */
        void initData();
        void modifyDevName(String devName);
        void modifyDevRoomName(String devRoomName);
        void onClickDevInfo();
        void onClickDelDevice();
        void onClickInfraredNight();
        void onClickNetworkInfo();
        void onClickCloud();
        void onClickInfraredNightVision(int mode);
    }
}
