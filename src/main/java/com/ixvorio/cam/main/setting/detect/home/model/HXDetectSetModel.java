package com.ixvorio.cam.main.setting.detect.home.model;

/**
* Description: model层
 **/
public class HXDetectSetModel {
}
