/*
 * Declares the one callback through which the device-info model reports results: the raw response
 * string on success, or an ErrorResult on failure, including its own parameter checks.
 */
package com.ixvorio.cam.main.setting.deviceinfo.contract;

import com.ixvorio.cam.network.ErrorResult;

public interface HXSettingDevInfoModelContract {
    /**
     * 设备信息回调接口
     */
    interface SettingDevInfoCallBack {
        /**
         * 请求设备信息成功
         *
         * @param responseStr 数据
         */
        void onSuccess(String responseStr);

        /**
         * 请求设备信息失败
         *
         * @param errorResult 错误信息
         */
        void onFailed(ErrorResult errorResult);
    }
}
