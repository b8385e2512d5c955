package com.ixvorio.cam.main.alarm.details.model;

/**
 * Holds no state or behavior at present.
 */
public class HXAlarmDetailsModel {
}
