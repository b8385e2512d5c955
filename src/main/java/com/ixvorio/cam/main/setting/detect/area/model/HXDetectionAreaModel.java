package com.ixvorio.cam.main.setting.detect.area.model;

/**
 * Holds no state or behaviour.
 */
public class HXDetectionAreaModel {

}
