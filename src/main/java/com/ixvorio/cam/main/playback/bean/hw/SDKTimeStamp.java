package com.ixvorio.cam.main.playback.bean.hw;

/**
 * Current play position sent with player event 3, filled by Gson from
 * {"result":{"time_pos":"..."}}. Device playback sends "yyyy-MM-dd'T'HH:mm:ss.SSS+08:00", cloud
 * playback "yyyyMMddHHmmss".
 */
public class SDKTimeStamp {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The "result" object, holding the position string.
     */
    public static class Result {

        /**
         * One string, two formats. The reader must know whether device or cloud playback sent it
         * before parsing.
         */
        private String time_pos;

        public String getTime_pos() {
            return time_pos;
        }
    }
}
