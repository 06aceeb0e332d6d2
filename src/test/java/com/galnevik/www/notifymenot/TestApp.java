/*
 * Puts the Robolectric app into a known state before a test drives it. The helpers grant or revoke
 * notification access, start MainActivity on a chosen page with background loads run inline, find
 * its page fragments, and install fake apps. start keeps its controller in a static field, so a
 * test can later pause, stop or destroy the activity. Apps installed and access set before start
 * are seen by the pages' first load.
 */
package com.galnevik.www.notifymenot;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galnevik.www.notifymenot.utils.NLService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the phone would, with or without notification access, and installs apps.
 */
public final class TestApp {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs the tasks currently due on the paused main looper, such as posted clicks and view
        // updates. Tasks delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Access as the system grants it: NLService among the enabled listeners, and bound. */
    public static void setNotificationAccess(boolean on) {
        // The secure setting lists the enabled listener components; turning access off writes an
        // empty list.
        Settings.Secure.putString(context().getContentResolver(), "enabled_notification_listeners",
                on ? "com.notifymenotapp.www.notifymenot/com.galnevik.www.notifymenot.utils.NLService" : "");
        if (on) {
            // Creating and binding the service is what the app's access flag follows. AppInfoUtils
            // reads NLService.isNotificationAccessEnabled rather than this setting.
            Robolectric.buildService(NLService.class).create().bind();
        } else {
            // No unbind is simulated, so the flag is cleared directly.
            NLService.isNotificationAccessEnabled = false;
        }
    }

    /** The last activity that start made, to close it as the user would. */
    public static ActivityController<MainActivity> controller;

    /** MainActivity on the given page; background loads run at once. */
    public static MainActivity start(boolean access, int page) {
        // AsyncTasks then run on the calling thread, so the page lists are filled before setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setNotificationAccess(access);
        // setup drives the activity through create, start and resume, and makes its window
        // visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Settles the work posted by the page change and by the first loads before the caller
        // inspects any view.
        idle();
        return activity;
    }

    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        // Returns the first fragment in the manager that is an instance of the requested type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing page fails the test here, with the class name, instead of as a null
        // dereference later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** An installed app with a launcher activity. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the label that loadLabel and getApplicationLabel return, which is
        // how the app lists show names.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(info);
        // Gives the package an icon, so rows that look it up get a drawable instead of a
        // missing-package result.
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a launch intent for the package resolve; tapping a saved
        // notification depends on this.
        pm.addIntentFilterForActivity(launcher, filter);
    }

}
