/*
 * Drives MainActivity's apps page through TestApp. It covers the panel shown without notification
 * access, the label-sorted list with blocked apps ticked, ticking and unticking by tap, and the
 * free-version limit. After each tap the blocked set is read back through MySharedPrefsUtils, so
 * the tests check what was stored and not only what the checkbox shows.
 */
package com.galnevik.www.notifymenot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.MainActivity;
import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.TestApp;
import com.galnevik.www.notifymenot.adapters.MyNewAdapter;
import com.galnevik.www.notifymenot.utils.Constants;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;
import com.galnevik.www.notifymenot.utils.ThisAppsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Fragment_SelectAppsTest {

    private final MySharedPrefsUtils prefs = new MySharedPrefsUtils();

    private Set<String> blocked() {
        return prefs.getblockedApps(TestApp.context());
    }

    /**
     * Finds the row by package in the adapter's data, builds its view and clicks it through the
     * ListView. It returns that view, so the caller can read the checkbox the click handler
     * changed.
     */
    private View tapRow(ListView lv, String packageName) {
        MyNewAdapter adapter = (MyNewAdapter) lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.data.get(i).getPackageName().equals(packageName)) {
                View row = adapter.getView(i, null, lv);
                lv.performItemClick(row, i, i);
                return row;
            }
        }
        // An unknown package fails here, instead of passing as an untouched, unticked row.
        throw new AssertionError("no row for " + packageName);
    }

    private boolean ticked(View row) {
        return ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked();
    }

    @Test
    public void withoutAccessThePanelShowsAndItsButtonOpensTheListenerSettings() {
        MainActivity activity = TestApp.start(false, 0);
        View page = TestApp.fragment(activity, Fragment_SelectApps.class).getView();

        // Without access, the list container is gone and only the explanation panel shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_notifDisabled).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_appslist).getVisibility());
        page.findViewById(R.id.btn_openNotifScreen).performClick();
        // The button's intent is identified by its action string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void listsTheInstalledAppsByLabelWithTheBlockedOnesTicked() {
        TestApp.installApp("com.example.zeta", "Zeta");
        TestApp.installApp("com.example.alpha", "Alpha");
        // Zeta is blocked by package name here, so this page ticks rows by matching the blocked
        // set against packages.
        prefs.addSingleApptoBlocked(TestApp.context(), "com.example.zeta", Constants.Functions_ADD);

        MainActivity activity = TestApp.start(true, 0);
        View page = TestApp.fragment(activity, Fragment_SelectApps.class).getView();
        assertEquals(View.GONE, page.findViewById(R.id.ll_notifDisabled).getVisibility());
        ListView lv = (ListView) page.findViewById(R.id.lv_apps);
        MyNewAdapter adapter = (MyNewAdapter) lv.getAdapter();

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.data.get(i).getAppname());
        }
        List<String> sorted = new ArrayList<>(labels);
        // The expected order is the same labels sorted ignoring case, so the check holds whatever
        // other apps the environment has installed.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, labels);
        assertTrue(labels.containsAll(Arrays.asList("Alpha", "Zeta")));

        int zeta = labels.indexOf("Zeta");
        View zetaRow = adapter.getView(zeta, null, lv);
        assertEquals("com.example.zeta", ((TextView) zetaRow.findViewById(R.id.tv_packageName)).getText().toString());
        // The row built for Zeta shows its package and starts ticked from the stored set.
        assertTrue(ticked(zetaRow));
        assertFalse(ticked(adapter.getView(labels.indexOf("Alpha"), null, lv)));
    }

    @Test
    public void tappingARowTicksAndBlocksOrUnticksAndUnblocksTheApp() throws IOException {
        TestApp.installApp("com.example.alpha", "Alpha");
        // Zeta is blocked before it is installed, so its stored state decides the first draw of
        // its row.
        prefs.addSingleApptoBlocked(TestApp.context(), "com.example.zeta", Constants.Functions_ADD);
        TestApp.installApp("com.example.zeta", "Zeta");
        // An unrelated preference is set first, to show that storing the blocked set leaves the
        // rest of the preferences file in place.
        prefs.setActiveMoreAppsFragment(TestApp.context(), "moreappstour_fragment2");
        ListView lv = (ListView) TestApp.start(true, 0).findViewById(R.id.lv_apps);

        assertTrue(ticked(tapRow(lv, "com.example.alpha")));
        assertTrue(blocked().contains("com.example.alpha"));
        // other settings stay, and the new list reaches the file that outlives the app
        assertEquals("moreappstour_fragment2", prefs.getActiveMoreAppsFragment(TestApp.context()));
        // Reads the preferences XML straight from the data directory, which only holds the new
        // package once the change has reached the file.
        assertTrue(new String(Files.readAllBytes(new File(TestApp.context().getDataDir(),
                "shared_prefs/MyPreferenceFileName.xml").toPath())).contains("com.example.alpha"));

        // Tapping a ticked row unticks it and removes that package from the stored set.
        assertFalse(ticked(tapRow(lv, "com.example.zeta")));
        assertFalse(blocked().contains("com.example.zeta"));
    }

    @Test
    public void theFreeLimitKeepsAFurtherAppUnblocked() {
        Context ctxt = TestApp.context();
        TestApp.installApp("com.example.alpha", "Alpha");
        // With a limit of 5, this stores four packages, blocked1 to blocked4, one under the limit.
        for (int i = 1; i < Constants.C_NUMOFAPPSFORFREE; i++) {
            prefs.addSingleApptoBlocked(ctxt, "com.example.blocked" + i, Constants.Functions_ADD);
        }
        assertFalse(new ThisAppsUtils().isFreeNumberExceeded(ctxt));
        // The fifth stored package brings the count to exactly 5, and the check already reports
        // the limit exceeded, so reaching the limit counts as exceeded.
        prefs.addSingleApptoBlocked(ctxt, "com.example.blocked0", Constants.Functions_ADD);
        assertTrue(new ThisAppsUtils().isFreeNumberExceeded(ctxt));

        ListView lv = (ListView) TestApp.start(true, 0).findViewById(R.id.lv_apps);
        // At the limit, tapping Alpha leaves its row unticked and stores nothing, so the set stays
        // at 5.
        assertFalse(ticked(tapRow(lv, "com.example.alpha")));
        assertFalse(blocked().contains("com.example.alpha"));
        assertEquals(Constants.C_NUMOFAPPSFORFREE, blocked().size());
    }

}
