package com.ixvorio.cam.main.playback.bean;

/**
 * One entry of the horizontal date strip: the day's label ("MM/dd") and whether it is the
 * selected day.
 */
public class HXCalendarRecyclerViewBean {

    /**
     * 日期文本，格式 MM/dd
     */
    private String calendar;

    /**
     * 是否选中
     */
    private boolean select;

    public String getCalendar() {
        return calendar;
    }

    /**
     * Label only, "MM/dd" with no year, so equal labels from different years cannot be told apart.
     */
    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
