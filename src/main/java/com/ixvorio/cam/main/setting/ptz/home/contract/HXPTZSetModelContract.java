/*
 * Callback for PTZ device commands, which receives either the raw response string or an
 * ErrorResult.
 */
package com.ixvorio.cam.main.setting.ptz.home.contract;

import com.ixvorio.cam.network.ErrorResult;

public interface HXPTZSetModelContract {

    interface PTZSetCallBack {

        void onSuccess(String result);

        void onFailed(ErrorResult errorResult);
    }
}
