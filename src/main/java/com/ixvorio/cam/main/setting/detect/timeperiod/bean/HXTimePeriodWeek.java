package com.ixvorio.cam.main.setting.detect.timeperiod.bean;

import java.io.Serializable;

/**
 * One weekday of a detection time period: its position 0-6 (the index in the week arrays), its
 * display label and whether it is ticked in the week dialog. Serializable because it travels inside
 * HXTimePeriod's week list.
 */
public class HXTimePeriodWeek implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 星期位置 0-6,对应 week / week_shorthand 数组下标 */
    private int position;

    /** 显示的星期文字 */
    private String strCurWeek;

    /** 对话框中是否选中 */
    private boolean select;

    public HXTimePeriodWeek() {
    }

    public int getPosition() {
        return position;
    }

    /**
     * Must stay within 0-6, because it indexes the week and week_shorthand arrays.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getStrCurWeek() {
        return strCurWeek;
    }

    public void setStrCurWeek(String strCurWeek) {
        this.strCurWeek = strCurWeek;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Dialog state only. Ticking a day here changes nothing else.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
