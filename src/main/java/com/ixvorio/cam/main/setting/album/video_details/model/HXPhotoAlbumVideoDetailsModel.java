package com.ixvorio.cam.main.setting.album.video_details.model;

import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.home.bean.HXAlbumEunm;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;
import com.ixvorio.cam.main.setting.album.home.util.HXAlbumDataUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 相册视频详细界面
 */
public class HXPhotoAlbumVideoDetailsModel {

    private static String TAG = "HXPhotoAlbumVideoDetailsModel";


    /**
     * 查看本地视频文件夹，获取文件列表
     * Lists the video folder and builds one entry per file from its name.
     *
     * @return
     */
    public ArrayList<HXPhotoAlbumFile> getVideoFiles() {

        ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles = new ArrayList<>();
        File videoFile = new File(AppConst.videoPath);

        if (!videoFile.exists()) {
            return hxPhotoAlbumFiles;
        }

        // list() returns null when the path is not a readable directory.
        String[] fileNames = videoFile.list();

        if (fileNames == null) {
            return hxPhotoAlbumFiles;
        }

        for (String name : fileNames) {
            // A name is expected as prefix_start_end.mp4; for a_2020-01-02-03-04-05_end.mp4 the
            // start is 2020-01-02-03-04-05. Any other file, such as one without ".mp4" or with only
            // one underscore, is left out, as the album home leaves it out.
            int startIndex = name.indexOf("_") + 1;
            int lastIndex = name.lastIndexOf("_");

            // Order follows File.list(), which gives no sorting guarantee.
            String timeStart;
            String timeEnd;
            try {
                timeStart = name.substring(startIndex, lastIndex);
                timeEnd = name.substring(name.lastIndexOf("_") + 1, name.indexOf(".mp4"));
            } catch (IndexOutOfBoundsException e) {
                continue;
            }

            HXPhotoAlbumFile albumFile = new HXPhotoAlbumFile();

            albumFile.setSelect(false);//默认开始都没有设置位true
            albumFile.setFilePath(AppConst.videoPath + name);//视频路径
            albumFile.setFileName(name);
            albumFile.setFileType(HXAlbumEunm.AlbumFileTyoe.VIDEO.getType());//文件类型

            // A bad start stamp only leaves the time unset; the file is still listed.
            try {
                albumFile.setTimeMillis(String.valueOf(HXAlbumDataUtil.stringToDate(timeStart, "yyyy-MM-dd-HH-mm-ss").getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                albumFile.setStartTime(HXAlbumDataUtil.getDataByString(timeStart));//开始时间
                albumFile.setEndTime(HXAlbumDataUtil.getDataByString(timeEnd));//结束时间
            } catch (ParseException e) {
                e.printStackTrace();
                // A file with a bad start or end stamp is left out; the scan goes on with the next.
                continue;
            }
            hxPhotoAlbumFiles.add(albumFile);

        }

        return hxPhotoAlbumFiles;
    }


    /**
     * 删除相片文件
     *
     * @param hxPhotoAlbumFile
     */
    public boolean deleteAlbumFiles(HXPhotoAlbumFile hxPhotoAlbumFile) {
        if (hxPhotoAlbumFile == null) {
            return false;
        }
        File file = new File(hxPhotoAlbumFile.getFilePath());
        // A file that was already gone gives true; a null argument or a failed delete() gives
        // false.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }


}
