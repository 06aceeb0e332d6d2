/*
 * One page of a tour that advertises other apps. newInstance stores a layout resource id in the
 * arguments, onCreateView inflates that layout and finds the store button, and onActivityCreated
 * records an analytics event and attaches the click listener. On click, a shared preference naming
 * the active tour page decides which package's store listing opens. The order matters: the button
 * field is only set in onCreateView, so the listener can be attached only after that has run.
 */
package com.galnevik.www.notifymenot.tourmoreapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.utils.AppInfoUtils;
import com.galnevik.www.notifymenot.utils.MethodName;
import com.galnevik.www.notifymenot.utils.MyAppLogger;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;

public class MoreAppsTourFragment extends Fragment {

    static final String LAYOUT_ID = "layoutid";
    private Button btn_goToPlayStore;
    /**
     * Holds the literal text null until the first click replaces it with the value from
     * preferences.
     */
    private String activeFragment = "null";
    private AppInfoUtils mAppUtils = new AppInfoUtils();
    private MyAppLogger mLog = new MyAppLogger();

    //used to print in log
    private String className = "MoreAppsTourFragment";

    private MySharedPrefsUtils mPrefs = new MySharedPrefsUtils();


    /**
     * Use this factory rather than the constructor, so the layout id lives in the arguments and
     * survives the fragment being recreated.
     */
    public static MoreAppsTourFragment newInstance(int layoutId) {
        MoreAppsTourFragment pane = new MoreAppsTourFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        pane.setArguments(args);
        return pane;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // you must always pass a ViewGroup into this method, but it may be null
        int layout = getArguments().getInt(LAYOUT_ID, -1);
        // A missing layout id gives the default -1, which is no resource, so inflate fails; false
        // leaves attaching the view to container to the fragment manager, since attaching here too
        // would add it twice.
        ViewGroup rootView = (ViewGroup) inflater.inflate(layout, container, false);

        //log the fragment name passed in the arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance puts only the layout id, so this logs nothing_passed unless a caller
            // adds fragment_name to the arguments itself.
            String s = bundle.getString("fragment_name","nothing_passed");
            mLog.printToLog(className+ " -> "+MethodName.methodName()+": Bundle != null, so String s = "+s);
        } else{
            mLog.printToLog(className+ " -> "+ MethodName.methodName()+": Bundle == NULL");
        }

        btn_goToPlayStore = (Button) rootView.findViewById(R.id.btn_goToPlayStore);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is non-null here because the fragment is attached to its activity by the
        // time onActivityCreated runs.
        mAppUtils.addEventtoAnalytics("MoreAppsTourFragment","Opened","002 - MoreAppsTourFragment onActivityCreated() called",getActivity().getApplicationContext());

        btn_goToPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAppInPlayStore();
            }
        });

    }

    @Override
    public void onLowMemory() {
        Log.v("debug","onLowMemory() in MoreAppsTourFragment.");
        super.onLowMemory();
    }

    private void launchAppInPlayStore(){
        // Read on every click, so the choice follows the tour page showing at click time rather
        // than when the fragment was created.
        activeFragment = mPrefs.getActiveMoreAppsFragment(getActivity().getApplicationContext());
        String pkg;

        // The checks below use contains on the trimmed value, so a stored name with extra text
        // around it still matches; they run in order, the first hit wins, and an unmatched value
        // falls back to the same package as the focusON branch.
        mLog.printToLog(className+" -> "+MethodName.methodName()+": mPrefs.getActiveMoreAppsFragment() =  "+activeFragment);
        //Open the play store page of the active more apps page, else open FocusON
        if(activeFragment.trim().contains("moreappstour_hideNotifications")){

            pkg = "com.galnevik.www.notifymenot";
            mAppUtils.addEventtoAnalytics("MoreAppsTourFragment","Click","062 - Clicked on MoreApps, Hide Notifications",getActivity().getApplicationContext());
        } else if(activeFragment.trim().contains("moreappstour_focusON")){

            pkg = "com.mavdev.focusoutfacebook";
            mAppUtils.addEventtoAnalytics("MoreAppsTourFragment","Click","063 - Clicked on MoreApps, FocusON",getActivity().getApplicationContext());
        } else if(activeFragment.trim().contains("moreappstour_chromeWebBlocker")){

            pkg = "com.chromewebblocker.www.chromewebblocker";
            mAppUtils.addEventtoAnalytics("MoreAppsTourFragment","Click","064 - Clicked on MoreApps, Web Blocker",getActivity().getApplicationContext());
        } else {

            pkg = "com.mavdev.focusoutfacebook";
            mAppUtils.addEventtoAnalytics("MoreAppsTourFragment","Click","065 - Clicked on MoreApps, DEFAULT = FocusON",getActivity().getApplicationContext());
        }

        //fall back to the web page if no market app is installed
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

}
