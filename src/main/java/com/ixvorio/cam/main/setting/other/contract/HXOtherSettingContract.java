package com.ixvorio.cam.main.setting.other.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

/**
 * Contract of the other-settings screen: on/off switches whose shown state follows what the
 * presenter reports back from the device.
 */
public interface HXOtherSettingContract {

    /**
     * getActivity is declared again here, and BaseMVPActivity already provides it.
     */
    interface OtherSettingView extends IView {

        /**
         * 指示灯开关状态
         *
         * @param open 是否打开
         */
        void changeIndicatorLightStatus(boolean open);

        /**
         * 录像声音开关状态
         *
         * @param open 是否打开
         */
        void changeRecordingVoiceStatus(boolean open);

        /**
         * 画面翻转开关状态
         *
         * @param open 是否打开
         */
        void changeFlipChipStatus(boolean open);

        /**
         * 时间水印开关状态
         *
         * @param open 是否打开
         */
        void changeTimeWatermarkStatus(boolean open);

        /**
         * Logo水印开关状态
         *
         * @param open 是否打开
         */
        void changeLogoWatermarkStatus(boolean open);

        /**
         * 获取上下文
         *
         * @return Activity对象
         */
        Activity getActivity();
    }

    /**
     * Each onClick method receives the state the user asks for, not the state currently shown.
     */
    interface OtherSettingPresenter extends IPresenter<OtherSettingView> {

        /**
         * 初始化数据
         */
        void initData();

        /**
         * open is the requested state. The switch should change only when
         * changeIndicatorLightStatus reports the device's result.
         */
        void onClickIndicatorLightStatus(boolean open);

        void onClickRecordingVoiceStatus(boolean open);

        void onClickFlipChipStatus(boolean open);

        /**
         * Same rule as the other switches: the shown state waits for changeTimeWatermarkStatus.
         */
        void onClickTimeWatermarkStatus(boolean open);

        void onClickLogoWatermarkStatus(boolean open);
    }
}
