package com.ixvorio.cam.main.setting.detect.timeperiod.model;

/**
 * Holds no state or behaviour.
 */
public class HXTimePeriodModel  {
}
