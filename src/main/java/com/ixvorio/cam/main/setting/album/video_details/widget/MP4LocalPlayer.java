/*
 * Plays a local MP4 file inside a caller-supplied FrameLayout through an MP4VideoView, and reports
 * position, duration and frame snapshots. startLocalPlay stores the path and builds the view. The
 * prepared callback keeps the MediaPlayer, seeks to the saved percentage and then starts playback.
 * The completion callback tears the view and player down. playFd acts as the session flag (-1 not
 * started or stopped, 0 started), and many public calls return VIDEO_NOT_PLAY while it is -1;
 * volume and speed calls skip their work until the prepared callback has stored mediaPlayer.
 */
package com.ixvorio.cam.main.setting.album.video_details.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description sd卡mp4播放以及获取播放信息
 */
public class MP4LocalPlayer {

    private static final String TAG = "MP4LocalPlayer";
    private FrameLayout frameLayout;
    private MP4VideoView videoView;
    private MediaController mediaController;
    private MediaPlayer mediaPlayer;
    private Handler localPlayerHandler;
    private MP4LocalPlayerLinsenter mp4LocalPlayerLinsenter;
    private String playerId;                 //播放标识
    /**
     * -1 until startLocalPlay sets 0, and stopLocalPlay puts it back to -1; the end of a clip
     * leaves it at 0, so position queries keep working after completion.
     */
    private long playFd = -1;                 //播放句柄
    private int decodeType;                  //记录播放器使用的哪种解码
    /**
     * Kept only so sdkPlaySetPos can pass it back into startLocalPlay when it has to rebuild the
     * player.
     */
    private boolean isNeedOpenFile;
    /**
     * Set by the completion callback so sdkPlayGetPos reports 100 once the clip has ended; cleared
     * on each start.
     */
    private boolean isPlayEnd = false;
    /**
     * Start offset as a percentage (0-100) applied by the prepared callback; sdkPlaySetPos sets it
     * when no player exists, and clip completion resets it to 0.
     */
    private int pos = 0;
    private SurfaceView surface;             //播放画面

    private String recordFilePath;

    public MP4LocalPlayer(String playerId, FrameLayout frameLayout) {
        this.playerId = playerId;
        this.frameLayout = frameLayout;
        // One controller is created here and attached to every view built later, each kept
        // invisible.
        this.mediaController = new MediaController(frameLayout.getContext());
    }

    /**
     * 获取播放标识
     *
     * @return
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * 获取播放窗口
     *
     * @return
     */
    public SurfaceView getSurface() {
        return surface;
    }

    public void setMp4LocalPlayerLinsenter(MP4LocalPlayerLinsenter mp4LocalPlayerLinsenter) {
        this.mp4LocalPlayerLinsenter = mp4LocalPlayerLinsenter;
    }

