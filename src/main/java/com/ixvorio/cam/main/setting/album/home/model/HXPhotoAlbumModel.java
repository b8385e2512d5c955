package com.ixvorio.cam.main.setting.album.home.model;

import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.util.HXAlbumDataUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 相册Model相关业务
 */
public class HXPhotoAlbumModel {

    private static String TAG = "HXPhotoAlbumModel";

    /**
     * 获取相册中所有图片文件
     * @return  所有图片文件
     */
    public ArrayList<HXPhotoAlbumFile> getPictureFiles() {
        ArrayList<HXPhotoAlbumFile> picAlbumFiles = new ArrayList<>();

        File file = new File(AppConst.snapshotPath);
        if (!file.exists()) return picAlbumFiles;

        String[] filenames = file.list();
        if (filenames == null) return picAlbumFiles;
        for (String name : filenames) {
            // Names must look like prefix_<millis>.jpg; any other file, such as a temp or hidden
            // one, is left out of the listing.
            if (!name.matches(HXAlbumConst.SNAP_FILE_NAME_PATTERN)) continue;
            String timeMillis = name.substring(name.indexOf("_") + 1, name.indexOf(".jpg"));
            HXPhotoAlbumFile hxPhotoAlbumFile = new HXPhotoAlbumFile();
            hxPhotoAlbumFile.setSelect(false);
            hxPhotoAlbumFile.setFilePath(AppConst.snapshotPath + name);
            hxPhotoAlbumFile.setFileName(name);
            hxPhotoAlbumFile.setFileType(HXAlbumEunm.AlbumFileTyoe.PIC.getType());
            // The same millis string feeds both the displayed date and timeMillis, so they always
            // agree for pictures.
            hxPhotoAlbumFile.setStartTime(HXAlbumDataUtil.getData(Long.parseLong(timeMillis)));
            hxPhotoAlbumFile.setTimeMillis(timeMillis);
            picAlbumFiles.add(hxPhotoAlbumFile);
        }

        return picAlbumFiles;
    }

    /**
     * 获取相册中所有视频文件
     * @return  所有视频文件
     */
    public ArrayList<HXPhotoAlbumFile> getVideoFiles() {
        ArrayList<HXPhotoAlbumFile> videoAlbumFiles = new ArrayList<>();

        File file = new File(AppConst.videoPath);
        if (!file.exists()) return videoAlbumFiles;

        String[] filenames = file.list();
        if (filenames == null) return videoAlbumFiles;
        for (String name : filenames) {
            // Names must look like prefix_<start>_<end>.mp4, where start and end use
            // yyyy-MM-dd-HH-mm-ss; the first and last underscores bound the start time. Any other
            // file is left out of the listing.
            String startDate;
            String endDate;
            try {
                startDate = name.substring(name.indexOf("_") + 1, name.lastIndexOf("_"));
                endDate = name.substring(name.lastIndexOf("_") + 1, name.indexOf(".mp4"));
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
            HXPhotoAlbumFile hxPhotoAlbumFile = new HXPhotoAlbumFile();
            hxPhotoAlbumFile.setSelect(false);
            hxPhotoAlbumFile.setFilePath(AppConst.videoPath + name);
            hxPhotoAlbumFile.setFileName(name);
            hxPhotoAlbumFile.setFileType(HXAlbumEunm.AlbumFileTyoe.VIDEO.getType());
            // A bad start time only skips timeMillis; the file is still listed with it unset.
            try {
                Date startDateTime = HXAlbumDataUtil.stringToDate(startDate, "yyyy-MM-dd-HH-mm-ss");
                hxPhotoAlbumFile.setTimeMillis(String.valueOf(startDateTime.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                String startTime = HXAlbumDataUtil.getDataByString(startDate);
                String endTime = HXAlbumDataUtil.getDataByString(endDate);
                hxPhotoAlbumFile.setStartTime(startTime);
                hxPhotoAlbumFile.setEndTime(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // A file with a bad date is left out; the scan goes on with the next one.
                continue;
            }
            videoAlbumFiles.add(hxPhotoAlbumFile);
        }

        return videoAlbumFiles;
    }

    /**
     * 删除选中的相册文件
     * @return 是否删除完成
     */
    public boolean deleteAlbumFiles(ArrayList<HXPhotoAlbumFile> clickList) {
        // True only when every file that existed was deleted.
        if (clickList == null) return false;
        boolean deleted = true;
        for (HXPhotoAlbumFile hxPhotoAlbumFile : clickList) {
            File file = new File(hxPhotoAlbumFile.getFilePath());
            if (file.exists()) {
                deleted &= file.delete();
            }
        }
        return deleted;
    }

}
