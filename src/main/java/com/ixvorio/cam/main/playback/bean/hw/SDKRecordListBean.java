package com.ixvorio.cam.main.playback.bean.hw;

import java.util.List;

/**
 * Cloud record list of one day, filled by Gson from {"records":[{"start_time","end_time",
 * "record_type"}, ...]}.
 */
public class SDKRecordListBean {

    /**
     * Null, not an empty list, when the JSON has no "records" key.
     */
    private List<SDKRecordBean> records;

    public List<SDKRecordBean> getRecords() {
        return records;
    }
}
