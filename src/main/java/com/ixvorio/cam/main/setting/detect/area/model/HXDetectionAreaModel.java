/*
 * Declares an empty model class with no fields or methods.
 */
package com.ixvorio.cam.main.setting.detect.area.model;

public class HXDetectionAreaModel {

}
