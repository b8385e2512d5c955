package com.ixvorio.cam.main.playback.bean.hw;

/**
 * One recording on the device's SD card, an element of HwRecordResult's "records". The times are
 * passed unchanged to the timeline, which reads them as "yyyy-MM-dd HH:mm:ss".
 */
public class HwRecordBean {

    /**
     * 录像开始时间
     */
    private String begin_time;

    /**
     * 录像结束时间
     */
    private String end_time;

    /**
     * 录像类型
     */
    private String type;

    /**
     * Gson fills fields by name. These snake_case names must match the JSON keys, or the fields
     * stay null without any error.
     */
    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getType() {
        return type;
    }
}
