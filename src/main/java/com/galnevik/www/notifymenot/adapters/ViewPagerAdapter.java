/*
 * Supplies the pages of a tabbed ViewPager: position 0 is the app selection fragment and every
 * other position is the saved notifications fragment. Titles and page count come from the
 * constructor.
 */
package com.galnevik.www.notifymenot.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galnevik.www.notifymenot.fragments.Fragment_SelectApps;
import com.galnevik.www.notifymenot.fragments.Fragment_notifications_saved;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        Titles = mTitles;
        NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for one.
        Fragment f = null;
        if (position == 0) {
            f = new Fragment_SelectApps();
        } else {
            f = new Fragment_notifications_saved();
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this throws ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
