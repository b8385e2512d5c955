package com.ixvorio.cam.main.setting.album.home.bean;

/**
 * 相册枚举
 */
public class HXAlbumEunm {

    /**
     * 相册文件类型. The codes equal the album tab indexes (0 = pictures, 1 = videos), since the
     * home screen passes its page index where a file type is expected.
     */
    public enum AlbumFileTyoe {
        /** 图片 */
        PIC(0),
        /** 视频 */
        VIDEO(1);

        private final int type;

        /**
         * Keep PIC at 0 and VIDEO at 1 in tab order, because a page index is used directly as the
         * file type.
         */
        AlbumFileTyoe(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
