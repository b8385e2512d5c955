/*
 * Plain mutable holder for one album file: each field starts at its Java default (null, 0 or
 * false) and changes only through its setter, with no checks, so readers must cope with unset
 * values.
 */
package com.ixvorio.cam.main.setting.album.home.bean;

/**
 * One file of the local album, a snapshot or a recording, as the models read it from disk.
 */
public class HXPhotoAlbumFile {

    /** 是否选中 */
    private boolean select;

    /** 文件绝对路径(目录 + 文件名) */
    private String filePath;

    /** 文件名,用来在列表中查找位置 */
    private String fileName;

    /** 文件类型,取值见 HXAlbumEunm.AlbumFileTyoe */
    private int fileType;

    /** 开始日期 yyyy-MM-dd,用作分组 */
    private String startTime;

    /** 结束日期 yyyy-MM-dd */
    private String endTime;

    /** 开始时间的毫秒数,以字符串保存 */
    private String timeMillis;

    /**
     * Leaves every field unset, so fileType reads 0, the picture code, until setFileType is
     * called.
     */
    public HXPhotoAlbumFile() {
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only stores the flag; nothing else in this class reacts to it.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The count is kept as text, so comparing two values as strings orders them by characters, not
     * by number: "999" sorts after "1000".
     */
    public String getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }
}
