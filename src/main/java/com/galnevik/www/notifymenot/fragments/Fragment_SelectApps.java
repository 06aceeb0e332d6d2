/*
 * Shows the device's installed apps in a checkable list so the user can mark apps as blocked,
 * saving each tick or untick to shared preferences straight away. The list is built on a
 * background AsyncTask, which reads the saved blocked set and the sorted installed applications
 * and hands a ready adapter to the UI thread. On each resume the fragment reads the system's
 * enabled notification listeners and shows either the apps list or a panel that opens the
 * notification-access settings screen. The installed-apps query runs only on the first load; later
 * loads reuse the cached list but re-read the blocked set.
 */
package com.galnevik.www.notifymenot.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.adapters.Adapter_AppsListView;
import com.galnevik.www.notifymenot.adapters.MyNewAdapter;
import com.galnevik.www.notifymenot.models.Datamodel;
import com.galnevik.www.notifymenot.utils.AppInfoUtils;
import com.galnevik.www.notifymenot.utils.Constants;
import com.galnevik.www.notifymenot.utils.ConversionsClass;
import com.galnevik.www.notifymenot.utils.MethodName;
import com.galnevik.www.notifymenot.utils.MyAppLogger;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;
import com.galnevik.www.notifymenot.utils.ThisAppsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relies on the hosting activity for its context, package manager, title and dialogs, so most
 * methods use getActivity() and assume the fragment is attached.
 */
public class Fragment_SelectApps extends Fragment{

    private LinearLayout ll_notifDisabled, ll_needappusagepermission, ll_appslist;
    LinearLayout ll_tab1_apps;
    private Button btn_getAppUsagePermission, btn_done, btn_openNotifScreen;
    private ImageButton ib_whyAppUsagePermission;
    /**
     * bool_isFirstLoad is set true in onCreateView and false after a successful load, so that only
     * the first load queries the package manager.
     */
    private boolean bool_stopThread, bool_isFirstLoad;
    private MyNewAdapter _adapter1, _adapter_lv_favs, _adapter_lv_apps_addingblock;
    private Adapter_AppsListView _adapter_lv_apps_fromDB;

    private ListView lv_apps, lv_favapps_addingblock, lv_favorites;
    RelativeLayout rl_tab1_progressSpinner, rl_tab2_progressSpinner, rl_progressSpinner;

    private ImageView iv_notifStatus;

    TabHost tabHost;
    TabHost.TabSpec spec1, spec2;
    ActionBar.Tab tab_allapps, tab_blockedapps;
    private Handler handler;
    private String currentTab;

    private MyAppLogger mLog = new MyAppLogger();
    private ThisAppsUtils thisUtils = new ThisAppsUtils();
    private String className = "Fragment_SelectApps";
    private ConversionsClass mConv = new ConversionsClass();
    private MyAppLogger mLogger = new MyAppLogger();
    private AppInfoUtils myAppInfo = new AppInfoUtils();
    private LinearLayout ll_noNotifsSaved;
    private TextView tv_nofavstext;
    private Map<String, Drawable> list_installedApps_withDrawables;
    private long startTimeForAppsListLoad, endTimeForAppsListLoad;
    private boolean loadall;
    /**
     * Starts as a never-executed task, so the first call to runThread_PopulateLV sees it as not
     * running and replaces it with a fresh instance.
     */
    private loadAppsListfromSystem loadTaskfromSystem = new loadAppsListfromSystem();
    private LinearLayout rl_sliderContent;
    private MySharedPrefsUtils mPref = new MySharedPrefsUtils();
    private Thread thread = new Thread();
    private long logTime = 0;
    private long tempTime = 0;
    /**
     * Cached in onCreateView so the background task can load labels and icons without calling
     * getActivity() off the UI thread.
     */
    private PackageManager pkgMgr_global = null;
    /**
     * Application context, used for preference reads and writes, so these calls do not hold a
     * reference to the activity.
     */
    private Context thisContext = null;
    private long favLongTime = 0;
    private TextView tv_selectAllFav;
    RelativeLayout rl_selectAll;
    CheckBox cb_SelectAllFav, checkBox_listrow;
    LinearLayout ll_favorites;
    /**
     * Shared between loads: filled only on the first load and reused by later ones, so apps
     * installed or removed afterwards appear only once the fragment's view is recreated.
     */
    List<ApplicationInfo> apps = new ArrayList<>();



