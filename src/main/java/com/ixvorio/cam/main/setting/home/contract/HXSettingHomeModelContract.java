/*
 * Callback through which the settings home model returns either a raw response string or an
 * ErrorResult.
 */
package com.ixvorio.cam.main.setting.home.contract;

import com.ixvorio.cam.network.ErrorResult;

public interface HXSettingHomeModelContract {
    interface SettingHomeModelCallBack {
        void onSuccess(String response);
        void onFailed(ErrorResult errorResult);
    }
}
