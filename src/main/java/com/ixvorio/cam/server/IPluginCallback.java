package com.ixvorio.cam.server;

/**
 * 异步回调
 */
public interface IPluginCallback {
    /**
     * request success
     *
     * @param errcode  errcode
     * @param errorMsg errorMsg
     * @param response response
     */
    public void onSuccess(int errcode,String errorMsg,  String response);
    /**
     * request failed
     *
     * @param errcode  errcode
     * @param errorMsg errorMsg
     * @param response response
     */
    public void onFailed(int errcode, String errorMsg,String response);
}
