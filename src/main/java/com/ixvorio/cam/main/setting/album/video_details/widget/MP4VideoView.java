/*
 * Makes a VideoView fill the size its parent's measure specs give, instead of fitting the clip's
 * aspect ratio.
 */
package com.ixvorio.cam.main.setting.album.video_details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * @Despriction 播放全屏
 */

public class MP4VideoView extends VideoView {
    public MP4VideoView(Context context) {
        super(context);
    }

    public MP4VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MP4VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算结果表示，让视频显示的大小是从onMeasure中得到的值而不是用surfaceview默认的大小
        int width = getDefaultSize(0, widthMeasureSpec);
        //默认尺寸取0，宽高直接取测量规格给出的大小
        int height = getDefaultSize(0, heightMeasureSpec);
        // Under an UNSPECIFIED spec, getDefaultSize returns the 0 default, so that side measures 0
        // pixels.
        setMeasuredDimension(width, height);
    }
}
