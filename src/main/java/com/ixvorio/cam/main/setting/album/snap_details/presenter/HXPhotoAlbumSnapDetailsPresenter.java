/*
 * Backs the snapshot detail screen. It loads the picture list from the model once in initData and
 * keeps it, then tells the view which picture to show large, what page number to show and what to
 * put in the strip. It deletes or shares the file the view passes in. After a successful delete it
 * drops that entry from the kept list and resets the view to the first picture, or closes the
 * screen when none remain.
 */
package com.ixvorio.cam.main.setting.album.snap_details.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.snap_details.contract.HXPhotoAlbumSnapDetailsContract;
import com.ixvorio.cam.main.setting.album.snap_details.model.HXPhotoAlbumSnapDetailsModel;
import com.ixvorio.cam.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 抓拍照片展示
 */
public class HXPhotoAlbumSnapDetailsPresenter extends BaseMVPPresenter<HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsView>
        implements HXPhotoAlbumSnapDetailsContract.PhotoAlbumFileDetailsPresenter {

    private HXPhotoAlbumSnapDetailsModel hxPhotoAlbumSnapDetailsModel;
    private ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles;
    /**
     * Set on the first successful delete and never cleared, so it stays true for the rest of this
     * screen.
     */
    private boolean isChange;


    public HXPhotoAlbumSnapDetailsPresenter() {
        hxPhotoAlbumSnapDetailsModel = new HXPhotoAlbumSnapDetailsModel();
        isChange = false;
    }

    @Override
    public void initData(int index) {
        hxPhotoAlbumFiles = hxPhotoAlbumSnapDetailsModel.getPictureFiles();
        // An index past the end selects and loads nothing, but the strip and the page text are
        // still set from it.
        if (index < hxPhotoAlbumFiles.size()) {
            hxPhotoAlbumFiles.get(index).setSelect(true);
            view.loadSelectBigPic(hxPhotoAlbumFiles.get(index));
        }
        view.initRecyclerAdapter(hxPhotoAlbumFiles, index);
        // The index is zero-based and the page text one-based, so index 2 of 5 files shows page 3
        // of 5.
        view.setCurPage(index + 1, hxPhotoAlbumFiles.size());

    }

    @Override
    public void deleteSnapFile(HXPhotoAlbumFile photoAlbumFile) {
        if (photoAlbumFile == null) return;
        if (hxPhotoAlbumSnapDetailsModel.deleteAlbumFiles(photoAlbumFile)) {
            isChange = true;
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_suc));
            updateViewAdapter(photoAlbumFile);
        } else {
            view.showToast(view.getActivity().getResources().getString(R.string.hx_common_del_failed));
        }
        view.disDelDialog();
    }

    @Override
    public void shareSnapFile(HXPhotoAlbumFile photoAlbumFile) {
        if (photoAlbumFile == null) return;
        File file = new File(photoAlbumFile.getFilePath());
        ShareUtils.shareFile(view.getActivity(), file, 2, photoAlbumFile.getFileName());
    }

    @Override
    public boolean isChange() {
        return isChange;
    }

    private void updateViewAdapter(HXPhotoAlbumFile photoAlbumFile) {
        if (hxPhotoAlbumFiles == null || hxPhotoAlbumFiles.size() <= 0) return;
        Iterator<HXPhotoAlbumFile> iterator = hxPhotoAlbumFiles.iterator();
        while (iterator.hasNext()) {
            HXPhotoAlbumFile file = iterator.next();
            // Entries are matched by file path, not by object identity, and only the first match
            // is removed.
            if (photoAlbumFile.getFilePath().equals(file.getFilePath())) {
                iterator.remove();
                break;
            }
        }
        if (hxPhotoAlbumFiles.size() > 0) {
            hxPhotoAlbumFiles.get(0).setSelect(true);
            view.initRecyclerAdapter(hxPhotoAlbumFiles, 0);
            view.loadSelectBigPic(hxPhotoAlbumFiles.get(0));
            view.setCurPage(1, hxPhotoAlbumFiles.size());

        } else {
            // 已无照片，直接返回
            view.onClickBack(isChange);
        }

    }

}
