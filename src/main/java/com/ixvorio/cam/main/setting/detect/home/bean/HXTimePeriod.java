package com.ixvorio.cam.main.setting.detect.home.bean;

import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;

import java.io.Serializable;
import java.util.List;

/**
 * One detection time period: its id, the enable flag (0 is drawn as on), start and end time as
 * zero-padded two-character hour and minute strings, and the weekdays it repeats on.
 * Serializable because it is passed to the time period screen as the "timePeriod" extra.
 */
public class HXTimePeriod implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized extra readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 时段id */
    private String id;

    /** 是否启用,0 显示为开启 */
    private int enable;

    /** 开始时间小时,如 "06" */
    private String startTimeHour;

    /** 开始时间分钟,如 "00" */
    private String startTimeMin;

    /** 结束时间小时 */
    private String endTimeHour;

    /** 结束时间分钟 */
    private String endTimeMin;

    /** 重复的星期,按引用保存 */
    private List<HXTimePeriodWeek> weekList;

    public HXTimePeriod() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Two-character, zero-padded strings. "06" sorts before "10" as text, but "6" would not.
     */
    public String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(String startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public String getStartTimeMin() {
        return startTimeMin;
    }

    public void setStartTimeMin(String startTimeMin) {
        this.startTimeMin = startTimeMin;
    }

    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public String getEndTimeMin() {
        return endTimeMin;
    }

    public void setEndTimeMin(String endTimeMin) {
        this.endTimeMin = endTimeMin;
    }

    public List<HXTimePeriodWeek> getWeekList() {
        return weekList;
    }

    /**
     * The list is stored as given, so later changes by the caller show up here. Passing it as an
     * extra serializes a copy.
     */
    public void setWeekList(List<HXTimePeriodWeek> weekList) {
        this.weekList = weekList;
    }
}
