/*
 * Converts between comma-joined strings, lists and sets, turns seek-bar positions and epoch
 * milliseconds into seconds, dates and display text, and writes tagged verbose log lines. Each
 * method stands alone and works only from its arguments. Each time helper builds its own Calendar
 * from the millis it is given, in the default time zone and locale. get12Htime and
 * getFormattedDate combine the smaller getters and the private month lookup into display strings.
 */
package com.galnevik.www.notifymenot.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversionsClass {

    private List<String> myList;

    private DateUtils mDateUtils = new DateUtils();

    private String myString;

    /**
     * Seconds that one seek-bar step is worth.
     */
    private static final int NUMBER_SECONDS_PER_SEEKBAR_DIVISION = 432;

    /**
     * Splits on every comma and copies the pieces into an ArrayList, because the list from
     * Arrays.asList is fixed-size and callers could not add to it or remove from it. An empty
     * input gives an empty list under TextUtils.split.
     */
    public List<String> convertStringtoList(String stringToConvert) {

        List<String> myList = new ArrayList<>(Arrays.asList(TextUtils.split(stringToConvert, ",")));

        return myList;
    }

    /**
     * Inverse of convertStringtoList: items are joined with commas and no spaces, so ["a","b"]
     * becomes "a,b". An item that itself holds a comma would come back as two items after
     * splitting.
     */
    public String convertListtoString(List<String> listToConvert) {

        String convertedString = TextUtils.join(",",listToConvert);

        return convertedString;
    }

    /**
     * The joined items follow the set's iteration order, which for a HashSet is not the insertion
     * order.
     */
    public String convertSettoString(Set<String> setToConvert) {

        return TextUtils.join(",",setToConvert);

    }

    /**
     * A null list yields an empty set instead of null. Duplicates collapse, so ["a","a","b"] gives
     * a two-element set with no defined order.
     */
    public Set<String> convertListtoSet(List<String> toConvert) {

        Set<String> converted;

        if (toConvert != null)
            converted = new HashSet<String>(toConvert);
        else {
            converted = new HashSet<String>();
        }


        return converted;
    }

    /**
     * Same comma join as convertListtoString.
     */
    public String converttoStringfromList(List<String> list) {

        String convertedString = TextUtils.join(",", list);

        return convertedString;
    }

    public int computeTotalSecondsfromSeekBar(int progress) {

        // The product is an int, so it stays exact only up to progress 4971026; progress 3 gives 3
        // * 432 = 1296 seconds.
        int totalSeconds = progress * NUMBER_SECONDS_PER_SEEKBAR_DIVISION;

        return totalSeconds;
    }

    /**
     * MUST MAKE SURE THE DATE TIME String is compatible with the Format
     * String.
     * ie. Monday 9 pm with String DateFormat of "dd-MM-yyyy HH:mm:ss"
     * will NOT work.
     */
    public Date convStringToDate(String time,String format) {

        // Stays null when parsing fails, so callers get null rather than an exception; the
        // ParseException is only printed.
        Date d = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                format);
        try {
            d = dateFormat.parse(time);

            // Reached only after a successful parse, so d is not null here.
            Log.v(Constants.TAG_ALL,"in convStringToDate, Date obj = " + d.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Formats the instant with the pattern and parses the text back, so every field the pattern
     * leaves out is reset. With "dd-MM-yyyy" the time of day is dropped and the result is midnight
     * of that day in the default time zone. Returns null if the formatted text cannot be parsed
     * back.
     */
    public Date millisToDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        String s = formatter.format(new Date(milliSeconds));

        Date date = null;
        try {
            date = formatter.parse(s);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public void printString(String s, String tag) {

        Log.v(Constants.TAG + " Conversion","**********" + tag + " = " + s);

    }

    public void printInt(int i, String tag) {

        Log.v(Constants.TAG + " Conversion","**********" + tag + " = " + String.valueOf(i));

    }

    public void printBoolean(boolean b, String tag) {

        Log.v(Constants.TAG + " Conversion","**********" + tag + " = " + String.valueOf(b));

    }

    public void printListString(List<String> l, String tag) {

        // The text starts from null and each item is appended after " , ", so ["a","b"] logs as
        // "null , a , b", and a null or empty list logs "null".
        String toPrint = null;

        if (l != null ) {
            for (String s : l) {
                toPrint = toPrint + " , " + s;
            }
        }

        Log.v(Constants.TAG + " Conversion","*************" + tag + " = " + toPrint);

    }
    /**
     * Same layout as printListString; items appear in the set's iteration order.
     */
    public void printSetString(Set<String> l, String tag) {

        String toPrint = null;

        if (l != null ) {
            for (String s : l) {
                toPrint = toPrint + " , " + s;
            }
        }

        Log.v(Constants.TAG + " Conversion","*************" + tag + " = " + toPrint);

    }

    /**
     * Divides down unit by unit and keeps only each remainder. For example, 90061000 ms is 90061
     * s, 1501 min, 25 h and 1 day, giving "1days, 1hrs, 1mins, & 1secs". Days are not wrapped, so
     * long spans keep counting up.
     */
    public String millisToReadableString (long millis) {

        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours  = minutes / 60;
        long days = hours / 24;

        String time = String.valueOf(days) + "days, " + String.valueOf(hours%24) + "hrs, " + String.valueOf(minutes % 60) + "mins, & " + String.valueOf(seconds % 60) + "secs";

        return time;

    }

    public int getHour(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        // Calendar.HOUR is the 12-hour field, 0 to 11, so both noon and midnight read 0; pair it
        // with getAMPM.
        return c.get(Calendar.HOUR);
    }

    public int getHourin24H(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        // Ranges from 0 to 23.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public int getMin(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        return c.get(Calendar.MINUTE);
    }

    public int getSec(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        return c.get(Calendar.SECOND);
    }

    public int getYear(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        return c.get(Calendar.YEAR);
    }

    public int getMonth(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        // Zero-based, so January is 0; add 1 before showing it, as getDateString does.
        return c.get(Calendar.MONTH);
    }

    public int getDay(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        return c.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayofWeek(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        // Calendar numbering: Sunday is 1 and Saturday is 7.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public String getAMPM(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        String am_pm = (c.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "AM";

        return  am_pm;
    }

    public String getDateString(long millis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);

        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int year = c.get(Calendar.YEAR);

        // Month first with no zero padding, so the seventh of March reads "3/7/" followed by the
        // year.
        String date = String.valueOf(month) + "/" + String.valueOf(day) + "/" + String.valueOf(year);

        return date;
    }

    public String get12Htime(long millis) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        // Each helper rebuilds its Calendar from the same millis, so the parts agree. getHour gives
        // 0 for noon and midnight, which print as 12. Only the minutes are padded to two digits.
        int hr = getHour(millis), min = getMin(millis);
        if (hr == 0) {
            hr = 12;
        }
        String amPM = getAMPM(millis);
        String min_string;

        if (min < 10) {
            min_string = "0" + String.valueOf(min);
        } else {
            min_string = String.valueOf(min);
        }

        // For 21:05 this yields "9:05 PM"; for 00:30 it yields "12:30 AM".
        return String.valueOf(hr) + ":" + min_string + " " + amPM;

    }

    public String getFormattedDate (long millis) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        int mon = cal.get(Calendar.MONTH) ;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int yr = cal.get(Calendar.YEAR);

        // Short month name, unpadded day, comma, then the year, as in "Mar 7, " followed by the
        // year.
        return getMonthString(mon) + " " + String.valueOf(day) + ", " + String.valueOf(yr);

    }

    /**
     * Maps Calendar's zero-based month constants to three-letter English names whatever the
     * locale; any other value gives "xxx".
     */
    private String getMonthString(int month) {

        String monthString = null;

        switch (month)
        {
            case Calendar.JANUARY:
                monthString = "Jan";
                break;
            case Calendar.FEBRUARY:
                monthString = "Feb";
                break;
            case Calendar.MARCH:
                monthString = "Mar";
                break;
            case Calendar.APRIL:
                monthString = "Apr";
                break;
            case Calendar.MAY:
                monthString = "May";
                break;
            case Calendar.JUNE:
                monthString = "Jun";
                break;
            case Calendar.JULY:
                monthString = "Jul";
                break;
            case Calendar.AUGUST:
                monthString = "Aug";
                break;
            case Calendar.SEPTEMBER:
                monthString = "Sep";
                break;
            case Calendar.OCTOBER:
                monthString = "Oct";
                break;
            case Calendar.NOVEMBER:
                monthString = "Nov";
                break;
            case Calendar.DECEMBER:
                monthString = "Dec";
                break;
            default:
                monthString = "xxx";
                break;
        }

        return monthString;
    }


}
