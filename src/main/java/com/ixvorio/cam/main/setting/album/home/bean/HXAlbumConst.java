package com.ixvorio.cam.main.setting.album.home.bean;

/**
 * 跳转常量
 */
public class HXAlbumConst {

    /** 跳转相册详情请求码 */
    public static final int ALBUM_JUMP_DETAILS_REQUEST = 1000;

    /** 跳转相册详情回调码 */
    public static final int ALBUM_JUMP_DETAILS_RESPONSE_CHANGE = 1001;

    /** Name of a snapshot file, prefix_<millis>.jpg; the album home and the details list only these */
    public static final String SNAP_FILE_NAME_PATTERN = "[^_]*_\\d+\\.jpg";

}
