package com.ixvorio.cam.main.playback.bean.hw;

/**
 * Cloud playback address, filled by Gson from {"playback_url":"..."}; the url is handed to the
 * player's connect call.
 */
public class SDKCloudVodUrl {

    /**
     * Named after the JSON key. It is null when the key is absent.
     */
    private String playback_url;

    public String getPlayback_url() {
        return playback_url;
    }
}
