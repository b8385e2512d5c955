/*
 * Holds a private integer error code and declares no methods.
 */
package com.ixvorio.cam.main.playback.bean.hw;

public class Error {
    /**
     * 错误码
     */
    private int errorcode;

}
