/*
 * Exercises MainActivity's page 1 against a real notifications database. It covers newest-first
 * ordering and row contents, the empty state, the no-access panel, the delayed swipe reload,
 * launching an app from a row, the delete menu and the info dialog. Notifications are written
 * through DBHandlerNotifications before or after the page opens. Each open builds a fresh
 * activity, so a later open reads what earlier steps left in the database. Delays are advanced on
 * the paused main looper with idleFor, so timing is exact.
 */
package com.galnevik.www.notifymenot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.MainActivity;
import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.TestApp;
import com.galnevik.www.notifymenot.database.DBHandlerNotifications;
import com.galnevik.www.notifymenot.models.Model_NotificationInfo;
import com.galnevik.www.notifymenot.utils.ConversionsClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Fragment_notifications_savedTest {

    private MainActivity activity;
    private View page;

    private static void save(String packageName, long postedTime, String text) {
        // The posted time fills both the first and third fields as decimal strings; ordering and
        // the shown date are checked against it.
        new DBHandlerNotifications(TestApp.context()).addNotification(new Model_NotificationInfo(
                String.valueOf(postedTime), packageName, String.valueOf(postedTime), text, "key", "1"),
                TestApp.context());
    }

    private void open(boolean access) {
        activity = TestApp.start(access, 1);
        // page is the fragment's root view, so lookups stay inside this page rather than the whole
        // window.
        page = TestApp.fragment(activity, Fragment_notifications_saved.class).getView();
    }

    private ListView list(int id) {
        return (ListView) page.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapRow(int position) {
        ListView lv = list(R.id.lv_notifications);
        // Builds a fresh row view and clicks it through the ListView, which calls the page's item
        // click listener with that position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private AlertDialog dialog() {
        // The dialog most recently shown, which is the one just opened by the menu item or button.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertNoEntries() {
        assertTrue(list(R.id.lv_empty).isShown());
        // The empty state is a separate list whose single item is No Entries, shown while the
        // notifications list is gone.
        assertEquals("No Entries", list(R.id.lv_empty).getAdapter().getItem(0));
        assertEquals(View.GONE, list(R.id.lv_notifications).getVisibility());
    }

    @Test
    public void listsTheSavedNotificationsNewestFirst() {
        TestApp.installApp("com.example.alpha", "Alpha");
        // Saved oldest first, one minute apart (1700000000000 and 1700000060000 ms), so the page
        // must reverse them.
        save("com.example.alpha", 1700000000000L, "older");
        save("com.example.alpha", 1700000060000L, "newer");
        open(true);

        ListView lv = list(R.id.lv_notifications);
        assertTrue(lv.isShown());
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Alpha", text(row, R.id.tv_notif_appName));
        // The expected time text comes from the same helper and pattern, so the check does not
        // depend on the time zone the test runs in.
        assertEquals(new ConversionsClass().millisToDate(1700000060000L, "yyyy-MM-dd HH:mm").toString(),
                text(row, R.id.tv_notif_postTime));
        assertEquals("newer", text(row, R.id.tv_notif_info));
        // The icon comes from the installed package, which installApp gave a blue drawable.
        assertNotNull(((ImageView) row.findViewById(R.id.civ_notifAppIcon)).getDrawable());
        assertEquals("older", text(lv.getAdapter().getView(1, null, lv), R.id.tv_notif_info));
    }

    @Test
    public void withNothingSavedTheListSaysNoEntries() {
        open(true);
        assertNoEntries();
    }

    @Test
    public void withoutAccessThePanelStaysAndOpensTheListenerSettings() {
        // A saved row exists, so the hidden list shows that the panel is chosen by access, not by
        // an empty database.
        save("com.example.alpha", 1700000000000L, "hidden");
        open(false);

        assertTrue(page.findViewById(R.id.ll_notifDisabled).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.ll_lv_notifications).getVisibility());
        // a finger on the button, through whatever the page lays over it
        int[] at = new int[2];
        View button = page.findViewById(R.id.btn_openNotifScreen);
        button.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        }
        // A touch-driven click is posted to the main looper, so it is run before the started
        // intent is read.
        TestApp.idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    private SwipeRefreshLayout swipe() {
        // the layout's own swipe ends by calling its listener once the circle has settled
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    @Test
    public void aSwipeReloadsFiveSecondsLaterAndStopsTheCircle() {
        open(true);
        // Saved after the first load, so it can only appear through the reload.
        save("com.example.alpha", 1700000000000L, "arrived later");

        SwipeRefreshLayout swipe = swipe();
        // At four seconds the reload has not run, and the page still shows No Entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNoEntries();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // By six seconds the reload has read the new row, shown the list and stopped the refresh
        // circle.
        assertEquals(1, list(R.id.lv_notifications).getAdapter().getCount());
        assertTrue(list(R.id.lv_notifications).isShown());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aSwipeAfterAccessIsRevokedShowsThePanelAndStopsTheCircle() {
        save("com.example.alpha", 1700000000000L, "hidden now");
        open(true);
        // Access is revoked after the page loaded with it, so only the reload can switch the page
        // to the panel.
        TestApp.setNotificationAccess(false);

        SwipeRefreshLayout swipe = swipe();
        // Past the reload delay the page has rechecked access. The panel shows, the list is gone,
        // and the circle stops although nothing was loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(page.findViewById(R.id.ll_notifDisabled).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.ll_lv_notifications).getVisibility());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void leavingThePageBeforeASwipeReloadsIsHarmless() {
        open(true);
        swipe();
        // The activity is torn down while the reload is still pending.
        TestApp.controller.pause().stop().destroy();
        // The test passes as long as the pending reload runs or is dropped without throwing after
        // the fragment is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void tappingARowLaunchesItsAppUnlessItIsGone() {
        TestApp.installApp("com.example.alpha", "Alpha");
        save("com.example.alpha", 1700000000000L, "installed");
        // The uninstalled package has the later time, so it is row 0 and the installed one is row
        // 1.
        save("com.example.gone", 1700000060000L, "uninstalled");
        open(true);

        tapRow(0);
        // A package with no launch intent starts nothing when its row is tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow(1);
        Intent launched = shadowOf(activity).getNextStartedActivity();
        // The started intent targets the saved package, through the launcher activity that
        // installApp registered.
        assertEquals("com.example.alpha", launched.getComponent().getPackageName());
    }

    @Test
    public void deleteIsOfferedOnlyWithAccessAndEmptiesTheListOnYes() {
        open(false);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Without access the delete item is hidden while the info item stays visible.
        assertFalse(menu.findItem(R.id.del_notifications).isVisible());
        assertTrue(menu.findItem(R.id.info_notifications).isVisible());

        save("com.example.alpha", 1700000000000L, "kept");
        open(true);
        menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.del_notifications).isVisible());

        shadowOf(activity).clickMenuItem(R.id.del_notifications);
        // The negative button cancels, and the saved row is still counted afterwards.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(1, new DBHandlerNotifications(TestApp.context()).getNotifInfoCount());

        shadowOf(activity).clickMenuItem(R.id.del_notifications);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion and list refresh queued by the positive button before the count and
        // the empty state are checked.
        TestApp.idle();
        assertEquals(0, new DBHandlerNotifications(TestApp.context()).getNotifInfoCount());
        assertNoEntries();
    }

    @Test
    public void whyAccessDialogIsTitledByTheAccessState() {
        open(true);
        shadowOf(activity).clickMenuItem(R.id.info_notifications);
        // With access on, the dialog is titled with the page's purpose text.
        assertEquals(activity.getString(R.string.Fragment_notifications_saved_purpose),
                shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The positive button only dismisses the dialog.
        assertFalse(dialog().isShowing());

        TestApp.setNotificationAccess(false);
        // After access is revoked, the page's own why button titles the dialog with the
        // access-request text instead.
        page.findViewById(R.id.ib_whyNotifAccess).performClick();
        assertEquals(activity.getString(R.string.Fragment_notifications_saved_dialTitle),
                shadowOf(dialog()).getTitle());
    }

}
