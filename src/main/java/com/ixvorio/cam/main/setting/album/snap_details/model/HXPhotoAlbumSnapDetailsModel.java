/*
 * Builds the list of snapshot entries from the files in AppConst.snapshotPath and deletes one
 * snapshot file at a time. getPictureFiles turns each file whose name matches the snapshot pattern
 * into an unselected picture entry with path, name, millis text and a start time derived from
 * those millis. The result follows the order of File.list and is never null.
 */
package com.ixvorio.cam.main.setting.album.snap_details.model;

import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.util.HXAlbumDataUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;

public class HXPhotoAlbumSnapDetailsModel {
    private static String TAG = "HXPhotoAlbumSnapDetailsModel";

    public ArrayList<HXPhotoAlbumFile> getPictureFiles(){
        ArrayList<HXPhotoAlbumFile> snapAlbumFiles = new ArrayList<>();

        File file = new File(AppConst.snapshotPath);
        // A missing directory gives an empty list rather than null, so callers can iterate the
        // result directly.
        if (!file.exists()) return snapAlbumFiles;
        String[] files = file.list();
        // File.list returns null when the path is not a directory or cannot be read.
        if (files == null) return snapAlbumFiles;
        for (String fileName : files) {
            // The name is expected as prefix_millis.jpg, for example snap_1700000000000.jpg gives
            // 1700000000000; any other file is left out, as the album home leaves it out.
            if (!fileName.matches(HXAlbumConst.SNAP_FILE_NAME_PATTERN)) continue;
            // The first underscore starts the millis text, so the prefix itself must not contain
            // an underscore.
            String timeMillis = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf(".jpg"));
            HXPhotoAlbumFile albumFile = new HXPhotoAlbumFile();
            albumFile.setSelect(false);
            // Plain concatenation, so snapshotPath must end with a path separator for the path to
            // be right.
            albumFile.setFilePath(AppConst.snapshotPath + fileName);
            albumFile.setFileName(fileName);
            albumFile.setFileType(HXAlbumEunm.AlbumFileTyoe.PIC.getType());
            albumFile.setStartTime(HXAlbumDataUtil.getData(Long.parseLong(timeMillis)));
            albumFile.setTimeMillis(timeMillis);
            snapAlbumFiles.add(albumFile);
        }
        return snapAlbumFiles;
    }

    /**
     * Returns false for a null file or when delete fails; a file that is already missing gives
     * true.
     */
    public boolean deleteAlbumFiles(HXPhotoAlbumFile file) {
        if(file == null) return false;
        File localFile = new File(file.getFilePath());
        if (localFile.exists()) {
            boolean suc = localFile.delete();
            Log.i(TAG," deleteAlbumFiles : " + suc);
            return suc;
        }
        return true;
    }
}
