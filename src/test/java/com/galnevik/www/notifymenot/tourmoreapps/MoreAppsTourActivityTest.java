/*
 * Follows the menu from MainActivity into the more-apps tour. It then checks that the stored
 * active page tracks the pager, and that the third page's button starts a market view intent.
 */
package com.galnevik.www.notifymenot.tourmoreapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.galnevik.www.notifymenot.MainActivity;
import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.TestApp;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTourActivityTest {

    @Test
    public void theMenuOpensTheTourWhosePageButtonOpensThatAppsListing() {
        MainActivity main = TestApp.start(true, 0);
        shadowOf(main).clickMenuItem(R.id.more_apps);
        Intent tour = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreAppsTourActivity.class.getName(), tour.getComponent().getClassName());

        // The tour is built from the exact intent MainActivity started, as the system would launch
        // it.
        MoreAppsTourActivity activity = Robolectric.buildActivity(MoreAppsTourActivity.class, tour).setup().get();
        MySharedPrefsUtils prefs = new MySharedPrefsUtils();
        // The name is stored at creation, before any swipe, and it is the first page's.
        assertEquals("moreappstour_hideNotifications", prefs.getActiveMoreAppsFragment(activity));

        ((ViewPager) activity.findViewById(R.id.pager_moreapps)).setCurrentItem(2);
        // Runs the page-change callback, so the stored name is updated before it is read.
        TestApp.idle();
        assertEquals("moreappstour_chromeWebBlocker", prefs.getActiveMoreAppsFragment(activity));
        // Each created tour page has this button; only the one labelled Web Blocker is clicked.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            Button button = (Button) page.getView().findViewById(R.id.btn_goToPlayStore);
            if (button.getText().toString().equals("Web Blocker")) {
                button.performClick();
            }
        }
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The listing opened matches the active page stored just above.
        assertEquals("market://details?id=com.chromewebblocker.www.chromewebblocker", market.getDataString());
    }

}
