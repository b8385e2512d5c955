package com.ixvorio.cam.main.videoplay.contract;

import com.ixvorio.cam.network.ErrorResult;

/**
 * Transport replies arrive on the UI thread. Parameter errors arrive on the caller's thread.
 */
public interface HXVideoPlayModelContract {

    /**
     * Replies of the live view's cloud requests, handed on unchanged.
     */
    interface VideoModelCallBack {

        void onSuccess(String response);

        void onFailed(ErrorResult errorResult);
    }
}
