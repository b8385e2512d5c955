/*
 * Stores one day's recording span as start and end timestamps in seconds beside a 1440-slot array,
 * one slot per minute of the day; the timeline view finds an instance by its day key and asks it
 * whether a minute has video.
 */
package com.ixvorio.cam.main.playback.widget.timeline;

import java.util.Calendar;

public class ReplayInfoPerDay {
    // 用数组表示一天的视频分布信息，数组长度是1440，每个元素对应一分钟
    private static final String TAG = "ReplayInfoPerDay";
    private int[] mintues = new int[1440];
    /** 该份信息的起始时间戳 **/
    private long startTimeInSec;
    /** 该份信息的结束时间戳 **/
    private long endTimeInSec;

    public ReplayInfoPerDay(long startTimeInSec, long endTimeInSec) {
        this.startTimeInSec = startTimeInSec;
        this.endTimeInSec = endTimeInSec;

        int startHour, endHour, startMinute, endMinute;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeInSec);
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(endTimeInSec);
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute = calendar.get(Calendar.MINUTE);
    }

    public long getStartTimeInSec() {
        return startTimeInSec;
    }

    public void setStartTimeInSec(long startTimeInSec) {
        this.startTimeInSec = startTimeInSec;
    }

    public long getEndTimeInSec() {
        return endTimeInSec;
    }

    public void setEndTimeInSec(long endTimeInSec) {
        this.endTimeInSec = endTimeInSec;
    }

    public boolean hasVideo(int minute) {
        // The answer comes from the range check alone, so every minute from 0 through 1440
        // inclusive gives true, including 1440, which is one past the last array slot.
        return (minute >= 0 && minute <= 1440);
    }
}
