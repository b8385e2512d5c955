package com.ixvorio.cam.main.setting.album.home.bean;

/**
 * One album tab: its file type (HXAlbumEunm.AlbumFileTyoe code) and the title shown on the tab.
 */
public class HXPhotoAlbumType {

    /** 是否选中 */
    private boolean select;

    /** 相册文件类型 */
    private int type;

    /** 标签名称 */
    private String name;

    public HXPhotoAlbumType() {
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    /**
     * An AlbumFileTyoe code. Since the codes equal the tab indexes, it is also this tab's
     * position.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
