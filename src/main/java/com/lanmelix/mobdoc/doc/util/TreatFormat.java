/*
 * Converts between the Chinese display texts of a treatment schedule and compact codes. Phases are
 * 前/中/后 (before, during, after) and units are 日/周/月 (day, week, month), which map to unit indexes
 * 0/1/2 and unit codes D/W/M. Phase codes are B/C/A for a single offset and P/T for a repeating
 * "every N" interval, so "治疗后 3周" becomes "A3W" and "P2M" becomes "治疗后每 2月". Plain interval codes
 * such as "3W" and reminder codes such as "B1D" are handled the same way. Unknown input usually
 * falls back to index 0, an empty string or the input itself. The last helpers update lists of
 * treatment items and refresh their adapter.
 */
package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TreatFormat {


    /**
     * Index 0/1/2 gives 日/周/月; any other index returns "".
     */
    public static String toUnitText(int unitIndex) {
        String text = "";
        switch (unitIndex) {
            case 0:
                text = "日";
                break;
            case 1:
                text = "周";
                break;
            case 2:
                text = "月";
                break;
        }
        return text;
    }


    public static String unitText(int unitIndex) {
        return toUnitText(unitIndex);
    }

    /**
     * Inverse of toUnitText. Null or unknown text maps to 0, so it cannot be told apart from 日.
     */
    public static int parseUnitText(String unitText) {
        int unitIndex = 0;
        if (TextUtils.equals(unitText, "日")) {
            unitIndex = 0;
        } else if (TextUtils.equals(unitText, "周")) {
            unitIndex = 1;
        } else if (TextUtils.equals(unitText, "月")) {
            unitIndex = 2;
        }
        return unitIndex;
    }

    /**
     * Index 0/1/2 gives "D"/"W"/"M"; other indexes give "". unitCodeToIndex reverses this mapping.
     */
    public static String toUnitCode(int unitIndex) {
        String code = "";
        switch (unitIndex) {
            case 0:
                code = "D";
                break;
            case 1:
                code = "W";
                break;
            case 2:
                code = "M";
                break;
        }
        return code;
    }

    /**
     * An unknown code char falls back to 0, the same result as 'D'.
     */
    public static int unitCodeToIndex(char unit) {
        int unitIndex = 0;
        switch (unit) {
            case 'D':
                unitIndex = 0;
                break;
            case 'W':
                unitIndex = 1;
                break;
            case 'M':
                unitIndex = 2;
                break;
        }
        return unitIndex;
    }

    public static String unitCodeToText(char unit) {
        String text = "";
        switch (unit) {
            case 'D':
                text = "日";
                break;
            case 'W':
                text = "周";
                break;
            case 'M':
                text = "月";
                break;
        }
        return text;
    }


    /**
     * The whole text must contain exactly one run of digits. "第12次" gives 12, while "1到3" has two
     * runs, does not match and gives 0. A run too large for an int throws NumberFormatException,
     * which is caught, so the method returns 0.
     */
    public static int parseLeadingNumber(String text) {
        int value = 0;
        if (text != null && text.length() >= 1) {
            try {
                Pattern pattern = Pattern.compile("^\\D*(\\d+)\\D*$");
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    String digital = matcher.group(1);
                    value = Integer.parseInt(digital);
                }
            } catch (RuntimeException error) {
                error.printStackTrace();
            }
        }
        return value;
    }


    /**
     * Uses the first unit character anywhere in the text, so "每2周" gives 1. Text without a unit
     * gives 0.
     */
    public static int parseUnitFromText(String text) {
        int unit = 0;
        if (text != null && text.length() >= 1) {
            try {
                Pattern pattern = Pattern.compile("[周|月|日]");
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    unit = parseUnitText(matcher.group());
                }
            } catch (RuntimeException error) {
                error.printStackTrace();
            }
        }
        return unit;
    }


    /**
     * Index 4 stands for seven days, not four. Indexes outside 0 to 4 show the same text as 0,
     * "不提醒" (no reminder).
     */
    public static String remindText(int interval) {
        String text = "";
        switch (interval) {
            case 0:
                text = "不提醒";
                break;
            case 1:
                text = "提前1天";
                break;
            case 2:
                text = "提前2天";
                break;
            case 3:
                text = "提前3天";
                break;
            case 4:
                text = "提前7天";
                break;
            default:
                text = "不提醒";
                break;
        }
        return text;
    }

    /**
     * Unknown indexes fall back to the first range, as index 0 does.
     */
    public static String timeRangeText(int timeInterval) {
        String text = "";
        switch (timeInterval) {
            case 0:
                text = "07:30 - 18:30";
                break;
            case 1:
                text = "18:30 - 24:00";
                break;
            case 2:
                text = "24:00 - 07:30";
                break;
            default:
                text = "07:30 - 18:30";
                break;
        }
        return text;
    }

    /**
     * Converts a reminder picker index to a day count: 1, 2 and 3 map to themselves, and 4 maps to
     * 7. remindIndexFromDays is the inverse, so a day count it does not know, such as 5, maps back
     * to index 0.
     */
    public static int remindDaysFromIndex(int interval) {
        int remindDays = 0;
        switch (interval) {
            case 1:
                remindDays = 1;
                break;
            case 2:
                remindDays = 2;
                break;
            case 3:
                remindDays = 3;
                break;
            case 4:
                remindDays = 7;
                break;
            default:
                remindDays = 0;
        }
        return remindDays;
    }

    public static int remindIndexFromDays(int days) {
        int index = 0;
        switch (days) {
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 7:
                index = 4;
                break;
            default:
                index = 0;
        }
        return index;
    }


    /**
     * The phase character must follow two other characters, as in "治疗中", which gives 1. A bare "中"
     * does not match and gives 0, the same as 前.
     */
    public static int parseTimePeriod(String timePeriodText) {
        int timePeriod = 0;
        if (timePeriodText != null && timePeriodText.length() >= 1) {
            Pattern pattern = Pattern.compile("..([前|中|后])");
            Matcher matcher = pattern.matcher(timePeriodText);
            if (matcher.find()) {
                String group = matcher.group(1);
                if (TextUtils.equals(group, "前")) {
                    timePeriod = 0;
                } else if (TextUtils.equals(group, "中")) {
                    timePeriod = 1;
                } else if (TextUtils.equals(group, "后")) {
                    timePeriod = 2;
                }
            }
        }
        return timePeriod;
    }


    // Returns the input unchanged when it does not match the expected text form
    public static String encodeTreatCode(String fullText) {
        String intervalCode = "";
        if (fullText != null && fullText.length() >= 1) {
            intervalCode = fullText;
            // Any text that starts with "治疗中" or "随访中" is encoded as "C0D", whatever follows it.
            if (fullText.matches("(治疗|随访)中.*")) {
                intervalCode = "C0D";
            } else {
                // "治疗后 3周" gives "A3W" and "治疗前2日" gives "B2D". Text that does not match is
                // returned unchanged, and null or empty text gives "".
                Pattern pattern = Pattern.compile("..([前|后])\\s*(\\d+)([日|周|月])");
                Matcher matcher = pattern.matcher(fullText);
                if (matcher.find()) {
                    StringBuilder builder = new StringBuilder(3);
                    String timePeriod = matcher.group(1);
                    String number = matcher.group(2);
                    String unit = matcher.group(3);
                    if (TextUtils.equals(timePeriod, "前")) {
                        builder.append("B");
                    } else if (TextUtils.equals(timePeriod, "中")) {
                        builder.append("C");
                    } else if (TextUtils.equals(timePeriod, "后")) {
                        builder.append("A");
                    }
                    builder.append(number);
                    if (TextUtils.equals("日", unit)) {
                        builder.append("D");
                    } else if (TextUtils.equals("月", unit)) {
                        builder.append("M");
                    } else if (TextUtils.equals("周", unit)) {
                        builder.append("W");
                    }
                    intervalCode = builder.toString();
                }
            }
        }
        return intervalCode;
    }


    public static String encodeEveryCode(String fullText) {
        String intervalCode = "";
        if (fullText != null && fullText.length() >= 1) {
            intervalCode = fullText;
            // Matches texts such as those built from treatPhaseLabel(period, true) plus a number
            // and a unit. "治疗后每 2月" gives "P2M" and "治疗中每1日" gives "T1D".
            Pattern pattern = Pattern.compile("..([后|前|中])每\\s*(\\d+)([日|周|月])");
            Matcher matcher = pattern.matcher(fullText);
            if (matcher.find()) {
                StringBuilder builder = new StringBuilder(3);
                String timePeriod = matcher.group(1);
                String number = matcher.group(2);
                String unit = matcher.group(3);
                if (TextUtils.equals("后", timePeriod)) {
                    builder.append("P");
                } else if (TextUtils.equals("中", timePeriod)) {
                    builder.append("T");
                }
                builder.append(number);
                if (TextUtils.equals("日", unit)) {
                    builder.append("D");
                } else if (TextUtils.equals("月", unit)) {
                    builder.append("M");
                } else if (TextUtils.equals("周", unit)) {
                    builder.append("W");
                }
                intervalCode = builder.toString();
            }
        }
        return intervalCode;
    }

    public static String treatPhaseTextOf(int timePeriod) {
        return treatPhaseLabel(timePeriod, false);
    }

    /**
     * The result always ends in a space, so callers can append the number directly. An unknown
     * period yields just " " or "每 ".
     */
    public static String treatPhaseLabel(int timePeriod, boolean appendEach) {
        String label = "";
        switch (timePeriod) {
            case 0:
                label = "治疗前";
                break;
            case 1:
                label = "治疗中";
                break;
            case 2:
                label = "治疗后";
                break;
        }
        if (appendEach) {
            label = label.concat("每");
        }
        label = label.concat(" ");
        return label;
    }

    /**
     * Only a "..中" phase loses its number and unit: "治疗中 3周" becomes "治疗中". Other text is returned
     * unchanged, and null or empty text gives "".
     */
    public static String stripUnitSuffix(String treatInterval) {
        if(TextUtils.isEmpty(treatInterval)) {
            return "";
        }
        return treatInterval.replaceAll("(..中)\\s*\\d+\\s*[周|月|日]", "$1");
    }


    public static String encodeIntervalCode(String fullText) {
        String intervalCode = "";
        if (fullText != null && fullText.length() >= 1) {
            intervalCode = fullText;
            // The localized "first time" string is encoded as "0D", which intervalDisplayText
            // turns back into that string.
            if (TextUtils.equals(AppManager.initImageLoader().getString(R.string.common_first_time), fullText)) {
                intervalCode = "0D";
            } else {
                // Text such as "距离上次3周" gives "3W". Text without a number followed by a unit is
                // returned unchanged.
                Pattern pattern = Pattern.compile("(\\d+)([日|周|月])");
                Matcher matcher = pattern.matcher(fullText);
                if (matcher.find()) {
                    StringBuilder builder = new StringBuilder(2);
                    String number = matcher.group(1);
                    String unit = matcher.group(2);
                    builder.append(number);
                    if (TextUtils.equals("日", unit)) {
                        builder.append("D");
                    } else if (TextUtils.equals("月", unit)) {
                        builder.append("M");
                    } else if (TextUtils.equals("周", unit)) {
                        builder.append("W");
                    }
                    intervalCode = builder.toString();
                }
            }
        }
        return intervalCode;
    }

    /**
     * "3W" gives "距离上次3周". Any code whose number is "0" is shown as the "first time" string,
     * whatever its unit. Codes without a number and unit are returned unchanged.
     */
    public static String intervalDisplayText(String intervalCode) {
        String fullText = "";
        if (intervalCode != null && intervalCode.length() >= 1) {
            fullText = intervalCode;
            Pattern pattern = Pattern.compile("(\\d+)([D|W|M])");
            Matcher matcher = pattern.matcher(intervalCode);
            if (matcher.find()) {
                StringBuilder builder = new StringBuilder("距离上次");
                String digital = matcher.group(1);
                if (digital.equals("0")) {
                    fullText = AppManager.initImageLoader().getString(R.string.common_first_time);
                } else {
                    String unit = matcher.group(2);
                    builder.append(digital);
                    if (TextUtils.equals("D", unit)) {
                        builder.append("日");
                    } else if (TextUtils.equals("M", unit)) {
                        builder.append("月");
                    } else if (TextUtils.equals("W", unit)) {
                        builder.append("周");
                    }
                    fullText = builder.toString();
                }
            }
        }
        return fullText;
    }


    /**
     * Decodes a treat code with "治疗" as the label, for example "B2D" gives "治疗前2日".
     */
    public static String decodeTreatLabel(String treatCode) {
        return appendDecodedCode("治疗", treatCode);
    }


    // Returns the code unchanged when it cannot be decoded
    public static String appendDecodedCode(String label, String intervalCode) {
        if (TextUtils.isEmpty(intervalCode)) {
            intervalCode = "";
        } else {
            // With the label "治疗", "A3W" gives "治疗后3周" and "P2M" gives "治疗后每 2月". The space after
            // 每 lets encodeEveryCode read the result back.
            Pattern pattern = Pattern.compile("([B|A|C|P|T])(\\d+)([D|W|M])");
            Matcher matcher = pattern.matcher(intervalCode);
            if (matcher.find()) {
                StringBuilder builder = new StringBuilder(label);
                String timePeriod = matcher.group(1);
                String number = matcher.group(2);
                String unit = matcher.group(3);
                if (TextUtils.equals("B", timePeriod)) {
                    builder.append("前");
                } else if (TextUtils.equals("A", timePeriod)) {
                    builder.append("后");
                } else if (TextUtils.equals("C", timePeriod)) {
                    builder.append("中");
                } else if (TextUtils.equals("P", timePeriod)) {
                    builder.append("后每 ");
                } else if (TextUtils.equals("T", timePeriod)) {
                    builder.append("中每 ");
                }
                builder.append(number);
                if (TextUtils.equals("D", unit)) {
                    builder.append("日");
                } else if (TextUtils.equals("W", unit)) {
                    builder.append("周");
                } else if (TextUtils.equals("M", unit)) {
                    builder.append("月");
                }
                intervalCode = builder.toString();
            }
        }
        return intervalCode;
    }


    /**
     * Status 1 marks an item that still needs downloading and 6 marks one that does not. The hints
     * of the whole list are recomputed afterwards because the first non-6 item may have changed.
     */
    public static void updateItemState(TreatmentItem item, boolean needDownload, List<TreatmentItem> treatItems, BaseAdapter adapter) {
        int status = needDownload ? 1 : 6;
        item.setStatus(status);
        TreatFormat.refreshIntervalHints(treatItems, adapter);
    }


    // The first item whose status is not 6 gets no interval text; the others get a default one
    public static void refreshIntervalHints(List<TreatmentItem> treatItems, BaseAdapter adapter) {
        // firstTime holds the index of the first item whose status is not 6, or -1 before one is
        // found.
        final int size = treatItems.size();
        int firstTime = -1;
        for (int i = 0; i < size; i++) {
            TreatmentItem treatItem = treatItems.get(i);
            if (treatItem.getStatus() != 6) {
                if (firstTime < 0) {
                    firstTime = i;
                }
            }
            if (i == firstTime) {
                treatItem.setItemGapTime("");
            } else {
                treatItem.setExecuteDate("");
                if (TextUtils.isEmpty(treatItem.getItemGapTime())) {
                    treatItem.setItemGapTime("距离上次3周");
                }
            }
            // The adapter is notified once per item inside the loop, after that item has been
            // changed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each scheme treat is compared with every destination treat. A destination with the same id
     * is marked completed and takes the scheme's state, while destinations without a match are
     * left untouched. If either list is null, nothing happens.
     */
    public static void copyTreatStatus(List<? extends Treat> schemeTreats, List<? extends Treat> destTreats) {
        if(destTreats == null || schemeTreats == null) {
            return;
        }
        for (Treat schemeTreat : schemeTreats) {
            for (Treat destTreat : destTreats) {
                if (schemeTreat.getId() == destTreat.getId()) {
                    destTreat.setCompleted(true);
                    destTreat.setState(schemeTreat.getState());
                }
            }
        }
    }

    /**
     * Wraps a digit run in B...D, dropping the text around it, so "提前3天" gives "B3D". Text without
     * digits, such as "不提醒", is returned unchanged.
     */
    public static String toBCode(String remindText) {
        if(TextUtils.isEmpty(remindText)) {
            return "";
        }
        return remindText.replaceAll("\\D*(\\d+)\\D*", "B$1D");
    }

    /**
     * Inverse of toBCode: "B3D" gives "提前3天".
     */
    public static String toRemindText(String bCode) {
        if(TextUtils.isEmpty(bCode)) {
            return "";
        }
        return bCode.replaceAll("\\D*(\\d+)\\D*", "提前$1天");
    }

    /**
     * The length check limits codes to a single digit, as in "P3W", which gives 2, one less than
     * the number. "P10D" is four characters long and gives 0.
     */
    public static int parsePDays(String pCode) {
        int pDays = 0;
        if(!TextUtils.isEmpty(pCode) && pCode.length() == 3) {
            Pattern pattern = Pattern.compile("P(\\d+)([D|W|M])");
            Matcher matcher = pattern.matcher(pCode);
            if(matcher.find()) {
                String days = matcher.group(1);
                pDays = Integer.valueOf(days).intValue() - 1;
            }
        }
        return pDays;
    }

    /**
     * "P3W" gives unit index 1. A code that is not exactly three characters long gives 0.
     */
    public static int parsePUnit(String pCode) {
        int pUnit = 0;
        if(!TextUtils.isEmpty(pCode) && pCode.length() == 3) {
            Pattern pattern = Pattern.compile("P(\\d+)([D|W|M])");
            Matcher matcher = pattern.matcher(pCode);
            if(matcher.find()) {
                String unit = matcher.group(2);
                pUnit = unitCodeToIndex(unit.charAt(0));
            }
        }
        return pUnit;
    }

    /**
     * "P3W" gives "每3周", keeping the number as written, unlike parsePDays. A code of any other
     * length gives "".
     */
    public static String formatEveryText(String pCode) {
        String everyText = "";
        if(!TextUtils.isEmpty(pCode) && pCode.length() == 3) {
            Pattern pattern = Pattern.compile("P(\\d+)([D|W|M])");
            Matcher matcher = pattern.matcher(pCode);
            if(matcher.find()) {
                String days = matcher.group(1);
                int pDays = Integer.parseInt(days);
                String unit = matcher.group(2);
                everyText = String.format("每%1$d%2$s", pDays, unitCodeToText(unit.charAt(0)));
            }
        }
        return everyText;
    }
}
