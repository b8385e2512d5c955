package com.ixvorio.cam.main.playback.bean.hw;

import java.util.List;

/**
 * Record list the device sends with player event 2, filled by Gson from
 * {"result":{"records":[{"begin_time","end_time","type"}, ...]}}.
 */
public class HwRecordResult {

    /**
     * Stays null when the JSON has no "result" key, so check it before calling getRecords.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The "result" object, holding the records of the queried range.
     */
    public static class Result {

        private List<HwRecordBean> records;

        public List<HwRecordBean> getRecords() {
            return records;
        }
    }
}
