/*
 * These Robolectric tests drive NLService directly through its listener callbacks and check three
 * things. A clearable notification from a blocked package is cancelled when posted. A removed
 * notification is saved to the notifications database only for blocked packages. A receiver
 * broadcast produces "focus" log output only while the service is alive. Notifications are first
 * registered as active on the service's shadow, so getActiveNotifications reflects what the
 * service cancelled.
 */
package com.galnevik.www.notifymenot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.galnevik.www.notifymenot.TestApp;
import com.galnevik.www.notifymenot.database.DBHandlerNotifications;
import com.galnevik.www.notifymenot.models.Model_NotificationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

    private NLService service;

    @Before
    public void setUp() {
        // The blocked entry is stored before the service is built, so it is in place from the
        // service's creation onward; every test uses "com.example.blocked" as the blocked package.
        new MySharedPrefsUtils().addSingleApptoBlocked(TestApp.context(), "com.example.blocked", Constants.Functions_ADD);
        service = Robolectric.buildService(NLService.class).create().get();
    }

    /** A notification of that app as the system hands it to the listener. */
    private StatusBarNotification post(String packageName, int id, int flags) {
        Notification notification = new Notification();
        notification.tickerText = "ticker " + id;
        notification.flags = flags;
        // The shadow only returns a key, so the loop fetches the StatusBarNotification the service
        // itself reports, which carries that key and a post time.
        String key = shadowOf(service).addActiveNotification(packageName, id, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                return sbn;
            }
        }
        // Reached only if the shadow did not list the notification it was just given.
        throw new AssertionError("not posted");
    }

    private List<String> activeKeys() {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    @Test
    public void cancelsOnlyTheClearableNotificationsOfBlockedApps() {
        StatusBarNotification blocked = post("com.example.blocked", 1, 0);
        StatusBarNotification other = post("com.example.other", 2, 0);
        // FLAG_ONGOING_EVENT makes this one non-clearable, so it must survive even though its
        // package is blocked.
        StatusBarNotification ongoing = post("com.example.blocked", 3, Notification.FLAG_ONGOING_EVENT);

        service.onNotificationPosted(blocked);
        service.onNotificationPosted(other);
        service.onNotificationPosted(ongoing);

        List<String> keys = activeKeys();
        // Of the three posted, only id 1 (blocked and clearable) should be gone, leaving 2.
        assertEquals(2, keys.size());
        assertTrue(keys.contains(other.getKey()));
        assertTrue(keys.contains(ongoing.getKey()));
    }

    @Test
    public void savesTheRemovedNotificationsOfBlockedAppsOnly() {
        StatusBarNotification blocked = post("com.example.blocked", 7, 0);
        service.onNotificationRemoved(blocked);
        // This removal comes from a package not on the blocked list, so it must not add a row.
        service.onNotificationRemoved(post("com.example.other", 8, 0));

        List<Model_NotificationInfo> saved = new DBHandlerNotifications(TestApp.context()).getAllNotificationsList();
        assertEquals(1, saved.size());
        Model_NotificationInfo info = saved.get(0);
        assertEquals("com.example.blocked", info.getPackageName());
        // The post time is stored as its decimal string, the complete string comes from the ticker
        // text set in post, and the id 7 is stored as "7".
        assertEquals(String.valueOf(blocked.getPostTime()), info.getPostedTime());
        assertEquals("ticker 7", info.getCompleteString());
        assertEquals("7", info.getId());
    }

    private List<String> receiverLogAfterBroadcast() {
        // Clearing first keeps earlier output out of the messages returned for this broadcast.
        ShadowLog.clear();
        TestApp.context().sendBroadcast(new Intent("com.mavdev.focusoutfacebook.NOTIFICATION_LISTENER_EXAMPLE")
                .putExtra("notification_event", "posted"));
        // Broadcasts are delivered asynchronously, so the test idles before reading the log.
        TestApp.idle();

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("focus")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void theListenerBroadcastReachesNotificationReceiverWhileTheServiceLives() {
        List<String> messages = receiverLogAfterBroadcast();
        // The collected messages serve as the failure text, showing what was logged instead.
        assertTrue(messages.toString(), messages.contains("string extra in intent = posted"));

        service.onDestroy();
        // Once the service is destroyed, the same broadcast must produce no "focus" log entries at
        // all.
        assertTrue(receiverLogAfterBroadcast().isEmpty());
    }

}
