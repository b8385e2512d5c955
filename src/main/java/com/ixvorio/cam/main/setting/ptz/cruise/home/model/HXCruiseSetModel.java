package com.ixvorio.cam.main.setting.ptz.cruise.home.model;

/**
 * This class has no members and is not referenced by the cruise screen.
 */
public class HXCruiseSetModel {
}
