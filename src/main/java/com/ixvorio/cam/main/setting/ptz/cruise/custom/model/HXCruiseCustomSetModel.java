/*
 * Empty class with no fields or methods.
 */
package com.ixvorio.cam.main.setting.ptz.cruise.custom.model;

public class HXCruiseCustomSetModel {

}
