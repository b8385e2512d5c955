package com.ixvorio.cam.main.videoplay.bean;

import java.io.Serializable;

/**
 * One camera channel and the state of its player. It is passed between screens as a Serializable
 * under the key "channel".
 */
public class Channel implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is null until set. The models' requests reject a null or empty device id.
     */
    private String deviceId;
    /**
     * Numeric channel id; callers that do not set it use channel "0".
     */
    private String channelId = "0";
    /**
     * -1 means no player has been connected.
     */
    private int playerId = -1;
    /**
     * 0 is the HD stream (PRIMARY_STREAM) and 1 the smooth stream (SECONDARY_STREAM_1). The live
     * screen starts on 1.
     */
    private int streamType = 1;
    /**
     * The player flags start cleared. The player id and talk id use -1 as their unset marker.
     */
    private boolean isPlay = false;
    private boolean isRecord = false;
    private boolean isSoundOpen = false;
    private boolean isTalk = false;
    /**
     * -1 means no intercom was started.
     */
    private int talkId = -1;
    private String jvmUrl;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * Takes 0 or 1 as described on streamType. Other values are stored as given.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public boolean isSoundOpen() {
        return isSoundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        isSoundOpen = soundOpen;
    }

    public boolean isTalk() {
        return isTalk;
    }

    public void setTalk(boolean talk) {
        isTalk = talk;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getJvmUrl() {
        return jvmUrl;
    }

    public void setJvmUrl(String jvmUrl) {
        this.jvmUrl = jvmUrl;
    }
}
