/*
 * Callback pair for one playback request: a raw response string on success, an ErrorResult on
 * failure.
 */
package com.ixvorio.cam.main.playback.contract;

import com.ixvorio.cam.network.ErrorResult;

public interface HXPlayBackModelContract {

    interface PlayBackModelCallBack {

        /**
         * 云录网络请求成功回调
         *
         * @param data
         */
        public void onSuccess(String data);

        /**
         * 云录网络请求失败回调
         *
         * @param result
         */
        public void onFailed(ErrorResult result);
    }
}
