/*
 * Writes verbose debug lines only when Constants.C_PRODUCTION_MODE is false, and supplies short
 * time text and stack-frame method names for building log messages.
 */
package com.galnevik.www.notifymenot.utils;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class MyAppLogger {

    public static final int LOGMODE_TOAST_LOGCAT_DB = 0;
    public static final int LOGMODE_TOAST = 1;
    public static final int LOGMODE_TOAST_LOGCAT= 2;
    public static final int LOGMODE_LOGCAT_DB = 3;

    public String APP_TAG = "focus";

    public MyAppLogger() {
    }

    public void showLogData(int MODE, String message) {
        switch(MODE){

        }
    }

    /**
     *
     * @param prefix -> Any string you want to add in front of your logs. example ">>>>> "
     * @param log_msg -> Your log msg
     * @param tag -> log tag
     */
    public void printToLog(String prefix, String log_msg, String tag) {

        // A null tag or message skips the line, and so does production mode.
        if (!Constants.C_PRODUCTION_MODE && (tag != null) && !(log_msg == null) ) {
            Log.v(tag,prefix + " " + log_msg);
        }

    }

    public void printToLog(String log_msg) {

        if (!Constants.C_PRODUCTION_MODE) {
            // This overload always uses the fixed tag "hide_notifications" with a "--> " prefix.
            Log.v("hide_notifications","--> " + log_msg);
        }

    }

    public String getDateforLog() {

        String today;

        Calendar cal = Calendar.getInstance();
        // Only the day of the month, such as "7", without month or year.
        today = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        return today;
    }

    public String getTimeforLog() {

        // 12-hour clock with an AM/PM marker, as in "09:05 PM".
        String pattern = "hh:mm aaa";

        return (String) DateFormat.format(pattern, Calendar.getInstance().getTime());
    }

    public String getMethodName(final int depth) {

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        // Counts from the bottom of the stack, so depth 0 is the outermost frame, not the caller.
        // A depth outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        return ste[ste.length - 1 - depth].getMethodName();
    }


}
