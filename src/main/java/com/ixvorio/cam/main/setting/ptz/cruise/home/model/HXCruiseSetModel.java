/*
 * Empty model class for the cruise settings screen, holding no state.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.home.model;

public class HXCruiseSetModel {
}
