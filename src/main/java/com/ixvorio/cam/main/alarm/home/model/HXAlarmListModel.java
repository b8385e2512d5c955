/*
 * Declares a getAlarmList method that takes no arguments, returns nothing and has an empty body.
 */
package com.ixvorio.cam.main.alarm.home.model;

public class HXAlarmListModel {

    public void getAlarmList() {
    }
}
