/*
 * Loads the video files from the model, marks the file at the start position as selected and hands
 * the list to the view. It owns one MP4LocalPlayer inside the FrameLayout passed to initData, and
 * every play, pause, mute and seek action goes through that player. When the player reports it is
 * ready, a timer starts and sends the position and play time to the view once a second while
 * playback is not paused. When playback ends, a message is posted after a delay to bring back the
 * still image and the play button. The flags isPlayPause, isOpenSound, isFullScreen and isChange
 * carry state between these calls.
 */
package com.ixvorio.cam.main.setting.album.video_details.presenter;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.video_details.contract.HXPhotoAlbumVideoDetailsContract;
import com.ixvorio.cam.main.setting.album.video_details.model.HXPhotoAlbumVideoDetailsModel;
import com.ixvorio.cam.main.setting.album.video_details.widget.MP4LocalPlayer;
import com.ixvorio.cam.main.setting.album.video_details.widget.MP4LocalPlayerLinsenter;
import com.ixvorio.cam.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class HXPhotoAlbumVideoDetailsPresenter extends BaseMVPPresenter<HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDatailsView> implements HXPhotoAlbumVideoDetailsContract.PhotoAlbumFileDetailsPresenter {

    /**
     * Reads the video folder and deletes files on disk.
     */
    private HXPhotoAlbumVideoDetailsModel hxPhotoAlbumVideoDetailsModel = new HXPhotoAlbumVideoDetailsModel();

    /**
     * Built from the model in initData; the same objects are passed to the view, and a delete
     * removes the entry from this list.
     */
    private ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles;

    /**
     * Set to true after a successful delete and passed on by onClickBack, so the previous screen
     * can tell whether it must reload.
     */
    private boolean isChange = false;

    private MP4LocalPlayer mp4LocalPlayer;

    /**
     * True while playback is stopped or paused; the timer task skips polling the player while it
     * is true, and onClickStartOrPause starts playback when it is true.
     */
    private boolean isPlayPause = true;

    private TimerTask task;//进度条

    private Timer timer;//进度条计时器

    //发送视频播播放完毕消息标志
    private static final int SEND_MSG_VIDEO_COMPLETION = 1001;

    /**
     * Used both as the timer period and as the delay before the end-of-play message, in
     * milliseconds.
     */
    private static final int TIMER_SECOND = 1000;

    /**
     * Built without a Looper argument, so the end-of-play message is handled on the looper of the
     * thread that created the presenter.
     */
    private Handler handler = new MyHandler();

    /**
     * False means muted; the player is muted again once it reports ready, because a mute requested
     * before that point has no prepared player to act on.
     */
    private boolean isOpenSound = false;//是否打开声音

    /**
     * Read when playback ends, to hide the seek bar in full screen.
     */
    private boolean isFullScreen = false;

    @Override
    public boolean isChange() {
        return isChange;
    }

    @Override
    public void initData(FrameLayout frameLayout, int position) {
        // Reads the folder again on each call, so files removed outside this screen do not appear.
        hxPhotoAlbumFiles = hxPhotoAlbumVideoDetailsModel.getVideoFiles();
        // A position past the end of the list selects nothing and loads no image, but the list and
        // the page number are still set from it.
        if (position < hxPhotoAlbumFiles.size()) {
            //默认选中
            hxPhotoAlbumFiles.get(position).setSelect(true);
            view.loadSelectBigPic(hxPhotoAlbumFiles.get(position));
        }

        //加载recycler适配器数据
        view.initRecyclerAdapter(hxPhotoAlbumFiles, position);

        //更新页码
        view.setCurPage(position + 1, hxPhotoAlbumFiles.size());

        //初始化播放控件
        initMp4LocalPlayer(frameLayout);

    }

    /**
     * 初始化播放控件
     *
     * @param frameLayout
     */
    private void initMp4LocalPlayer(FrameLayout frameLayout) {
        if (mp4LocalPlayer == null) {
            // Created only once; a later initData call keeps the existing player and its listener.
            mp4LocalPlayer = new MP4LocalPlayer("0", frameLayout);

            // onComplete runs when playback is ready to start, and onCompletion runs when playback
            // ends.
            mp4LocalPlayer.setMp4LocalPlayerLinsenter(new MP4LocalPlayerLinsenter() {
                @Override
                public void onComplete() {
                    view.hideVideoImgBg();
                    view.hideVideoPlayImg();
                    // The player exists only once prepared, so the mute asked for at start is applied here.
                    if (!isOpenSound) {
                        mp4LocalPlayer.closeSound();
                    }
                    //开启进度条更新
                    startUpdateProgressTimer();
                }

                @Override
                public void onCompletion() {
                    //结束播放 发送消息
                    handler.sendEmptyMessageDelayed(SEND_MSG_VIDEO_COMPLETION, TIMER_SECOND);
                }
            });

        }
    }


    @Override
    public void deleteVideoFile(HXPhotoAlbumFile hxPhotoAlbumFile) {
        if (hxPhotoAlbumFile == null) {
            return;
        }

        // The model also returns true when the file was already gone, so that case updates the
        // list as a delete does.
        if (hxPhotoAlbumVideoDetailsModel.deleteAlbumFiles(hxPhotoAlbumFile)) {
            isChange = true;
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_suc));
            // Removes the file from the list and moves the selection to the first remaining file,
            // or leaves the screen when none remain.
            updateViewAdapter(hxPhotoAlbumFile);
        } else {
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_failed));
        }

        // The dialog is closed whether the delete succeeded or failed.
        view.disDelDialog();

    }


    @Override
    public void shareVideoFile(HXPhotoAlbumFile hxPhotoAlbumFile) {
        if (hxPhotoAlbumFile == null) {
            return;
        }

        File file = new File(hxPhotoAlbumFile.getFilePath());

        // Shares the file on disk under its stored file name, using the activity as the context.
        ShareUtils.shareFile(view.getActivity(), file, 1, hxPhotoAlbumFile.getFileName());
    }


    @Override
    public void onClickStartPlay(HXPhotoAlbumFile hxPhotoAlbumFile) {
        if (hxPhotoAlbumFile == null || hxPhotoAlbumFile.getFilePath() == null) {
            return;
        }

        //播放视频
        mp4LocalPlayer.startLocalPlay(hxPhotoAlbumFile.getFilePath(), true);

        //默认静音
        mp4LocalPlayer.closeSound();
        // Each fresh start is muted, and the sound button is reset to match.
        isOpenSound = false;

        //改变播放按钮
        isPlayPause = false;
        // Marking playback as running lets the progress timer poll the player.
        view.changeSeekBarPlayImg(false);

        //默认静音
        view.changeSoundImg(false);

        // Shows the seek bar that the completion handler can hide in full screen.
        view.showSeekBarView();

    }


    @Override
    public void onMoveTimeShaftChange(int pos) {
        if (mp4LocalPlayer == null) {
            return;
        }
        //进度达到100及以上时不设置
        if (pos >= 100) {
            return;
        }

        // A seek on a started player resumes playback, so the pause flag and button follow it.
        if (mp4LocalPlayer.sdkPlaySetPos(pos) == 0) {
            // Only a seek that returns 0 changes the flag and the button; any other return value
            // leaves them as they are.
            isPlayPause = false;
            view.changeSeekBarPlayImg(false);
        }
    }


    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        // Kept so that the end-of-play handler knows whether to hide the seek bar.
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            view.showLandView();//横屏
        } else {
            view.showPortView();
        }
    }

    @Override
    public void onClickSound() {
        if (mp4LocalPlayer == null) {
            return;
        }
        if (isOpenSound) {
            mp4LocalPlayer.closeSound();
        } else {
            mp4LocalPlayer.openSound();
        }
        // Toggles the state after the player call; for example, a muted player is unmuted, the
        // flag becomes true and the icon shows sound on.
        isOpenSound = !isOpenSound;

        view.changeSoundImg(isOpenSound);
    }

    @Override
    public void onClickStartOrPause(HXPhotoAlbumFile hxPhotoAlbumFile) {
        // Starts playback when the screen is marked paused or the player reports it is not
        // playing; otherwise it pauses. The false argument differs from the true passed in
        // onClickStartPlay.
        if (isPlayPause || !mp4LocalPlayer.isPlay()) {
            //播放
            isPlayPause = false;
            view.changeSeekBarPlayImg(false);
            mp4LocalPlayer.startLocalPlay(hxPhotoAlbumFile.getFilePath(), false);
        } else {
            //停止
            mp4LocalPlayer.sdkPlayPause();
            isPlayPause = true;

            view.changeSeekBarPlayImg(true);
        }

    }


    /**
     * Tells the view whether anything was deleted, then stops the player and cancels the progress
     * timer.
     */
    @Override
    public void onClickBack() {

        //回到前一个页面
        view.onClickBack(isChange);

        //停止播放并销毁计时器
        destroyTimer();


    }


    @Override
    public void onClickVideoPager(HXPhotoAlbumFile hxPhotoAlbumFile) {
        if (hxPhotoAlbumFile == null) {
            return;
        }

        //如果正在播放需要先停止播放
        if (mp4LocalPlayer != null) {
            // Stops and destroys the current playback before switching; the player field itself is
            // kept.
            mp4LocalPlayer.stopLocalPlay();
            mp4LocalPlayer.destroy();

        }

        //显示底图和播放图标
        view.showVideoImgBg();
        view.showVideoPlayImg();

        //加载图片
        view.loadSelectBigPic(hxPhotoAlbumFile);

        // Marks the screen as paused, so the next tap on play or pause starts the newly selected
        // file.
        isPlayPause = true;

        view.changeSeekBarPlayImg(true);


    }


    /**
     * 停止播放，销毁播放器和计时器
     */
    private void destroyTimer() {
        // Stops the player as well as the timer, so it serves as the full teardown on leaving the
        // screen.
        if (mp4LocalPlayer != null) {
            mp4LocalPlayer.stopLocalPlay();
            mp4LocalPlayer.destroy();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    /**
     * 开始计时器更新底部时间滑块
     */
    private void startUpdateProgressTimer() {
        // Cancels any earlier timer, so ready reports that arrive again do not leave two timers
        // polling at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (isPlayPause) {
                    //如果是处于停止状态  则不轮训
                    return;
                }
                // The play time is divided by 1000 before formatting; for example, 65000 becomes
                // 65, which formats as "01:05".
                int pos = (int) mp4LocalPlayer.sdkPlayGetPos();
                int curTime = mp4LocalPlayer.sdkPlayGetPlayTime();

                //计算播放时间
                view.updatePlayTime(pos, timeTommss(curTime / 1000));

            }
        };

        // Runs at once, then every 1000 ms.
        timer.schedule(task, 0, TIMER_SECOND);
    }


    //秒数转分秒
    private String timeTommss(int time) {
        // Zero or a negative value gives "00:00"; for example, 125 gives min 2 and sec 5, so
        // "02:05", and 600 gives "10:00".
        String tmp = "00:00";
        if (time <= 0) {
            return tmp;
        }

        int min = time / 60;
        int sec = time - min * 60;
        String minStr = null;
        String secStr = null;

        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = "" + min;
        }

        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = "" + sec;
        }

        return minStr + ":" + secStr;

    }

    //更新显示界面
    private void updateViewAdapter(HXPhotoAlbumFile curHxPhotoAlbumFile) {
        // Nothing to update when the list is missing or empty.
        if (hxPhotoAlbumFiles == null || hxPhotoAlbumFiles.size() <= 0) {
            return;
        }

        Iterator<HXPhotoAlbumFile> iterator = hxPhotoAlbumFiles.iterator();
        while (iterator.hasNext()) {
            HXPhotoAlbumFile hxPhotoAlbumFile = iterator.next();
            // Files are matched by path, and only the first match is removed.
            if (curHxPhotoAlbumFile.getFilePath().equals(hxPhotoAlbumFile.getFilePath())) {
                iterator.remove();
                break;
            }
        }
        //既然当前这个删除了，则设置下标为0的那个为true
        if (hxPhotoAlbumFiles.size() > 0) {
            // After the removal the first file becomes the current one: it is marked selected, the
            // list is handed to the view again from index 0, and the page shows 1 of the new size.
            hxPhotoAlbumFiles.get(0).setSelect(true);
            view.initRecyclerAdapter(hxPhotoAlbumFiles, 0);
            // Stops the deleted clip and shows the first file's still image, as a switch does.
            onClickVideoPager(hxPhotoAlbumFiles.get(0));
            //更新页码
            view.setCurPage(1, hxPhotoAlbumFiles.size());
        } else {
            //所有的数据都被删除了  回退
            view.onClickBack(isChange);
        }

    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the end-of-play message is handled; any other message does nothing here.
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_MSG_VIDEO_COMPLETION:
                    //显示播放图标，并且展示底图
                    view.showVideoImgBg();
                    view.showVideoPlayImg();
                    view.changeSeekBarPlayImg(true);

                    //如果是全屏状态  停止后隐藏时间轴
                    if (isFullScreen) {
                        view.hideSeekBarView();
                    }

                    break;
            }

        }
    }

}
