/*
 * String constants for tagging a channel's type.
 */
package com.ixvorio.cam.main.playback.bean.hw;

public class ChannelType {

    /**
     *  通道类型
     */
    public final static String HOLO = "HOLO";// 根通道
    public final static String GB28181 = "GB28181";// 三方设备通道
}
