package io.galvafen.huoyun.util.common;

import io.galvafen.huoyun.constant.Constant;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.util.kuaidan.clsModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Server date-times, "yyyy-MM-dd HH:mm:ss"; null if the text does not parse.
     */
    public static Date parseDateTime(String dateTime) {
        return parse("yyyy-MM-dd HH:mm:ss", dateTime);
    }

    /**
     * The leading "yyyy-MM-dd" of the text; null if it does not parse.
     */
    public static Date parseDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "2016-05-03" */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** "05月03日" */
    public static String formatDaySimple(Date date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    /** "05-03 09:30" */
    public static String formatDaywithHour(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }

    /** "09:30" */
    public static String formatHourForMinute(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /** "2016-05-03 09:30" */
    public static String formatDayMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** 上午, 下午 or 晚上. */
    public static String formatDayPeriod(Date date) {
        return KuaiDanUtil.formatDayPeriod(date);
    }

    /**
     * True when the "yyyy-MM-dd" date later is earlier than the date first.
     */
    public static boolean compareDate(String first, String later) {
        Date firstDate = parseDate(first);
        Date laterDate = parseDate(later);
        return firstDate != null && laterDate != null && laterDate.before(firstDate);
    }

    /**
     * Items of the publish date dialogs, by type (Constant.MOUTH, DAY, NOON, RESERVED): 本月/下月,
     * the days of that month (month is 1-based), 上午/下午/晚上, or the keep times in days.
     */
    public static String[] selectDate(int type, int year, int month) {
        switch (type) {
            case Constant.MOUTH:
                return clsModule.sMonth.split("`");
            case Constant.DAY:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month - 1, 1);
                return clsModule.getDayShow(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            case Constant.NOON:
                return clsModule.sMorningOrAfternoon.split("`");
            default:
                return clsModule.sSaveTime.split("`");
        }
    }
}
