/*
 * Pairs the view and presenter interfaces of the snapshot details screen. The view is given the
 * file list with a start position, the large picture, a page counter and dialog dismissal. The
 * presenter declares loading, deleting, sharing and a flag telling whether anything changed.
 */
package com.ixvorio.cam.main.setting.album.snap_details.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;

import java.util.ArrayList;

public interface HXPhotoAlbumSnapDetailsContract {

    interface PhotoAlbumFileDetailsView extends IView {

        void initRecyclerAdapter(ArrayList<HXPhotoAlbumFile> snapAlbumFiles,int position);

        /**
         * isChange lets the caller decide whether the album needs refreshing after leaving.
         */
        void onClickBack(boolean isChange);

        void loadSelectBigPic(HXPhotoAlbumFile selectSnap);

        void setCurPage(int current, int total);

        Activity getActivity();

        void disDelDialog();
    }

    interface PhotoAlbumFileDetailsPresenter extends IPresenter<PhotoAlbumFileDetailsView> {

        boolean isChange();

        void deleteSnapFile(HXPhotoAlbumFile selectSnap);

        void initData(int position);

        void shareSnapFile(HXPhotoAlbumFile selectSnap);
    }
}
