package com.galnevik.www.notifymenot.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.database.DBHandlerNotifications;
import com.galnevik.www.notifymenot.models.Model_NotificationInfo;
import com.galnevik.www.notifymenot.notifications.NotificationReceiver;

import java.util.HashSet;
import java.util.Set;

/**
 * Cancels clearable notifications from apps in the blocked set as they are posted, and saves
 * blocked apps' notifications to the database when they are removed.
 */
@SuppressLint("NewApi")
public class NLService extends NotificationListenerService {

    /**
     * Set true when the system binds this listener and false when it unbinds. It stays false until
     * the first bind in this process.
     */
    public static boolean isNotificationAccessEnabled = false;

    private AppInfoUtils mAppInfos = new AppInfoUtils();
    private MyAppLogger mLog = new MyAppLogger();
    private MySharedPrefsUtils mPref = new MySharedPrefsUtils();
    private String className = "NLService";

    private DBHandlerNotifications db_notifs;
    private ConversionsClass mConv = new ConversionsClass();

    private NotificationManager notifMgr;
    private NotificationReceiver notifReceiver = new NotificationReceiver();

    @Override
    public IBinder onBind(Intent mIntent) {
        IBinder mIBinder = super.onBind(mIntent);
        // Set only after super.onBind() has returned the listener binder.
        isNotificationAccessEnabled = true;
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent mIntent) {
        boolean mOnUnbind = super.onUnbind(mIntent);
        isNotificationAccessEnabled = false;
        return mOnUnbind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mavdev.focusoutfacebook.NOTIFICATION_LISTENER_EXAMPLE");
        registerReceiver(notifReceiver, filter);
        db_notifs = new DBHandlerNotifications(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(notifReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        mLog.printToLog(className
                + " -> "
                + MethodName.methodName()
                + " ?? -------------------------"
                + " in onNotificationPosted()"
                + ", , sbn.getNotification().tickerText = " + sbn.getNotification().tickerText
                + ", sbn.getPackageName() = " + sbn.getPackageName()
                + ", sbn.isClearable() = " + String.valueOf(sbn.isClearable())
        );

        /*
         * if this is not clearable (e.g. currently playing), don't proceed.
         * We verify this by the value we get in isClearable()
         */
        if ( sbn.isClearable() ) {

            mLog.printToLog(className
                    + " -> "
                    + MethodName.methodName()
                    + ": sbn.getPackageName().toString() = "
                    + sbn.getPackageName().toString().trim() // package name of the posted notification's app.
            );
            mLog.printToLog(className
                    + " -> "
                    + MethodName.methodName()
                    + ": R.string.pkgName = "
                    + getResources().getString(R.string.pkgName) // app. package name
            );

            // remove the notification from the status bar if its app. is blocked
            if ( shouldNotifBeCleared(getApplicationContext(), sbn.getPackageName(), sbn) ) {
                // The key form of cancelNotification needs API 21, hence the NewApi suppression.
                // The cancel fires onNotificationRemoved, which is where the notification gets
                // stored.
                cancelNotification(sbn.getKey());
            }
        }
    }

    private void sendBroadcastToUI() {

        /*
         * notify MainActivity to reload the list of digested notifications
         */
        String bcast_string = "com.notifymenotapp.www.notifymenot.RELOAD_NOTIFICATIONS";
        Intent i = new Intent(bcast_string);
        sendBroadcast(i);

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

        mLog.printToLog(className
                + " -> "
                + MethodName.methodName()
                + " ?? -------------------------"
                + " in onNotificationRemoved()"
                + ", , sbn.getNotification().tickerText = " + sbn.getNotification().tickerText
                + ", sbn.getPackageName() = " + sbn.getPackageName()
                + ", sbn.isClearable() = " + String.valueOf(sbn.isClearable())
        );

        /* Store the removed notification of a blocked app. into the SQLite DB */
        if ( shouldNotifBeCleared(getApplicationContext(), sbn.getPackageName(), sbn) ) {
            // Runs for any removal of a clearable notification from a blocked app, not only our
            // own cancel, so user dismissals are stored too.
            db_notifs.addNotification(
                new Model_NotificationInfo(
                    String.valueOf(System.currentTimeMillis()),
                    sbn.getPackageName(),
                    String.valueOf(sbn.getPostTime()),
                    String.valueOf(sbn.getNotification().tickerText),
                    "default_key",
                    String.valueOf(sbn.getId())
                ),
                getApplicationContext()
            );
        }

    }

    /*
        Posts a new status bar notification with the given app.'s name, ticker text,
        icon and the content intent of the passed notification object.
     */
    private void addNotificationtoStatusBar(String packageName, Context ctxt, CharSequence tickerText, Notification notifObj) {

        mLog.printToLog(className + " -> " + MethodName.methodName() + ": Recd Params, " + "packageName = " + packageName + ", " +
                "tickerText = " + tickerText + ", " +
                "notifObj = " + "??");

        // initialize the object for the NotificationManager
        NotificationManager nManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        //initialize the object for the NotificationCompat.Builder
        NotificationCompat.Builder ncomp = new NotificationCompat.Builder(ctxt);
        ncomp.setContentTitle( mAppInfos.getAppNamefromPackage( packageName, ctxt ) );
        ncomp.setContentText(tickerText);

        // setting the ticker
        ncomp.setTicker( tickerText );

        // set the pending intent as the content intent of the notification object
        PendingIntent resultPendingIntent = notifObj.contentIntent;
        ncomp.setContentIntent(resultPendingIntent);

        // render the icon
        Bitmap b;
        b = getIconFromPackageName(packageName, ctxt);
        if ( b != null ) {
            ncomp.setLargeIcon(b);
        }
        else {
            ncomp.setSmallIcon( R.drawable.ic_launcher );
        }
        ncomp.setSmallIcon(R.drawable.ic_launcher);

        // setting auto cancel
        ncomp.setAutoCancel(true);

        /*
           Notify the notification object using the object of the
           notification manager
         */
        nManager.notify( ( int ) System.currentTimeMillis(), ncomp.build() );
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Bitmap getIconFromPackageName(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        Bitmap bitmap = null;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo =
                pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            bitmap = ((BitmapDrawable) applicationInfo.loadIcon(pm)).getBitmap();
        } catch ( PackageManager.NameNotFoundException e ) {
            // package not installed: no icon
        }
        return bitmap;
    }

    /*
    	Returns true if the notification is clearable and the passed package name
    	is one of the apps blocked by the user.
     */
    private boolean shouldNotifBeCleared( Context ctxt, String packageName, StatusBarNotification sbNotif ) {

        boolean mShouldNotifBeCleared = false;

        mLog.printToLog(className + " -> " + MethodName.methodName() + ": passed packageName = " + packageName + ", isClearable = " + sbNotif.isClearable() );

        /*
         * if this is not clearable (e.g. currently playing), don't proceed.
         * We verify this by the value we get in isClearable()
         */
        if ( sbNotif.isClearable() ) {

            mLog.printToLog(className + " -> " + MethodName.methodName() + ": passed packageName = " + packageName);

            // Starts as an empty set, so a failed prefs read blocks nothing.
            Set<String> blockedAppsSet = new HashSet<>();
            try {
                blockedAppsSet = mPref.getblockedApps(ctxt);
            } catch ( Exception e ) {
            }

            mLog.printToLog(className + " -> " + MethodName.methodName() + ": blockedApps into String = " + mConv.convertSettoString(blockedAppsSet) + ", & PACKAGE NAME = " + packageName);

            /* check & then
             * find out whether packagename of the app. notification that has triggered this service
             * is one of those blocked by us
             */
            if ( blockedAppsSet != null ) {
                for (String s : blockedAppsSet) {
                    // matches() treats packageName as a regular expression that must cover the
                    // whole trimmed entry, and packageName itself is not trimmed.
                    if ( s.trim().matches( packageName ) ) {
                        mLog.printToLog( className + " -> " + MethodName.methodName() + ": s.trim().matches(packageName) = TRUE, s = " + s );
                        // Stops at the first matching entry.
                        return true;
                    } else {
                        mLog.printToLog(className + " -> " + MethodName.methodName() + ": s.trim().matches(packageName) = FALSE, s = " + s );
                    }
                }
            }

        }

        // Still false here when the notification is not clearable, prefs failed, the set is null
        // or empty, or no entry matched.
        return mShouldNotifBeCleared;

    }

}
