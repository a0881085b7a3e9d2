/*
 * Formats epoch milliseconds as chat or list timestamps relative to the current time, and parses
 * or formats date text with SimpleDateFormat. Where parsing fails it falls back to the current
 * date instead of returning null. Each call builds its own Calendar and SimpleDateFormat, and the
 * only shared state is the constant weekday table. The treatment-period methods at the end only
 * forward to TreatFormat under several names.
 */
package com.lanmelix.mobdoc.doc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to 周日 and Saturday (7) to 周六.
     */
    private static final String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static CharSequence formatChatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        String dateStr = null;
        // Buckets by whole 24-hour periods elapsed; 30 hours ago gives 1. Inside each bucket, a
        // calendar-day check decides between "昨天" and a weekday.
        switch ((int) ((now.getTimeInMillis() - millis) / (24 * 60 * 60 * 1000L))) {
            case 0:// 一天内
                // The day-of-month comparison also catches a month change. For 23:30 on the 31st
                // seen at 00:30 on the 1st, |1 - 31| = 30 > 0 gives 昨天.
                if (Math.abs(other.get(Calendar.DATE) - now.get(Calendar.DATE)) > 0)// 日期是否不同
                    dateStr = String.format("昨天 %tH:%<tM", other);
                else
                    dateStr = String.format("%tH:%<tM", other);
                break;

            case 1:// 一天前
                // A gap of 24 to 48 hours can still span two calendar days. For 20:00 on the 3rd
                // seen at 09:00 on the 5th, the gap is 37 h (bucket 1) but daysBetween is 2, so
                // the code falls through to the weekday format.
                if (daysBetween(millis, now.getTimeInMillis()) < 2) {// day比较1天
                    dateStr = String.format("昨天 %tH:%<tM", other);
                    break;
                }
                // 否则按一周内处理
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:// 一周内 周日 周一
                // %tA gives the weekday name in the default locale. Bucket 7 reaches gaps just
                // under 8 days.
                dateStr = String.format("%tA %<tH:%<tM", millis);
                break;
            default: // 更早 2000年01月01日 12:00
                // Older times, and times more than a day in the future (a negative bucket), get
                // the full date.
                dateStr = String.format("%tY年%<tm月%<td日 %<tH:%<tM", millis);
                break;
        }
        return dateStr;
    }

    /**
     * Uses the same buckets as formatChatTime, but shows only the weekday for bucket 2 to 7 and
     * yyyy-MM-dd for older dates.
     */
    public static CharSequence formatDayTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        String dateStr = null;
        switch ((int) ((now.getTimeInMillis() - millis) / (24 * 60 * 60 * 1000L))) {
            case 0:// 一天内
                if (Math.abs(other.get(Calendar.DATE) - now.get(Calendar.DATE)) > 0)// 日期是否不同
                    dateStr = String.format("昨天 %tH:%<tM", other);
                else
                    dateStr = String.format("%tH:%<tM", other);
                break;

            case 1:// 一天前
                if (daysBetween(millis, now.getTimeInMillis()) < 2) {// day比较1天
                    dateStr = String.format("昨天 %tH:%<tM", other);
                    break;
                }
                // 否则按一周内处理
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:// 一周内 周日 周一
                dateStr = String.format("%tA", millis);
                break;
            default: // 更早 2000-01-01
                dateStr = String.format("%tY-%<tm-%<td", millis);
                break;
        }
        return dateStr;
    }

    /**
     * <p>
     * 使用SimpleDateFormat解析日期字串
     * 
     * @param date
     *            字串格式:yyyy-MM-dd
     * @return 解析后的日期, 如果pattern和日期字串格式不一致,返回当前时间
     */
    public static Date parseDate(String date) {
        return parseDate("yyyy-MM-dd", date);
    }

    /**
     * Unparseable text gives the current time rather than null, so the result does not show
     * whether parsing failed.
     */
    public static Date parseDate(String pattern, String dateText) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = null;
        try {
            d = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    public static String formatDate(long ms, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(ms));
    }

    public static String formatChineseDate(String date, String formatPattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        Date d = new Date();
        try {
            // On a ParseException d keeps its initial new Date(), so today's date is printed.
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 格式为:2014年07月26日 周六
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        // Calendar.MONTH counts from 0, hence the +1, and both month and day are zero-padded to
        // two digits.
        String result = String.format("%1$d年%2$02d月%3$02d日 %4$s", ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DATE), getWeekName(ca));
        return result;
    }

    /**
     * Counts calendar-day boundaries between the two times, not 24-hour spans. For 23:00 on day 1
     * and 01:00 on day 2 the result is 1 although only 2 hours pass. The result is negative when
     * end is earlier than start.
     */
    public static int daysBetween(long start, long end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        Calendar cal2 = Calendar.getInstance();
        // clear() zeroes the time fields, so set() leaves the calendar at midnight of that date.
        cal2.clear();
        cal2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTimeInMillis(end);
        Calendar cal3 = Calendar.getInstance();
        cal3.clear();
        cal3.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long diff = cal3.getTimeInMillis() - cal2.getTimeInMillis();
        // Rounding absorbs 23- or 25-hour days at daylight-saving changes, where plain division
        // would lose or keep a fraction.
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * <p>
     * 根据{@link Calendar}类中的常量获取日期相应域的值
     * 
     * @param dateText
     *            日期字串
     * @param pattern
     *            日期字串对应的格式串, {@link SimpleDateFormat}
     * @param field
     *            {@link Calendar}类中的常量,使用 {@link Calendar#get(int)}
     * @return 日期中指定域的值
     */
    public static int getDateField(String dateText, String pattern, int field) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            // Unlike parseDate, the failure is not logged, and the field is read from the current
            // date.
            date = new Date();
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        return ca.get(field);
    }

    private static String getWeekName(Calendar cal) {
        int index = cal.get(Calendar.DAY_OF_WEEK);
        return weekNames[index - 1];
    }

    /* 周期文字: the unit, period and count texts of TreatFormat under the names callers use */

    public static String getUnitText(int unitIndex) {
        // getUnitText and unitName are the same call, and parseCount and parseTime both use
        // parseLeadingNumber.
        return TreatFormat.toUnitText(unitIndex);
    }

    public static String unitName(int unitIndex) {
        return TreatFormat.toUnitText(unitIndex);
    }

    public static int parseUnit(String text) {
        return TreatFormat.parseUnitFromText(text);
    }

    public static int parseCount(String text) {
        return TreatFormat.parseLeadingNumber(text);
    }

    public static int parseTime(String text) {
        return TreatFormat.parseLeadingNumber(text);
    }

    public static int parsePeriod(String text) {
        return TreatFormat.parseTimePeriod(text);
    }

    /**
     * E.g. 2 gives "治疗后每 ".
     */
    public static String periodName(int timePeriod) {
        return TreatFormat.treatPhaseLabel(timePeriod, true);
    }

    /**
     * A time code ("P1M") as text, or the text as it is.
     */
    public static String displayTime(String timeCode) {
        return TreatFormat.decodeTreatLabel(timeCode);
    }

    public static String toDisplayText(String timeCode) {
        return displayTime(timeCode);
    }

    /**
     * The cycle number of a 0-based cycle index.
     */
    public static int toCycle(Integer index) {
        // A null index counts as the first cycle, so null gives 1, 0 gives 1 and 2 gives 3.
        return index == null ? 1 : index + 1;
    }

    /**
     * The time of a conversation row: formatDayTime.
     */
    public static CharSequence formatTime(long millis) {
        return formatDayTime(millis);
    }

    /**
     * The month (1 to 12) of a yyyy-MM-dd date.
     */
    public static int getMonth(String date) {
        // For "2014-07-26" Calendar.MONTH is 6, so the result is 7. Unparseable text gives the
        // current month.
        return getDateField(date, "yyyy-MM-dd", Calendar.MONTH) + 1;
    }

    public static int getYear(String date) {
        return getDateField(date, "yyyy-MM-dd", Calendar.YEAR);
    }
}
