/*
 * Starts MainActivity with notification access on. It checks that the pager has two titled pages,
 * that both page fragments are created, and that the apps page lists one row per installed
 * application.
 */
package com.galnevik.www.notifymenot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothPagesAndListsTheInstalledApps() {
        MainActivity activity = TestApp.start(true, 0);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Apps", pager.getAdapter().getPageTitle(0));
        assertEquals("Saved", pager.getAdapter().getPageTitle(1));
        // Two fragments exist although only page 0 is shown, because the pager also creates the
        // neighbouring page.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        ListView lv_apps = (ListView) activity.findViewById(R.id.lv_apps);
        assertTrue(lv_apps.isShown());
        // With access on, the apps list must hold as many rows as the package manager reports
        // installed applications.
        assertEquals(activity.getPackageManager().getInstalledApplications(0).size(),
                lv_apps.getAdapter().getCount());
    }

}
