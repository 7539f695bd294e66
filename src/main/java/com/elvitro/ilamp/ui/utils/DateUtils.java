/*
 * Converts between epoch milliseconds and display strings in the default time zone and locale,
 * mostly with Chinese labels. Each call builds its own SimpleDateFormat, so no formatter state is
 * shared between calls. The relative formatters compare the time against the current clock through
 * the same-calendar-day helper and pick the first bucket that matches. Parsing tries patterns in
 * order and reports failure as -1.
 */
package com.elvitro.ilamp.ui.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(Long timeMillis) {

        Date date = new Date(timeMillis);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static Date toDate(Long timeMillis) {
        return new Date(timeMillis);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDotDate(Long timeMillis) {

        Date date = new Date(timeMillis);

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        return format.format(date);
    }

    public static String friendlyTimeAgo(final Long time) {
        // Elapsed seconds are truncated. A time in the future gives a negative count, which the
        // first test still labels in seconds.
        int seconds = (int) ((System.currentTimeMillis() - time) / 1000L);

        // 每一级在数值落入其区间时覆盖上一级的结果
        String temp = seconds <= 59 ? seconds + "秒前" : "";
        // Each unit comes from the one before it by integer division. For example, 7200 seconds
        // gives 120 minutes, which is out of range, so the label stays empty; then 2 hours, so the
        // result is 2小时前.
        int minutes = seconds / 60;
        if (minutes >= 1 && minutes <= 59) {
            temp = String.valueOf(minutes) + "分钟前";
        }
        int hours = minutes / 60;
        if (hours >= 1 && hours < 24) {
            temp = String.valueOf(hours) + "小时前";
        }
        int days = hours / 24;
        if (days >= 1 && days <= 30) {
            temp = String.valueOf(days) + "天前";
        }
        // Months count 30-day blocks, so exactly 30 days first sets 30天前 and is then overwritten
        // here as 1月前. Years count 12 such months, which is 360 days.
        int months = days / 30;
        if (months >= 1 && months < 12) {
            temp = String.valueOf(months) + "月前";
        }
        int years = months / 12;
        if (years >= 1) {
            temp = String.valueOf(years) + "年前";
        }
        return temp;
    }


    public static String formatTimeOfDay(long timeMillis) {
        String result = "";

        Date timeDate = new Date(timeMillis);
        Date now = new Date();

        SimpleDateFormat hourAndMins = new SimpleDateFormat("HH:mm");
        // The calendar day is compared, in the default time zone.
        if (isSameDay(timeDate, now)) {
            // The hour buckets are 0–6, 7–12 and 13–18; hours 19–23 fall to the else branch.
            int currentHour = timeDate.getHours();

            if (currentHour >= 0 && currentHour <= 6) {
                result = "凌晨 " + hourAndMins.format(timeDate);
            } else if (currentHour >= 7 && currentHour <= 12) {
                result = "上午 " + hourAndMins.format(timeDate);
            } else if (currentHour >= 13 && currentHour <= 18) {
                result = "下午 " + hourAndMins.format(timeDate);
            } else {
                result = "晚上" + hourAndMins.format(timeDate);
            }
        } else if (isSameDay(timeDate, new Date(now.getYear(), now.getMonth(), now.getDate() - 1))) {
            // Yesterday is built as today's day-of-month minus one. The Date constructor rolls day
            // 0 back to the last day of the previous month, so this also works on the 1st.
            int currentHour = timeDate.getHours();

            if (currentHour >= 0 && currentHour <= 6) {
                result = "昨天 凌晨 " + hourAndMins.format(timeDate);
            } else if (currentHour >= 7 && currentHour <= 12) {
                result = "昨天 上午 " + hourAndMins.format(timeDate);
            } else if (currentHour >= 13 && currentHour <= 18) {
                result = "昨天 下午 " + hourAndMins.format(timeDate);
            } else {
                result = "昨天 晚上" + hourAndMins.format(timeDate);
            }

        } else {
            // Anything older than yesterday, or on a later day than today, shows month, day and
            // time.
            result = new SimpleDateFormat("MM月dd号 HH:mm").format(timeDate);
        }
        return result;
    }

    /**
     * Compares the year, month and day-of-month fields in the default time zone and ignores the
     * time of day, so 00:01 and 23:59 on one date match.
     */
    private static boolean isSameDay(Date a, Date b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth()
            && a.getDate() == b.getDate();
    }

    /**
     * 今天，昨天，前天，时间
     */
    public static String formatDayLabel(long millis) {
        // Checks run newest first. Today shows only HH:mm, then come yesterday and the day before.
        // Any earlier moment no older than midnight seven days back shows the locale's full
        // weekday name. Everything else, including future days, gets month, day and time.
        Date timeDate = new Date(millis);
        Date now = new Date();
        SimpleDateFormat hourAndMins = new SimpleDateFormat("HH:mm");
        // 今天
        if (isSameDay(timeDate, now)) {
            return hourAndMins.format(timeDate);
        } else if (isSameDay(timeDate, new Date(now.getYear(), now.getMonth(), now.getDate() - 1))) {
            // 昨天
            return "昨天";
        } else if (isSameDay(timeDate, new Date(now.getYear(), now.getMonth(), now.getDate() - 2))) {
            return "前天";
        } else if (timeDate.before(now)
            && !timeDate.before(new Date(now.getYear(), now.getMonth(), now.getDate() - 7))) {
            return new SimpleDateFormat("EEEE").format(timeDate);
        }
        return new SimpleDateFormat("MM月dd号 HH:mm").format(timeDate);
    }

    public static long parseDateTime(String dateTime) {
        // The patterns are tried in this order, and the first one that parses to a positive time
        // wins.
        return parseWithFormats(dateTime,
            "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy年MM月dd日");
    }

    /**
     * 多种格式化方式
     *
     * @param value      字符串的值
     * @param formatters 时间格式
     * @return 时间
     */
    public static long parseWithFormats(String value, String... formatters) {
        // A result of zero or less counts as failure. A string that parses to the epoch or earlier
        // moves on to the next pattern and can end in -1.
        for (String f : formatters) {
            long time = parseDate(value, f);
            if (time > 0) {
                return time;
            }
        }
        // The same -1 comes back when no patterns are passed at all.
        return -1;
    }


    public static long parseDate(String value, String format) {
        // The result stays -1 when parsing throws ParseException, which is swallowed.
        long result = -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            Date d = f.parse(value);
            result = d.getTime();
        } catch (ParseException ignored) {
        }
        return result;
    }

    /**
     * 格式化
     */
    public static String formatDate(long millis, String format) {
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * Splits one moment into year, month, day and time strings by formatting with slashes and
     * splitting on them, which always yields four parts. Month and day have no leading zero, for
     * example "3" and "7", and the last part is HH:mm:ss.
     */
    public static class DateParts {

        public String[] parts;

        public DateParts(long timeMillis) {
            Date date = new Date(timeMillis);
            String dateStr = new SimpleDateFormat("yyyy/M/d/HH:mm:ss").format(date);
            parts = dateStr.split("/");
        }

        /**
         * 年
         */
        public String getYear() {
            return parts[0];
        }

        /**
         * 月
         */
        public String getChineseMonth() {
            // Because the month text has no leading zero, the keys are "1" to "12", and the
            // formatted month always falls in that range.
            String month = "";
            String dateMon = parts[1];
            if (dateMon.equals("1")) {
                month = "一月";
            } else if (dateMon.equals("2")) {
                month = "二月";
            } else if (dateMon.equals("3")) {
                month = "三月";
            } else if (dateMon.equals("4")) {
                month = "四月";
            } else if (dateMon.equals("5")) {
                month = "五月";
            } else if (dateMon.equals("6")) {
                month = "六月";
            } else if (dateMon.equals("7")) {
                month = "七月";
            } else if (dateMon.equals("8")) {
                month = "八月";
            } else if (dateMon.equals("9")) {
                month = "九月";
            } else if (dateMon.equals("10")) {
                month = "十月";
            } else if (dateMon.equals("11")) {
                month = "十一月";
            } else if (dateMon.equals("12")) {
                month = "十二月";
            }
            return month;
        }

        /**
         * 日
         */
        public String getDay() {
            return parts[2];
        }

        /**
         * 时间 HH:mm:ss
         */
        public String getTime() {
            return parts[3];
        }
    }
}
