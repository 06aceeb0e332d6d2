package com.galnevik.www.notifymenot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothPagesAndListsTheInstalledApps() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners",
                "com.notifymenotapp.www.notifymenot/com.galnevik.www.notifymenot.utils.NLService");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Apps", pager.getAdapter().getPageTitle(0));
        assertEquals("Saved", pager.getAdapter().getPageTitle(1));
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        ListView lv_apps = (ListView) activity.findViewById(R.id.lv_apps);
        assertTrue(lv_apps.isShown());
        assertEquals(activity.getPackageManager().getInstalledApplications(0).size(),
                lv_apps.getAdapter().getCount());
    }

}
