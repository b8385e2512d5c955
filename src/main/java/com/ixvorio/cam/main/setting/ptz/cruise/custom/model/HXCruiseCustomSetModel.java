package com.ixvorio.cam.main.setting.ptz.cruise.custom.model;

/**
 * Holds no state or logic.
 */
public class HXCruiseCustomSetModel {

}
