/*
 * Converts between second or millisecond timestamps, pattern strings and compact digit strings
 * such as yyyyMMddHHmmss, and renders durations with Chinese day, hour and minute units. Most
 * methods build a fresh SimpleDateFormat on each call. longToStrTime and longToStrtime instead
 * assign the shared static field before formatting. getStringTime2 and getBetweenTime parse their
 * inputs, take a millisecond difference and hand it to longTimeToDay. Parse failures give "",
 * null, 0 or 1 depending on the method, so callers must check for the value their method returns.
 */
package com.dradelio.hjbus.untils;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Replaced by a new formatter on each call to longToStrTime or longToStrtime; the other
     * methods use local formatters.
     */
    private static SimpleDateFormat sdf;

    //获取系统时间
    public static long getCurrentTimeL() {
        return System.currentTimeMillis();
    }

    /**
     * 秒级时间戳转换为指定格式的日期字符串
     */
    public static String TimeStamp2Date(String time,String format){
        // The input is in seconds, so it is scaled to milliseconds; "1" becomes 1000 ms. A
        // non-numeric string throws NumberFormatException.
        Long timeLong=Long.parseLong(time) *1000;
        return new SimpleDateFormat(format).format(new Date(timeLong));
    }

    //输入时间戳
    public static String longToStrTime(Long time) {
        sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(time));
    }

    //输入时间戳
    public static String longToStrtime(Long time) {
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * 时间转换
     *
     * @param time 毫秒时间戳
     */
    public static String getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            // Returns yyyyMMdd; a non-numeric string throws NumberFormatException instead of
            // returning "".
            return longToStrTime(Long.parseLong(time));
        }
    }

    /***
     *
     * @param timeFormat
     * @param format  需要转换的时间格式 eg: yyyy-MM-dd
     * @return
     */
    public static String getTime(String timeFormat, String format)
    {
        // Parses timeFormat with the given pattern and returns epoch milliseconds as a string. It
        // returns null when the input is null or cannot be parsed, since time stays null.
        if (timeFormat==null)return null;
        if (TextUtils.isEmpty(format)) format="yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date=null;
        String time=null;
        try {
             date = sdf.parse(timeFormat);
            time=date.getTime()+"";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // 将字符串转为时间日期
    public static String getStringToDate(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        Date date1 = null;
        try {
            date1 = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Keeps the first ten digits of the millisecond string, which gives epoch seconds for a
        // 13-digit millisecond value. An unparseable input returns "".
        if (date1 != null) {
            String time = date1.getTime() + "";
            CharSequence subSequence = time.subSequence(0, 10);
            return (String) subSequence;

        }
        return "";


    }

    public static Date weeHours(Date date, int addDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);
        int ss = cal.get(Calendar.SECOND);
        /** 减去当天已过的时分秒，得到零时的时间 */
        long secondTimes = 60 * 60 * hh * 1000 +mm*60*1000+ss*1000;
        cal.setTimeInMillis(cal.getTimeInMillis() - secondTimes);
        // addDay 0 gives the start of the day and 1 gives 23:59:59 of the same day. Any other
        // value also returns the start of the day.
        if (addDay == 0) {
            return cal.getTime();
        }
        if (addDay == 1) {
            /** 取当天23:59:59秒时的时间 */
            cal.setTimeInMillis(cal.getTimeInMillis() + 23 * 60 * 60 * 1000 + ((59) * 60 * 1000) + ((59) * 1000) );
        }

        return cal.getTime();
    }




    public static long StringtoLong(String stringToDate) {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Date date1 = null;
        try {
            date1 = sdf.parse(stringToDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays 0 when the yyyy-MM-dd string fails to parse.
        long longTime = 0;
        if (date1 != null) {
            longTime = date1.getTime();

        }
        return longTime;
    }

    /**
     * 得到相差天数
     *
     * @param startTime
     * @param format    "yyyy-MM-dd HH:mm:ss"
     */
    public static int calculateDays(String startTime, String endTime, String format) {
        if (TextUtils.isEmpty(format)) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            java.util.Date beginDate = df.parse(startTime);
            java.util.Date endDate = df.parse(endTime);
            // Integer division truncates partial days, and the result adds 1 so both ends count. A
            // 2.5-day span gives 2 + 1 = 3, and the same instant gives 1. A parse failure also
            // returns 1.
            long day = (endDate.getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24);
            return (int) day + 1;
        } catch (ParseException e) {

        }
        return 1;
    }


    /**
     * Input is 14 digits, yyyyMMddHHmmss. Output is yyyy-MM-dd HH:mm. Unparseable input gives "",
     * as in the other methods below that parse such a string.
     */
    public static String getStringTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(cc_time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sdf1.format(date);
    }

    public static String getStringTime4(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = null;
        try {
            date = sdf.parse(cc_time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sdf1.format(date);
    }

    public static String getStringTime2(String cc_time) {
        SimpleDateFormat sdf;
        int length = cc_time.length();
        // A 12-digit string is read without seconds; every other length uses the 14-digit pattern.
        switch (length) {
            case 12:
                sdf = new SimpleDateFormat("yyyyMMddHHmm");
                break;
            case 14:
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            default:
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        }

        Date dateT1 = null;
        try {
            dateT1 = sdf.parse(cc_time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        Date date = new Date();
        Long l2 = dateT1.getTime();
        Long l1 = date.getTime();
        // Elapsed time from the parsed moment until now. For a moment 90 minutes ago this is
        // 5,400,000 ms, which renders as "1小时30分".
        Long l = l1 - l2;
        if (l < 60 * 1000) {

            return "小于1分钟";
        }
        return longTimeToDay(l);
    }

    /**
     * Both strings are parsed with the pattern chosen from the length of s_time, so e_time must
     * have the same length.
     */
    public static String getBetweenTime(String s_time, String e_time) {
        int length = s_time.length();
        SimpleDateFormat sdf;
        switch (length) {
            case 12:
                sdf = new SimpleDateFormat("yyyyMMddHHmm");
                break;
            case 14:
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            default:
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        }

        Date dateT1 = null;
        Date date = null;
        try {
            dateT1 = sdf.parse(s_time);
            date = sdf.parse(e_time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }


        Long l2 = dateT1.getTime();
        Long l1 = date.getTime();
        Long l = l1 - l2;
        if (l < 60 * 1000 ) {

            return "小于1分钟";
        }
        return longTimeToDay(l);
    }

    /**
     * Breaks the value into days, hours and minutes and shows only the non-zero units; seconds are
     * dropped. For 90,061,000 ms (1 day, 1 h, 1 min, 1 s) the result is "1天1小时1分".
     */
    public static String longTimeToDay(Long millisecond) {
        if (millisecond < 60 * 1000) {
            return "小于1分钟";
        }
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = millisecond / dd;
        Long hour = (millisecond - day * dd) / hh;
        Long minute = (millisecond - day * dd - hour * hh) / mi;
        Long second = (millisecond - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = millisecond - day * dd - hour * hh - minute
                * mi - second * ss;


        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }

        if (StringUtils.isEmpty(sb)) {
            sb.append("0分");
        }

        return sb.toString();
    }

    /**
     * Like longTimeToDay, but it also appends seconds and then the first digit of the leftover
     * milliseconds. For 61,250 ms this gives "1分01秒2".
     */
    public static String longTimeToDay2(Long millisecond) {
        if (millisecond < 60 * 1000) {
            return "小于1分钟";
        }
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = millisecond / dd;
        Long hour = (millisecond - day * dd) / hh;
        Long minute = (millisecond - day * dd - hour * hh) / mi;
        Long second = (millisecond - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = millisecond - day * dd - hour * hh - minute
                * mi - second * ss;


        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }

        if (second > 0) {
            // Seconds below ten get a leading zero, so 1 becomes "01秒".
            if (second < 10) {
                sb.append("0"+second + "秒");
            }else {
            sb.append(second + "秒");
            }
        }
        if (milliSecond > 0) {

            String milli = milliSecond + "";
            // Only the leading digit of the millisecond remainder is kept; 250 appends "2".
            if (milli.length() > 1) {
                sb.append(milli.substring(0, 1));
            }else {
            sb.append(milli);

            }
        }


        return sb.toString();
    }



    //只提取时分
    public static String getStringTimeHHMM(String cc_time) {
        // Reads a 14-digit yyyyMMddHHmmss string and returns only HH:mm, or "" when it cannot be
        // parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");


        Date date = null;
        try {
            date = sdf.parse(cc_time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sdf1.format(date);
    }


    //只提取日期
    public static String getStringTime3(String cc_time) {
        // Reads a 14-digit yyyyMMddHHmmss string and returns yyyy/MM/dd, or "" when it cannot be
        // parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");


        Date date = null;
        try {
            date = sdf.parse(cc_time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sdf1.format(date);
    }
}
