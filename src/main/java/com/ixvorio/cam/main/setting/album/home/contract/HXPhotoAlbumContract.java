package com.ixvorio.cam.main.setting.album.home.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;

import java.util.ArrayList;

/**
 * 相册界面契约类
 */
public interface HXPhotoAlbumContract {

    /** 相册界面View层 */
    interface PhotoAlbumView extends IView {

        /** 关闭编辑模式 */
        void closeEdit();

        /** 打开编辑模式 */
        void openEdit();

        /** 无数据界面 */
        void showNoDataView(boolean isShow);

        /** 初始化图片适配器 布局 */
        void initPicAdapter(ArrayList<HXPhotoAlbumFile> picAlbumFiles);

        /** 初始化视频适配器 布局 */
        void initVideoAdapter(ArrayList<HXPhotoAlbumFile> photoAlbumFiles);

        /** 删除对话框 */
        void isShowDelDialog(boolean isshow);

        /** 获取当前Activity */
        Activity getActivity();

        /** 跳转至相册详情 */
        void jumpAlbumFileDetails(int position);
    }

    /** HXPhotoAlbumPresenter层 */
    interface PhotoAlbumPresenter extends IPresenter<PhotoAlbumView> {

        /** 初始化数据 */
        void initData();

        /** 编辑 */
        void onClickEdit(boolean isShow, int albumFileType);

        /** 删除文件 */
        void deleteAlbumFiles(ArrayList<HXPhotoAlbumFile> clickList);

        /** 分享文件 */
        void shareAlbumFiles(ArrayList<HXPhotoAlbumFile> clickList, int albumFileType);

        /** 跳转至相册详情 */
        void onClickAlbumFileDetails(String fileName, int albumFileType);
    }
}
