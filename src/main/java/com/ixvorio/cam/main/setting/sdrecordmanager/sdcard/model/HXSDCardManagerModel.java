package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.model;

/**
 * Holds no state or behaviour; nothing in the shown code reads from it.
 */
public class HXSDCardManagerModel {
}
