package com.ixvorio.cam.main.videoplay.bean;

/**
 * The channel asked for in a live P2P connection request.
 */
public class P2PChannelsLiveParam {
    private String deviceId;
    private String channelId;
    /**
     * "PRIMARY_STREAM" or "SECONDARY_STREAM_1".
     */
    private String streamType;

    /**
     * Values are stored as given. HXVideoPlayModel.getP2pInfo rejects a null or empty device or
     * channel id, but does not check the stream type.
     */
    public P2PChannelsLiveParam(String deviceId, String channelId, String streamType) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.streamType = streamType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getStreamType() {
        return streamType;
    }
}
