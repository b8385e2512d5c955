/*
 * Declares a model class that has no fields or methods.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.model;

public class HXSDCardManagerModel {
}
