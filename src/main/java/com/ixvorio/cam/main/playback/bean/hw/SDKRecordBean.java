package com.ixvorio.cam.main.playback.bean.hw;

/**
 * One cloud recording, an element of SDKRecordListBean's "records". The times are read by the
 * timeline as "yyyy-MM-dd HH:mm:ss".
 */
public class SDKRecordBean {

    /**
     * 录像开始时间
     */
    private String start_time;

    /**
     * 录像结束时间
     */
    private String end_time;

    /**
     * 录像类型，例如 NORMAL_RECORD
     */
    private String record_type;

    /**
     * The key here is start_time, unlike begin_time in the device records. Keep the names as the
     * JSON sends them.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getRecord_type() {
        return record_type;
    }
}
