/*
 * Empty model class for the alarm details screen.
 */
package com.ixvorio.cam.main.alarm.details.model;

public class HXAlarmDetailsModel {
}
