package com.ixvorio.cam.main.setting.sdrecordmanager.home.model;

/**
 * Holds no state or behaviour yet; the presenter does not use it.
 */
public class HXSDRecordManagerModel {
    public HXSDRecordManagerModel() {
    }
}
