/*
 * Defines the contract between the video details screen and its presenter. The screen forwards
 * user actions such as play, pause, seek, mute, full screen, delete and share to the presenter.
 * The presenter holds the file list and the playback state, and drives the screen back through the
 * view callbacks: it shows or hides the still image and the play button, sets the page number,
 * fills the item list and reports play time. The back callback carries whether a file was deleted,
 * so the previous screen can tell whether it must reload.
 */
package com.ixvorio.cam.main.setting.album.video_details.contract;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;

import java.util.ArrayList;

public interface HXPhotoAlbumVideoDetailsContract {


    /**
     * Callbacks the presenter uses to change the screen; the presenter calls them in response to
     * user actions and player events.
     */
    interface PhotoAlbumFileDatailsView extends IView {

        /**
         * 回到前一界面
         *
         * @param isChange
         */
        void onClickBack(boolean isChange);


        /**
         * 显示视频底图
         */
        void showVideoImgBg();

        /**
         * 隐藏播放按钮
         */
        void hideVideoPlayImg();

        /**
         * 显示播放按钮
         */
        void showVideoPlayImg();


        /**
         * 隐藏视频底图
         */
        void hideVideoImgBg();


        /**
         * 更新页码
         *
         * @param currentPage
         * @param size
         */
        void setCurPage(int currentPage, int size);

        /**
         * 加载当前视频底图
         *
         * @param hxPhotoAlbumFile
         */
        void loadSelectBigPic(HXPhotoAlbumFile hxPhotoAlbumFile);

        /**
         * 加载对应的卡片数据
         *
         * @param hxPhotoAlbumFiles
         * @param curPosition
         */
        void initRecyclerAdapter(ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles, int curPosition);

        /**
         * 关闭删除对话框
         */
        void disDelDialog();

        /**
         * The presenter uses the returned activity to read string resources for its toasts and as
         * the context for sharing a file.
         */
        Activity getActivity();

        /**
         * 改变播放按钮状态
         *
         * @param isPlay
         */
        void changeSeekBarPlayImg(boolean isPlay);

        /**
         * 改变喇叭样式
         *
         * @param isOpenSound
         */
        void changeSoundImg(boolean isOpenSound);

        /**
         * 更新播放进度
         *
         * @param pos
         * @param currentPlayTime
         */
        void updatePlayTime(int pos, String currentPlayTime);

        /**
         * 隐藏播放进度条
         */
        void hideSeekBarView();

        /**
         * 显示播放进度条
         */
        void showSeekBarView();

        /**
         * 显示竖屏
         */
        void showPortView();

        /**
         * 显示横屏
         */
        void showLandView();


    }


    /**
     * Actions the screen forwards to the presenter. initData must be called first, because it
     * loads the file list and creates the player that the play, pause, sound and seek actions use.
     */
    interface PhotoAlbumFileDetailsPresenter extends IPresenter<PhotoAlbumFileDatailsView> {

        /**
         * 检查数据是否改变
         */
        boolean isChange();

        /**
         * 初始化数据 获取选中的视频并显示
         */
        void initData(FrameLayout frameLayout, int position);

        /**
         * 点击文件
         *
         * @param hxPhotoAlbumFile
         */
        void onClickVideoPager(HXPhotoAlbumFile hxPhotoAlbumFile);

        /**
         * 删除视频文件
         *
         * @param hxPhotoAlbumFile
         */
        void deleteVideoFile(HXPhotoAlbumFile hxPhotoAlbumFile);

        /**
         * 分享视频文件
         *
         * @param hxPhotoAlbumFile
         */
        void shareVideoFile(HXPhotoAlbumFile hxPhotoAlbumFile);

        /**
         * 点击开始播放
         *
         * @param hxPhotoAlbumFile
         */
        void onClickStartPlay(HXPhotoAlbumFile hxPhotoAlbumFile);

        /**
         * 点击返回
         */
        void onClickBack();

        /**
         * 点击播放或者暂停图标
         *
         * @param hxPhotoAlbumFile
         */
        void onClickStartOrPause(HXPhotoAlbumFile hxPhotoAlbumFile);


        /**
         * 点击喇叭
         */
        void onClickSound();

        /**
         * 移动时间轴改变
         *
         * @param pos
         */
        void onMoveTimeShaftChange(int pos);

        /**
         * 全屏或者竖屏
         *
         * @param isSelect
         */
        void onClickFullScreen(boolean isSelect);

    }
}
