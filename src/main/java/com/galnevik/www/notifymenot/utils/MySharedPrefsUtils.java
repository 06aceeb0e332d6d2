/*
 * Reads and writes the app's settings in one private SharedPreferences file named by
 * PREFERENCE_NAME. These cover install and first-load flags, the set of blocked apps, the one-time
 * block length, block timing and recurrence strings, a display name and the active more-apps
 * fragment. Each getter opens the file afresh and falls back to a per-key default when the key was
 * never written. Each setter writes one key and calls commit, which saves synchronously on the
 * calling thread. addSingleApptoBlocked is the one read-modify-write step and is built on
 * getblockedApps.
 */
package com.galnevik.www.notifymenot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class MySharedPrefsUtils {


    /**
     * Every method here opens this file with MODE_PRIVATE; other code must use the same name to
     * see these values.
     */
    static final String PREFERENCE_NAME = "MyPreferenceFileName";

    private MyAppLogger mLogger = new MyAppLogger();

    private ConversionsClass mConv = new ConversionsClass();

    public String getisFirstTimeInstall(Context context) {
        String isFirstTimeInstall;
        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns this default text until setisFirstTimeInstall has written the key.
        isFirstTimeInstall = myPref.getString("isfirstimeinstall", "yesthisisfirstinstall");
        return isFirstTimeInstall;

    }

    public void setisFirstTimeInstall(Context c, String isFirstTimeInstall) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("isfirstimeinstall", isFirstTimeInstall);
        editor.commit();

    }

    /**
     * This function will retrieve the blocked list,
     * add or remove the single app
     * and put it back into the blocked list
     */

    public void addSingleApptoBlocked(Context context, String app, String addOrRemove) {

        // Only the blocked-apps key is changed; the rest of the file is left as it was.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A copy, because the stored set must not be changed in place.
        Set<String> blockedApps = new HashSet<String>(getblockedApps(context));



        // Any addOrRemove text containing Constants.Functions_ADD adds the app; every other value,
        // including unknown ones, removes it. Adding an app already present or removing an absent
        // one leaves the set unchanged.
        if (addOrRemove.contains(Constants.Functions_ADD)) {
            blockedApps.add(app);
        } else {
            blockedApps.remove(app);
        }

        // Writes the whole modified copy back in place of the old set.
        editor.putStringSet("blockedapplist_set", blockedApps);
        editor.commit();

        // Reads the set once more and discards the result, so this call only logs the stored
        // contents.
        getblockedApps(context);
    }



    /**
     * Returns an empty set when nothing is stored. The set comes straight from SharedPreferences,
     * whose contract forbids modifying the returned instance, so copy it first, as
     * addSingleApptoBlocked does.
     */
    public Set<String> getblockedApps(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        Set<String> blockedApps = prefs.getStringSet("blockedapplist_set", new HashSet<String>());
        String result = null;

        // Builds text for the log only; it starts from null, so {a,b} logs as "null,a,b" in
        // iteration order.
        for (String s : blockedApps) {

            result = result + "," + s;

        }



        // MyAppLogger drops this line in production mode.
        mLogger.printToLog("MySharedPrefsUtils + " + "NLService -> " + MethodName.methodName() + ":  blockedApps = " + result);

        return blockedApps;
    }

    public boolean getBoolean(Context context, String key) {

        boolean status;

        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Keys never written read as false.
        status = myPref.getBoolean(key, false);

        return status;

    }

    public void setBoolean(Context c, String key) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        // Always stores true for the given key; no method here writes false for a key passed in.
        editor.putBoolean(key, true);
        editor.commit();

    }

    public void setTimeHMSforOneTimeBlock(Context c, int time_seconds) {
        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        // Stores a duration in seconds as an int; the getter below returns 0 until this runs.
        editor.putInt("totalseconds_onetime", time_seconds);
        editor.commit();
    }

    public int getTimeHMSforOneTimeBlock(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        int total_seconds = sharedPref.getInt("totalseconds_onetime", 0);

        return total_seconds;
    }

    public boolean getFirstLoadStatus(Context context) {

        boolean isFirstLoad;

        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // False until setFirstLoadStatus writes the key.
        isFirstLoad = myPref.getBoolean("iffirstload", false);

        return isFirstLoad;

    }

    public void setFirstLoadStatus(Context c, boolean iffirstload) {
        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putBoolean("iffirstload", iffirstload);
        editor.commit();
    }


    public boolean getIsBlockedListUpdated(Context context) {

        boolean isBlockedListUpdated;

        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Unlike the other flags this one defaults to true, so before any write the list reads as
        // updated.
        isBlockedListUpdated = myPref.getBoolean("isBlockedListUpdated", true);

        return isBlockedListUpdated;

    }

    public void setIsBlockedListUpdated(Context c, boolean IsBlockedListUpdated) {
        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putBoolean("isBlockedListUpdated", IsBlockedListUpdated);
        editor.commit();
    }


    public void setDBExistsStatus (Context c, boolean started) {
        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putBoolean("doesdbexist", started);
        editor.commit();
    }

    public boolean getDBExistsStatus(Context context) {

        boolean doesDBExist;

        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // False until setDBExistsStatus has run.
        doesDBExist = myPref.getBoolean("doesdbexist", false);

        return doesDBExist;

    }

    public String getwhenIstheBlock(Context context) {
        String whenIstheBlock;
        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to "now" when never set.
        whenIstheBlock = myPref.getString("whenistheblock", "now");
        return whenIstheBlock;

    }

    public void setwhenIstheBlock(Context c, String whenIstheBlock) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("whenistheblock", whenIstheBlock);
        editor.commit();

    }

    public Set<String> getFlags(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Empty set when the key is absent; as with getblockedApps, the returned instance must not
        // be modified.
        Set<String> flags = prefs.getStringSet("flags", new HashSet<String>());

        return flags;

    }

    public void printAllMySharedPrefs(Context c) {

    }

    /**
     * Dumps current values for debugging, tagged with funcName. The entry and exit lines go
     * through MyAppLogger and vanish in production mode, while the Log.v lines between them are
     * written in every mode.
     */
    public void printAllMySharedPrefs(Context c, String funcName) {

        mLogger.printToLog(">>>> Entered", "-------- Entered printAllMySharedPrefs(c)," + funcName , Constants.TAG_ALL);

        // getblockedApps also logs the set itself, so outside production mode the set appears
        // twice.
        Log.v(Constants.TAG_ALL,"-------- getblockedApps(c) =," + funcName + " -- " + mConv.convertSettoString(getblockedApps(c)));



        Log.v(Constants.TAG_ALL,"-------- getFirstLoadStatus(c) =," + funcName + " -- " + String.valueOf(getFirstLoadStatus(c)));
        Log.v(Constants.TAG_ALL, "-------- getTimeHMSforOneTimeBlock(c) =," + funcName + " -- " + String.valueOf(getTimeHMSforOneTimeBlock(c)));

        Log.v(Constants.TAG_ALL,"-------- getwhenIstheBlock(c) =," + funcName + " -- " +  getwhenIstheBlock(c));




        mLogger.printToLog("<<<< Exiting ", "Exiting printAllMySharedPrefs(c)", Constants.TAG_ALL);

    }

    public String get_RecurringFreq(Context c) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns "none" when unset; the by-day and until getters below use the same default.
        String recurringFreq = myPref.getString("recurrencefreq", "none");

        return recurringFreq;

    }

    public void set_RecurringFreq(Context c, String var) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("recurrencefreq", var);
        editor.commit();

    }

    public String getDisplayName(Context c) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Also "none" when unset, so a stored name of "none" cannot be told apart from no name at
        // all.
        String displayName = myPref.getString("displayname", "none");

        return displayName;

    }

    public void setDisplayName(Context c, String var) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("displayname", var);
        editor.commit();
    }

    public String get_Recurring_ByDay (Context c) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String recurringByDay = myPref.getString("freqrecurrencebyday", "none");

        return recurringByDay;

    }

    public void set_Recurring_ByDay (Context c, String var) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("freqrecurrencebyday", var);
        editor.commit();
    }

    public String get_Recurring_Until(Context c) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String recurringUntil = myPref.getString("recurrenceuntil", "none");

        return recurringUntil;

    }

    public void set_Recurring_Until(Context c, String var) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString("recurrenceuntil", var);
        editor.commit();

    }

    public String getActiveMoreAppsFragment(Context context) {

        String activeFragment;
        SharedPreferences myPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Falls back to this unknown-fragment text when never set.
        activeFragment = myPref.getString("moreappsactivefragment", "moreappstour_fragmentunknown");
        return activeFragment;

    }

    public void setActiveMoreAppsFragment(Context c, String activeFragment) {

        SharedPreferences myPref = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        // Under the SharedPreferences editor contract, putting null removes the key, so the getter
        // falls back to its default; the other string setters here behave the same way.
        editor.putString("moreappsactivefragment", activeFragment);
        editor.commit();

    }

}