    /* ========================================== ********** onCreate, etc. ********* ========================================== */

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);        //add this in, or the menu won't be displayed

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        thisContext = getActivity().getApplicationContext();

        // Resetting this on each view creation makes a recreated view query the installed apps
        // again instead of using the cached list.
        bool_isFirstLoad = true;
        pkgMgr_global = getActivity().getPackageManager();

        final View v = inflater.inflate(R.layout.fragment_selectapps, container, false);

        /* Different displays */
        ll_notifDisabled = (LinearLayout) v.findViewById(R.id.ll_notifDisabled);
        ll_needappusagepermission = (LinearLayout) v.findViewById(R.id.ll_needappusagepermission);
        ll_appslist = (LinearLayout) v.findViewById(R.id.ll_appslist);

        /* Tab 1: installed apps list */
        rl_tab1_progressSpinner = (RelativeLayout) v.findViewById(R.id.rl_tab1_progressSpinner);
        ll_tab1_apps = (LinearLayout) v.findViewById(R.id.ll_tab1_apps);
        lv_apps = (ListView) v.findViewById(R.id.lv_apps);
        // Each row click flips the row's checkbox and saves the change right away; the package
        // name is read from the row's hidden text view, not from the adapter's data.
        lv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View _itemClickView, int position, long id) {
                CheckBox cb = (CheckBox) _itemClickView.findViewById(R.id.checkBox1);
                TextView tv_appName = (TextView) _itemClickView.findViewById(R.id.textView1);
                TextView tv_packageName = (TextView) _itemClickView.findViewById(R.id.tv_packageName);
                // The current checkbox state decides the action: checked rows are unblocked and
                // unchecked rows are blocked.
                if(cb.isChecked())
                {
                    //UNCHECK IT
                    cb.setChecked(false);
                    // Removal passes the Functions_REMOVEURL mode to the same preference helper
                    // that adds with Functions_ADD.
                    mPref.addSingleApptoBlocked(thisContext, tv_packageName.getText().toString(), Constants.Functions_REMOVEURL);
                }
                else
                {

                    //CHECK IT
                    cb.setChecked(true);
                    // With FEATURE_PAIDORNOT on, a new block is saved only while the free count is
                    // not exceeded; otherwise the tick is undone and only a log line is written.
                    if(Constants.FEATURE_PAIDORNOT)
                    {
                        if(thisUtils.isFreeNumberExceeded(getActivity().getApplicationContext()) == false)
                        {
                            mLog.printToLog(className + " -> " + MethodName.methodName() + ": Free Limit - STILL FREE");
                            mPref.addSingleApptoBlocked(thisContext, tv_packageName.getText().toString(), Constants.Functions_ADD);
                        }
                        else
                        {
                            // Reverts the tick made just above, so the row does not look blocked
                            // when nothing was saved.
                            cb.setChecked(false);
                            mLog.printToLog(className + " -> " + MethodName.methodName() + ": Free Limit Exceeded - NOW PAY UP");
                        }
                    }
                    else
                    {
                        mPref.addSingleApptoBlocked(thisContext, tv_packageName.getText().toString(), Constants.Functions_ADD);
                    }
                }
            }
        });
        /* END Tab 1: installed apps list */

        getActivity().setTitle(getActivity().getResources().getString(R.string.app_name));

        /* NotifyMeNot disabled, RE-ENABLE IT BY CLICKING THIS!*/
        btn_openNotifScreen = (Button) v.findViewById(R.id.btn_openNotifScreen);
        btn_openNotifScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the system screen where the user grants notification listener access,
                // which the notification-status check looks for.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        iv_notifStatus = (ImageView) v.findViewById(R.id.iv_notifStatus);
        /* END NotifyMeNot disabled, RE-ENABLE IT BY CLICKING THIS!*/

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, not only on the first display.
        myAppInfo.addEventtoAnalytics(className, "Opened", "001 - " + className +" onResume() called", thisContext);

        // Rechecked on each resume so that access granted in the settings screen shows the apps
        // list when the user comes back.
        showRightDisplayOnNotifStatus();
    }
    /* ========================================== ********** END onCreate, etc. ********* ========================================== */



    /* ========================================== ********** Activity Created ********* ========================================== */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Starts the apps-list load as soon as the activity exists; the task itself checks isAdded
        // before touching the UI.
        runThread_PopulateLV("APPS");
        super.onActivityCreated(savedInstanceState);
    }
    /* ========================================== ********** END Activity Created ********* ========================================== */


    /* ========================================== ********** Options Menu ********* ========================================== */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /* ========================================== ********** END Options Menu ********* ========================================== */



    public void dialog_WhyNotifAccess()
    {
        // Chooses between two dialog texts depending on whether notification access is already on;
        // both have a single OK button that just closes the dialog.
        AlertDialog.Builder myAlertDialog_whyNotifAccess;

        //explain why notification access is needed, depending on whether it is already granted
        if(myAppInfo.isNotificationAccessEnabled(getActivity().getApplicationContext()))
        {
            myAlertDialog_whyNotifAccess = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.Fragment_notifications_saved_purpose))
                    .setMessage(R.string.Fragment_notifications_saved_msg)
                    .setPositiveButton(R.string.Fragment_notifications_saved_dialOK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            myAlertDialog_whyNotifAccess.show();
        }
        else
        {
            myAlertDialog_whyNotifAccess = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.Fragment_notifications_saved_dialTitle))
                    .setMessage(R.string.Fragment_notifications_saved_dialMsg)
                    .setPositiveButton(R.string.Fragment_notifications_saved_dialOK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            myAlertDialog_whyNotifAccess.show();
        }

    }






    /* ============================================================ All Tasks ======================================================== */


    /** ---------------------------------- loadAppsListfromSystem ASYNCTASK - Populate Apps List from SYSTEM - Called by runThread_PopulateLV() ------------------------------- **/
    private class loadAppsListfromSystem extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Snapshot taken once at the start; the same check is repeated before the loop because
            // the fragment can detach during the preference and package-manager calls.
            boolean added = Fragment_SelectApps.this.isAdded();
            if(!isCancelled() & added)
            {
                ArrayList<Datamodel> holder1 = new ArrayList<>();
                Set<String> blockedAppsSet = new HashSet<>();
                try
                {
                    // Any exception while reading preferences is swallowed, leaving an empty set,
                    // so every app then shows as unblocked.
                    blockedAppsSet = mPref.getblockedApps(thisContext);

                }
                catch (Exception e)
                {
                }

                // Later runs skip the query and the sort and rebuild rows from the cached list
                // with a freshly read blocked set, so checkbox states stay current.
                if(bool_isFirstLoad)
                {
                    apps = pkgMgr_global.getInstalledApplications(0);
                    // Sorted by the label each app shows to the user, so the list is alphabetical
                    // by name rather than by package.
                    Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pkgMgr_global));
                }

                if(!isCancelled() && isAdded())
                {
                    for (ApplicationInfo appInfo : apps)
                    {
                        Datamodel _appdata = new Datamodel();

                        // Loading every label and icon happens here, off the UI thread, because it
                        // is the slow part of building the list.
                        String appName = appInfo.loadLabel(pkgMgr_global).toString();
                        _appdata.setAppname(appName);
                        _appdata.setAppIcon(appInfo.loadIcon(pkgMgr_global));
                        _appdata.setPackageName(appInfo.packageName);

                        if(blockedAppsSet != null)
                        {
                            for(String blockedApp : blockedAppsSet)
                            {
                                // The app's package name is used as the regular expression and the
                                // saved entry as the input, so each '.' matches any one character;
                                // an exact, trimmed entry such as "com.a.b" always matches
                                // "com.a.b".
                                if(blockedApp.trim().matches(appInfo.packageName))
                                {
                                    _appdata.setSelected(true);
                                }
                            }
                        }
                        holder1.add(_appdata);
                    }
                    // Built on the background thread but only attached to the list view in
                    // onPostExecute; if the fragment detached first, the field keeps its previous
                    // adapter.
                    _adapter1 = new MyNewAdapter(getActivity(), holder1);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tempTime = System.nanoTime();
            // Start mark for measuring how long the whole load takes, finished in onPostExecute.
            startTimeForAppsListLoad = System.nanoTime();

            //Show progress spinner & hide listview
            ll_tab1_apps.setVisibility(View.GONE);
            rl_tab1_progressSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(null);
            // Skips all view updates if the fragment was detached while the task ran, so no view
            // of a destroyed fragment is touched.
            if(isAdded())
            {
                lv_apps.setAdapter(_adapter1);

                rl_tab1_progressSpinner.setVisibility(View.GONE);
                ll_tab1_apps.setVisibility(View.VISIBLE);

                //we've populated now, so make bool_isFirstLoad = false
                bool_isFirstLoad = false;

                // Despite its name this holds the elapsed nanoseconds, not an end time.
                endTimeForAppsListLoad = System.nanoTime() - startTimeForAppsListLoad;

            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    /** ---------------------------------- END loadAppsListfromSystem ASYNCTASK - Populate Apps List from SYSTEM ------------------------------- **/







    private void runThread_PopulateLV(String tabToRefresh)
    {
        // Both sides of '&' are evaluated; a load starts only when attached and the tab name
        // contains "APPS".
        if(isAdded()&tabToRefresh.contains("APPS"))
        {
            // Among AsyncTask status names only RUNNING contains "RUN", so a running load is left
            // alone while a pending or finished task is cancelled and replaced, since an AsyncTask
            // instance can run only once.
            if(!loadTaskfromSystem.getStatus().toString().contains("RUN"))
            {
                loadTaskfromSystem.cancel(true);
                loadTaskfromSystem = new loadAppsListfromSystem();
                loadTaskfromSystem.execute();
            }
        }

    }


    private void showRightDisplayOnNotifStatus()
    {
        // Notification listeners exist from API 18 on; below that the access check is skipped.
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
        {
            // The secure setting holds the enabled listener components as one string, so a
            // substring test on "notifymenotapp" decides whether this app's listener is on; a null
            // value counts as not enabled.
            String enabledListeners = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
            mLog.printToLog("focus activedebug", "in showRightDisplayOnNotifStatus(), SDK_INT > 18", Constants.TAG_debug);
            if(enabledListeners != null && enabledListeners.contains("notifymenotapp"))
            {
                //notification access is enabled, show the apps list
                ll_notifDisabled.setVisibility(View.GONE);
                ll_appslist.setVisibility(View.VISIBLE);
            }
            else
            {
                // The exception is thrown and caught at once, so a stack trace is printed before
                // the disabled panel is shown.
                try
                {
                    //throw exception
                    throw new Exception();
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    //Check API version - different background resource, based on <21 or not
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    {
                        iv_notifStatus.setImageResource(R.drawable.bg_notifcontrolscreen_lowerapi);
                    }

                    ll_appslist.setVisibility(View.GONE);
                    ll_notifDisabled.setVisibility(View.VISIBLE);

                }
            }
        }
        else
        {
            // On these older APIs only the disabled panel is hidden; the apps list keeps whatever
            // visibility the layout gives it.
            ll_notifDisabled.setVisibility(View.GONE);
        }
    }


}
