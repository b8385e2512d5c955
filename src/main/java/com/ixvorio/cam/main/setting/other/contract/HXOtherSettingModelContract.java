package com.ixvorio.cam.main.setting.other.contract;

import com.ixvorio.cam.network.ErrorResult;

/**
 * Callback types for HXOtherSettingModel. Its cloud replies are passed on as raw text, without
 * parsing.
 */
public interface HXOtherSettingModelContract {
    /**
     * Result of a cloud command: the raw response text on success, or an ErrorResult. Exactly one
     * of the two is called per request.
     */
    interface OtherSettingModelCallBack {
        void onSuccess(String result);

        void onFailed(ErrorResult errorResult);
    }
}
