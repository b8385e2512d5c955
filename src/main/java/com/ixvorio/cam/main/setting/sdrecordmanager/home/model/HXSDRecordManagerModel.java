/*
 * Holds no state or behavior; its one constructor does nothing.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.home.model;

public class HXSDRecordManagerModel {
    public HXSDRecordManagerModel() {
    }
}
