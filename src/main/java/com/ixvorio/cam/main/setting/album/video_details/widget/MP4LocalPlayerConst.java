package com.ixvorio.cam.main.setting.album.video_details.widget;

/**
 * Codes returned by MP4LocalPlayer. 0 means success, so every code here is non-zero.
 */
public class MP4LocalPlayerConst {

    /**
     * 返回码. Negative, so a "not playing" value read as a position or a time shows as 0.
     */
    public enum MessageCode {
        /** 参数错误 */
        PARAM_ERROR(-2),
        /** 视频未播放 */
        VIDEO_NOT_PLAY(-1);

        private final int code;

        /**
         * Codes must stay non-zero and distinct from each other.
         */
        MessageCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 解码类型
     */
    public enum DecodertType {
        /** 软解 */
        SOFT_DECODER(0),
        /** 硬解 */
        HARD_DECODER(1);

        private final int type;

        /**
         * Soft decoding is 0 and hard decoding is 1.
         */
        DecodertType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
