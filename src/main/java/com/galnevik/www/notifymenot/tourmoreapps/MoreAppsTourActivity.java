/*
 * Shows a swipeable tour with one page per entry in PAGE_LAYOUTS. It records in shared preferences
 * the PAGE_NAMES entry of whichever page is on screen. The record is written once when the
 * activity is created and again on each page change, so it always names the current page.
 */
package com.galnevik.www.notifymenot.tourmoreapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;

/**
 * The more-apps tour: one page per app. The page on show is stored as the active one, which
 * MoreAppsTourFragment reads to pick the store listing that its button opens.
 */
public class MoreAppsTourActivity extends FragmentActivity {

    /**
     * PAGE_LAYOUTS and PAGE_NAMES are parallel arrays: index i of one names the page built from
     * index i of the other. Both must keep the same order and length, or onPageSelected will store
     * the wrong name or index past the end of PAGE_NAMES.
     */
    private static final int[] PAGE_LAYOUTS = {
            R.layout.moreappstour_hidenotifications,
            R.layout.moreappstour_focuson,
            R.layout.moreappstour_chromewebblocker};
    private static final String[] PAGE_NAMES = {
            "moreappstour_hideNotifications",
            "moreappstour_focusON",
            "moreappstour_chromeWebBlocker"};

    private MySharedPrefsUtils mPrefs = new MySharedPrefsUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreappstour);

        ViewPager pager = (ViewPager) findViewById(R.id.pager_moreapps);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is made per call. FragmentPagerAdapter only asks for one when no
                // fragment for that position exists yet.
                return MoreAppsTourFragment.newInstance(PAGE_LAYOUTS[position]);
            }

            @Override
            public int getCount() {
                return PAGE_LAYOUTS.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 2, for example, stores moreappstour_chromeWebBlocker, which is what the
                // tour test reads back after moving to the third page.
                mPrefs.setActiveMoreAppsFragment(getApplicationContext(), PAGE_NAMES[position]);
            }
        });
        // the first page is on show without being selected
        mPrefs.setActiveMoreAppsFragment(getApplicationContext(), PAGE_NAMES[pager.getCurrentItem()]);
    }

}