    /**
     * @param path
     * @param isNeedOpenFile
     * @return
     */
    public int startLocalPlay(String path, boolean isNeedOpenFile) {
        // Only the empty string is rejected here.
        if ("".equals(path)) {
            return MP4LocalPlayerConst.MessageCode.PARAM_ERROR.getCode();
        }
        this.recordFilePath = path;
        this.isNeedOpenFile = isNeedOpenFile;
        // Each start records software decoding, which capturePicture checks before grabbing a
        // frame.
        decodeType = MP4LocalPlayerConst.DecodertType.SOFT_DECODER.getType();
        // The view is built once per playback; the completion listener and stopLocalPlay null it,
        // so the next start after the clip ends or is stopped rebuilds it from scratch.
        if (videoView == null) {
            initPlayView(path);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On a reused view this puts the speed back to 1x; sdkPlayFast only does so while
                // the player is playing and playFd is not -1.
                sdkPlayFast(0);
            }
            videoView.start();
        }
        isPlayEnd = false;
        // Set after the reuse branch, so a reuse made while playFd is still -1 skips the speed
        // reset above.
        playFd = 0;
        return 0;
    }

    /**
     * 初始化播放窗口
     *
     * @param path
     */
    private void initPlayView(String path) {
        videoView = new MP4VideoView(frameLayout.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                MP4LocalPlayer.this.mediaPlayer = mp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Every prepare starts at normal speed, whatever speed an earlier player used.
                    MP4LocalPlayer.this.mediaPlayer.setPlaybackParams(MP4LocalPlayer.this.mediaPlayer.getPlaybackParams().setSpeed(1.0f));
                }
                if (videoView != null) {
                    // pos is a percentage of the duration in ms: pos 40 with a 60000 ms clip seeks
                    // to 24000 ms, and pos 0 starts at the beginning.
                    videoView.seekTo(pos * videoView.getDuration() / 100);
                    // The listener notifies onComplete and then starts playback once the seek
                    // lands; sdkPlaySetPos later replaces it with a listener that only restarts
                    // playback.
                    MP4LocalPlayer.this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (mp4LocalPlayerLinsenter != null) {
                                mp4LocalPlayerLinsenter.onComplete();
                            }
                            videoView.start();
                        }
                    });
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp4LocalPlayerLinsenter != null) {
                    mp4LocalPlayerLinsenter.onCompletion();
                }
                // The player is released here and playFd stays 0, so the next start or seek builds
                // a fresh view.
                isPlayEnd = true;
                pos = 0;
                if (videoView != null) {
                    videoView.suspend();
                    frameLayout.removeView(videoView);
                    videoView = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

            }
        });
        // Setting the path starts asynchronous preparation; onPrepared runs later, and only then
        // is mediaPlayer available.
        videoView.setVideoPath(path);
        frameLayout.addView(videoView);
        // Returning true consumes every touch, so the view's own touch handling never runs and the
        // hidden controller is never toggled by taps.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    /**
     * 返回当前播放进度
     *
     * @return
     */
    public int getLocalPlayPos() {
        return pos;
    }

    /**
     * 返回当前总时长
     *
     * @return
     */
    public int getLocalPlayTime() {
        // Duration in ms read from file metadata, independent of any player; any failure,
        // including a missing path, yields 0.
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(recordFilePath);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public long getPlayFd() {
        return playFd;
    }

    public void setPlayFd(int playFd) {
        this.playFd = playFd;
    }

    /**
     * 停止本地播放
     *
     * @return
     */
    public int stopLocalPlay() {
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        // Mutes first while the player still exists; closeSound only acts if the clip is playing.
        closeSound();

        // stopPlayback releases the view's player, so the view is dropped and a later start builds
        // a new one.
        if (videoView != null) {
            videoView.stopPlayback();
            frameLayout.removeView(videoView);
            videoView = null;
        }
        // Not released here, because stopPlayback already freed the view's player.
        mediaPlayer = null;
        playFd = -1;
        return 0;
    }

    /**
     * 暂停录像回放（未实现，始终返回 -1）
     *
     * @return
     */
    public int pauseLocalPlay() {
        return -1;
    }

    /**
     * 恢复录像回放
     *
     * @return
     */
    public int resumeLocalPlay() {
        if (playFd == -1) {
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        // Resumes a paused view; after completion there is no view left to resume.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
        return 0;
    }

    /**
     * 打开声音
     *
     * @return
     */
    public long openSound() {
        if (playFd == -1) {
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        // Only a playing clip is changed; a paused clip keeps its current volume.
        if (videoView != null && mediaPlayer != null && videoView.isPlaying()) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
        return 0;
    }

    /**
     * 关闭声音
     *
     * @return
     */
    public int closeSound() {
        if (playFd == -1) {
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        if (videoView != null && mediaPlayer != null && videoView.isPlaying()) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        return 0;
    }

    /**
     * 设置全屏
     */
    public void fullScreen() {
        // Expects a view built by startLocalPlay to exist at call time.
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * 停止录像回放，销毁句柄管理
     *
     * @return
     */
    public int destroy() {

        // Returns stopLocalPlay's code if a session is active, otherwise -1.
        int result = -1;
        if (playFd != -1) {
            result = stopLocalPlay();
        }
        // Covers a view still attached when playFd is already -1; after stopLocalPlay this view is
        // null.
        if (videoView != null) {
            videoView.suspend();
            frameLayout.removeView(videoView);
            videoView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        return result;
    }

    /**
     * 获取解码模式
     *
     * @return
     */
    public int getDecodeType() {
        return decodeType;
    }

    /**
     * 截图
     *
     * @param picPath
     * @return
     */
    public int capturePicture(String picPath) {
        if ("".equals(picPath)) {
            return -1;
        }

        // Returns the hardware decoder type itself as the result code, before the playFd check.
        if (decodeType == MP4LocalPlayerConst.DecodertType.HARD_DECODER.getType()) {
            return MP4LocalPlayerConst.DecodertType.HARD_DECODER.getType();
        }
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        if (videoView != null && mediaPlayer != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(recordFilePath);
                // The view position is in ms and the retriever wants µs: 2500 ms becomes 2500000
                // µs. OPTION_CLOSEST takes the frame nearest that time rather than a nearby sync
                // frame.
                Bitmap bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                retriever.release();
                // A null frame makes saveToLocal remove any old file at picPath and throw, so the
                // capture reports failure.
                saveToLocal(bitmap, picPath);
                return 0;
            } catch (IllegalArgumentException | IOException e) {
                e.printStackTrace();
            }

        }
        return -1;
    }

    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     * @param picPath
     * @throws IOException
     */
    private void saveToLocal(Bitmap bitmap, String picPath) throws IOException {
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }

        if (bitmap == null) {
            throw new IOException("no frame for " + picPath);
        }
        // The stream is closed in every case; quality 90 is on the 0-100 JPEG scale. A failed
        // write reaches the caller, which then reports the capture as failed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed: " + picPath);
            }
            out.flush();
        }

    }

    /**
     * Swaps the source of an existing view only; recordFilePath is left unchanged, so duration and
     * capture still read the previous file.
     */
    public void initVideoPath(String videoPath) {
        File videoFile = new File(videoPath);
        if (videoView != null) {
            videoView.setVideoPath(videoFile.getPath());
        }
    }

    /**
     * sdk模式的快放和慢放
     *
     * @param speed 播放速度为 speed + 1 倍，0 为正常速度
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int sdkPlayFast(int speed) {
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The speed factor is speed + 1, so 0 gives 1x and 1 gives 2x. The change is
                // applied only to a playing player, right after pausing it.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed + 1));
            }
        }
        return 0;
    }

    /**
     * False before the first prepare and after completion or stop, when mediaPlayer is null.
     */
    public boolean isPlay() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    /**
     * sdk模式的暂停
     *
     * @return
     */
    public int sdkPlayPause() {
        if (playFd == -1) {
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }

        if (videoView != null && videoView.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Speed is reset to 1x before pausing, so resuming continues at normal speed.
                sdkPlayFast(0);
            }
            videoView.pause();
        }
        return 0;
    }

    /**
     * sdk模式的拖动进度条
     *
     * @param pos 拖动位置（0-100）
     * @return
     */
    public int sdkPlaySetPos(float pos) {
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        if (videoView != null && mediaPlayer != null) {
            // Playback is paused and set to 1x before seeking; the new seek listener restarts it
            // once the seek lands, without calling onComplete.
            videoView.pause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(1));
            }
            // pos 25 on an 80000 ms clip seeks to (25 * 80000) / 100 = 20000 ms.
            videoView.seekTo((int) ((pos * videoView.getDuration()) / 100));
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    videoView.start();
                }
            });
            return 0;
        } else {
            // No player exists, e.g. after the clip ended: the fraction is truncated (37.8 becomes
            // 37) and playback restarts, with onPrepared seeking to it.
            this.pos = (int) pos;
            startLocalPlay(recordFilePath, isNeedOpenFile);
        }
        return 0;
    }

    /**
     * Returns the same -1/0 session flag as getPlayFd.
     */
    public long getPlayStatus() {

        return playFd;
    }

    /**
     * sdk获取播放进度
     *
     * @return
     */
    public float sdkPlayGetPos() {
        float pos = 0;
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            // The VIDEO_NOT_PLAY code is returned as a float, in the same channel as a valid
            // percentage.
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        if (isPlayEnd) {
            return 100;
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Integer ms are divided as floats: 15000 of 60000 ms gives 25.0. A paused or
                // unprepared player leaves 0.
                pos = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return pos;
    }

    /**
     * sdk显示当前播放时间
     *
     * @return
     */
    public int sdkPlayGetPlayTime() {
        int time = 0;
        if (playFd == -1) {
            Log.e(TAG, "playFd == -1");
            return MP4LocalPlayerConst.MessageCode.VIDEO_NOT_PLAY.getCode();
        }
        try {
            // Current position in ms, but only while playing; a paused clip reports 0.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                time = mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return time;
    }
}
