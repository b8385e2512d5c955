/*
 * Receives playback events: onComplete after the start seek, onCompletion at clip end.
 */
package com.ixvorio.cam.main.setting.album.video_details.widget;

/**
 * @Description  mp4播放结束回调
 */
public interface MP4LocalPlayerLinsenter {

    void onCompletion();

    void onComplete();

}
