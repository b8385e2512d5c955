package com.ixvorio.cam.main.playback.widget.timeline_new;

/**
 * One recording span drawn as a coloured bar on the timeline. Begin and end are
 * "yyyy-MM-dd HH:mm:ss"; the type picks the colour ("NORMAL_RECORD", "1" or "alarm") and must not
 * be null.
 */
public class CWTimeShaftRecordBean {

    /**
     * 开始时间
     */
    private String begin_time;

    /**
     * 结束时间
     */
    private String end_time;

    /**
     * 录像类型
     */
    private String type;

    public String getBegin_time() {
        return begin_time;
    }

    /**
     * Begin and end both use "yyyy-MM-dd HH:mm:ss". Any other form cannot be placed on the
     * timeline.
     */
    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getType() {
        return type;
    }

    /**
     * Must not be null, because the bar colour is chosen from this value.
     */
    public void setType(String type) {
        this.type = type;
    }
}
