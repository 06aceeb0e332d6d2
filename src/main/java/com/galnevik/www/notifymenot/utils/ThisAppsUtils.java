/*
 * Counts the blocked apps saved in shared preferences and compares the count with the free limit,
 * applying the result only when the paid feature flag is on.
 */
package com.galnevik.www.notifymenot.utils;

import android.content.Context;

import java.util.Set;

public class ThisAppsUtils {

	private MyAppLogger mLog = new MyAppLogger();
	private MySharedPrefsUtils mPrefs = new MySharedPrefsUtils();
	private String className = "ThisAppsUtils";

	public boolean isFreeNumberExceeded( Context ctxt ){

		Boolean needToPay = false, mIsFreeNumberExceeded = false;
		int free_threshold = 0;

		Set<String> currBlockedApps = mPrefs.getblockedApps(ctxt);

		if ( currBlockedApps != null ) {
			free_threshold = currBlockedApps.size();
			// Reaching the limit counts as exceeded: with a limit of 3, three blocked apps give
			// true.
			if ( free_threshold < Constants.C_NUMOFAPPSFORFREE ) {
				needToPay = false;
			} else { needToPay = true; }
		} else { needToPay = false; }

		mLog.printToLog(className + " -> " + MethodName.methodName() + ": free_threshold = " + free_threshold );

		if ( Constants.FEATURE_PAIDORNOT ) {
			return  needToPay;
		} else {
			return mIsFreeNumberExceeded;
		}

	}

}
