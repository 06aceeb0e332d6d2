/*
 * Broadcast receiver that only logs: onReceive notes that a broadcast arrived, then reads the
 * notification_event string extra and logs it, and does nothing else.
 */
package com.galnevik.www.notifymenot.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver{
    public NotificationReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("focus", "Receiving notification in NotificationReceiver.java just now & clearning all notifications");

        // getStringExtra returns null when the extra is absent, and the concatenation below then
        // logs the text null instead of failing.
        String event = intent.getStringExtra("notification_event");
        Log.v("focus", "string extra in intent = "+event);
    }
}
