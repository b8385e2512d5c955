/*
 * Drives the album screen by loading picture and video entries from the model and handing them to
 * the view's two adapters. It also toggles edit mode, the no-data view and the delete dialog. The
 * two cached lists are replaced on every initData call, and onClickEdit checks them, so initData
 * must run first. Deleting goes through the model and then reloads everything with initData.
 * Sharing works on the entries passed in, while details positions come from a fresh directory
 * scan.
 */
package com.ixvorio.cam.main.setting.album.home.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.contract.HXPhotoAlbumContract;
import com.ixvorio.cam.main.setting.album.home.model.HXPhotoAlbumModel;
import com.ixvorio.cam.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面Presenter层业务
 */
public class HXPhotoAlbumPresenter extends BaseMVPPresenter<HXPhotoAlbumContract.PhotoAlbumView> implements HXPhotoAlbumContract.PhotoAlbumPresenter {

    private HXPhotoAlbumModel hxPhotoAlbumModel;

    /** 图片所有文件，用于适配器加载 */
    private ArrayList<HXPhotoAlbumFile> picAlbumFiles;

    /** 视频所有文件，用于适配器加载 */
    private ArrayList<HXPhotoAlbumFile> videoAlbumFiles;

    /**
     * Both lists start empty, so the edit checks and the no-data test work before initData has
     * run.
     */
    public HXPhotoAlbumPresenter() {
        this.hxPhotoAlbumModel = new HXPhotoAlbumModel();
        this.picAlbumFiles = new ArrayList<>();
        this.videoAlbumFiles = new ArrayList<>();
    }


    /**
     * Each load replaces the cached lists with new scans of disk, so files removed outside the app
     * disappear here too.
     */
    @Override
    public void initData() {
        /** 获取图片视频文件 */
        picAlbumFiles = hxPhotoAlbumModel.getPictureFiles();
        videoAlbumFiles = hxPhotoAlbumModel.getVideoFiles();
        view.initPicAdapter(picAlbumFiles);
        view.initVideoAdapter(videoAlbumFiles);

        /** 初始化时关闭编辑 */
        view.closeEdit();

        // The no-data view shows only when both lists are empty; one non-empty list is enough to
        // hide it.
        if ((picAlbumFiles == null || picAlbumFiles.size() <= 0)
                && (videoAlbumFiles == null || videoAlbumFiles.size() <= 0)) {
            /** 无数据界面显示 */
            view.showNoDataView(true);
        } else {
            view.showNoDataView(false);
        }

    }

    @Override
    public void onClickEdit(boolean isShow, int albumFileType) {
        // Opening edit is refused when the list for the given type is empty; a type matching
        // neither check still opens edit.
        if (isShow) {
            /** 如果当前在打开编辑 */
            if (albumFileType == HXAlbumEunm.AlbumFileTyoe.PIC.getType() &&
                    (picAlbumFiles == null || picAlbumFiles.size() == 0)) {
                return;
            }
            if (albumFileType == HXAlbumEunm.AlbumFileTyoe.VIDEO.getType() &&
                    (videoAlbumFiles == null || videoAlbumFiles.size() == 0)) {
                return;
            }
            view.openEdit();
        } else {
            /** 如果当前在关闭编辑 */
            view.closeEdit();
        }

    }

    /**
     * Whatever the result, initData then rescans both folders, which also closes edit mode, and
     * the delete dialog is hidden.
     */
    @Override
    public void deleteAlbumFiles(ArrayList<HXPhotoAlbumFile> clickList) {
        if (clickList == null) return;

        // Files already missing from disk do not count as failures, so any single failed delete
        // gives the failure toast.
        if (hxPhotoAlbumModel.deleteAlbumFiles(clickList)) {
            // The model reports true only when every selected file was removed.
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_suc));
        } else {
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_failed));
        }
        /** 重新更新列表 */
        initData();
        /** 隐藏对话框 */
        view.isShowDelDialog(false);
    }

    @Override
    public void shareAlbumFiles(ArrayList<HXPhotoAlbumFile> clickList, int albumFileType) {
        if (clickList == null) return;

        int shareType;
        // A file type of 0 maps to share type 2, and every other value maps to 1.
        if (albumFileType == 0) {
            shareType = 2;
        } else {
            shareType = 1;
        }

        // Only exactly one entry takes the single-file share; an empty list still goes to the list
        // share with no files.
        if (clickList.size() == 1) {
            File file  = new File(clickList.get(0).getFilePath());
            ShareUtils.shareFile(view.getActivity(), file, shareType, "");
        } else {
            List<File> files = new ArrayList<>();
            for (HXPhotoAlbumFile hxPhotoAlbumFile : clickList) {
                files.add(new File(hxPhotoAlbumFile.getFilePath()));
            }
            ShareUtils.shareFiles(view.getActivity(), files, shareType, "");
        }
    }

    @Override
    public void onClickAlbumFileDetails(String fileName, int albumFileType) {
        if (fileName == null || "".equals(fileName)) return;

        ArrayList<HXPhotoAlbumFile> files = new ArrayList<>();
        // The position comes from a fresh directory scan, not the cached lists; a type matching
        // neither check leaves the list empty.
        if (albumFileType == HXAlbumEunm.AlbumFileTyoe.PIC.getType()) {
            files = hxPhotoAlbumModel.getPictureFiles();
        }
        if (albumFileType == HXAlbumEunm.AlbumFileTyoe.VIDEO.getType()) {
            files = hxPhotoAlbumModel.getVideoFiles();
        }

        // The first entry with an equal name wins; if none matches, no jump happens.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFileName().equals(fileName)) {
                view.jumpAlbumFileDetails(i);
                return;
            }
        }

    }


}
