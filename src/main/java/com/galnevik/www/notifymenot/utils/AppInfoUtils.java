package com.galnevik.www.notifymenot.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Looks up installed apps by package or label, and whether notification access is on.
 */
public class AppInfoUtils {

    private MyAppLogger mLog = new MyAppLogger();

    /**
     * This app has no analytics service: the event is only written to the log.
     */
    public void addEventtoAnalytics(String category, String action, String label, Context ctxt) {
        mLog.printToLog("analytics:", category + ", " + action + ", " + label, Constants.TAG);
    }

    /**
     * True while the system has NLService bound, that is while notification access is granted.
     */
    public boolean isNotificationAccessEnabled(Context ctxt) {
        return NLService.isNotificationAccessEnabled;
    }

    /**
     * The installed app's label, or the package name itself when it is not installed.
     */
    public String getAppNamefromPackage(String packageName, Context ctxt) {
        PackageManager pm = ctxt.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Drawable getIconFromPackageName(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The package of the installed app with this label. For a label that no installed app has it
     * returns "", which no package is named, since a null package would match every launcher.
     */
    public String getPackageNameofApp(String appName, Context ctxt) {
        PackageManager pm = ctxt.getPackageManager();
        for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
            if (appInfo.loadLabel(pm).toString().equals(appName)) {
                return appInfo.packageName;
            }
        }
        return "";
    }

}
