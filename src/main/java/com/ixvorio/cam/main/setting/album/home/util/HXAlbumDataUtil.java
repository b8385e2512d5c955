/*
 * Formats and parses dates for the album screens with SimpleDateFormat, in the device's default
 * time zone and locale. The day helpers set a Calendar to a Date, shift it by whole days and
 * format it as yyyy-MM-dd, returning an empty string if formatting throws. getDataByString parses
 * a yyyy-MM-dd-HH-mm-ss string and keeps only its yyyy-MM-dd part, while a ParseException goes to
 * the caller.
 */
package com.ixvorio.cam.main.setting.album.home.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据工具
 */
public class HXAlbumDataUtil {
    /** 获取系统的当前时间（yyyy-MM-dd）*/
    public static String getCurrentData() {
        // Adding 0 days leaves the date unchanged, so the result is today's date.
        Date currentDate = new Date();
        String sDate;
        // 日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        try {
            // 日历，对应当前日期
            calendar.add(Calendar.DAY_OF_MONTH,0);
            // 获取系统当前的时间（yyyy-MM-dd）
            sDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "";
        }
        return sDate;
    }

    /** 获取系统的前一天的时间（yyyy-MM-dd）*/
    public static String getYesterdayData() {
        Date currentDate = new Date();
        String sDate;
        // 日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        // Adding -1 day lets Calendar roll back across month and year ends, so the first of a
        // month gives the last day of the month before.
        calendar.setTime(currentDate);
        try {
            // 日历，对应前一天的日期
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            // 获取系统昨天的时间（yyyy-MM-dd）
            sDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "";
        }
        return sDate;
    }

    /** 将时间戳转为日期（yyyy-MM-dd）*/
    public static String getData(long millis) {
        // The millis are read as time since the epoch and shown in the device's time zone, so the
        // same instant can give different days in different zones.
        Date currentDate = new Date(millis);
        String sDate;
        // 日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        try {
            // 日历，对应传入的日期
            calendar.add(Calendar.DAY_OF_MONTH,0);
            // 格式化为（yyyy-MM-dd）
            sDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "";
        }
        return sDate;
    }

    /** 将 yyyy-MM-dd-HH-mm-ss 格式的字符串转为日期（yyyy-MM-dd）*/
    public static String getDataByString(String date) throws ParseException {
        // A ParseException here is not caught and reaches the caller; only the formatting step
        // below falls back to an empty string.
        Date currentDate = stringToDate(date, "yyyy-MM-dd-HH-mm-ss");

        String sDate;
        // 日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        try {
            // 日历，对应传入的日期
            calendar.add(Calendar.DAY_OF_MONTH,0);
            // 格式化为（yyyy-MM-dd）
            sDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "";
        }
        return sDate;
    }

    /**
     * 如果使用pattern = "yyyy-MM-dd HH:mm:ss" 则格式为 ： 2017-12-02 16:14:38
     * 如果使用pattern = "yyyy-MM-dd" 则格式为 ： 2017-12-02
     * @param date 时间对应格式 ： 2017-12-02 16:14:38
     * @param pattern 时间表达式  ： "yyyy-MM-dd HH:mm:ss"
     * @throws ParseException
     */
    public static Date stringToDate(String date, String pattern) throws ParseException {
        // A new formatter is made on each call, so none is shared between threads. parse reads
        // from the start of the string and may ignore trailing text, and it throws ParseException
        // when the start matches nothing.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(date);
    }



    /**
     * 将时间戳转化为时间
     */
    public static String timeToString(long times, String format) throws ParseException {
        // The caller supplies the pattern; an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat formatter =new SimpleDateFormat(format);
        Date date = new Date(times);
        return formatter.format(date);
    }

}
