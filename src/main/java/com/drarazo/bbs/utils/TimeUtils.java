package com.drarazo.bbs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are Unix seconds.
 */
public class TimeUtils {

    /**
     * List time: 刚刚 under a minute, then N分钟前, N小时前, and the date from a day on.
     */
    public static String getShortTime(long time) {
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        return timestampToStr1(time);
    }

    /**
     * yyyy-MM-dd, e.g. 1627696075 gives 2021-07-31 (in the device's time zone).
     */
    public static String timestampToStr1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }
}
