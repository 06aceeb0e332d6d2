/*
 * Stores intercepted notifications in one SQLite table, one row per Model_NotificationInfo, with
 * every field kept as TEXT and savingTime as the primary key. SQLiteOpenHelper creates the table
 * on first open and, on a version change, onUpgrade drops and recreates it, losing stored rows.
 * Rows are added one at a time, read by savingTime or all at once newest posted first, counted,
 * and deleted singly by savingTime or all together. Adding a row also logs the insert result and
 * sends an analytics event through AppInfoUtils.
 */
package com.galnevik.www.notifymenot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnevik.www.notifymenot.models.Model_NotificationInfo;
import com.galnevik.www.notifymenot.utils.AppInfoUtils;
import com.galnevik.www.notifymenot.utils.Constants;
import com.galnevik.www.notifymenot.utils.MyAppLogger;

import java.util.ArrayList;
import java.util.List;

public class DBHandlerNotifications extends SQLiteOpenHelper {

    private AppInfoUtils myAppInfo = new AppInfoUtils();
    private MyAppLogger mLogger = new MyAppLogger();

    // All Static variables
    // Database Version - if it is incremented, the database will automatically upgraded
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "notificationsDB";
    // Table name
    private static final String TABLE_NAME = "notificationsTable";

    // Table Columns names
    private static final String KEY_savingTime = "savingTime";
    private static final String KEY_packageName = "packageName";
    private static final String KEY_postedTime = "postedTime";
    private static final String KEY_completeString = "completeString";
    private static final String KEY_key = "key";
    private static final String KEY_id = "id";

    public DBHandlerNotifications(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here fixes the indices 0 to 5 that both read methods pass to getString;
        // adding or moving a column shifts them. With savingTime as PRIMARY KEY, two notifications
        // saved with the same savingTime cannot both be stored.
        String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_savingTime + " TEXT PRIMARY KEY,"
                + KEY_packageName + " TEXT,"
                + KEY_postedTime + " TEXT,"
                + KEY_completeString + " TEXT,"
                + KEY_key + " TEXT,"
                + KEY_id + " TEXT" + ")";
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }


    // *******************************************************************************************************************
    // Adding new NotificationInfo
    // *******************************************************************************************************************
    public void addNotification(Model_NotificationInfo notificationInfo, Context ctxt) {
        // Each call opens the database and closes it at the end.
        SQLiteDatabase db = this.getWritableDatabase();

        // The values map column names to model getters; the insert itself happens inside the Log.v
        // call further down, whose message includes db.insert's result, the new row id or -1 when
        // it fails, for example on a savingTime already stored. Removing that log line would also
        // remove the insert.
        ContentValues values = new ContentValues();

        values.put(KEY_savingTime, notificationInfo.getSavingTime()); // Saving Time
        values.put(KEY_packageName, notificationInfo.getPackageName()); // packageName
        values.put(KEY_postedTime, notificationInfo.getPostedTime()); // postedTime
        values.put(KEY_completeString, notificationInfo.getCompleteString()); // completeString
        values.put(KEY_key, notificationInfo.getKey()); // key
        values.put(KEY_id, notificationInfo.getId()); // id

        // Inserting Row
        Log.v(Constants.TAG, "doing db.insert, and returned value = " + db.insert(TABLE_NAME, null, values));

        //do a global tracker
        myAppInfo.addEventtoAnalytics("NLService", "Event", "012 - Saving a notification from " + notificationInfo.getPackageName() + " in DB.addNotification(...)", ctxt);

        // Closing ends this connection; the helper's next getWritableDatabase or
        // getReadableDatabase call opens a new one.
        db.close(); // Closing database connection
    }


    /**
     * Reads the row whose savingTime equals the argument; as that column is the primary key, at
     * most one row matches.
     */
    public Model_NotificationInfo getNotificationBySavingTime(String notiSavingTime) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, new String[]{
                        KEY_savingTime,
                        KEY_packageName,
                        KEY_postedTime,
                        KEY_completeString,
                        KEY_key,
                        KEY_id}, KEY_savingTime + "=?",
                new String[]{notiSavingTime}, null, null, null, null);
        // moveToFirst places the cursor on the matched row before its columns are read.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Constructor arguments follow column order: savingTime, packageName, postedTime,
        // completeString, key, id.
        Model_NotificationInfo searched_NotificationInfo = new Model_NotificationInfo(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5) //id

        );
        cursor.close();
        return searched_NotificationInfo;

    }

    public List<Model_NotificationInfo> getAllNotificationsList() {
        List<Model_NotificationInfo> NotifsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_postedTime + " DESC";

        // Rows come back sorted by postedTime descending; since the column is TEXT the comparison
        // is by string, which equals numeric order only while all values have the same digit
        // count, as with 13-digit millisecond values.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // On an empty table moveToFirst is false, the loop is skipped and an empty list is
            // returned.
            do {
                Model_NotificationInfo Notifs = new Model_NotificationInfo();
                // Indices 0 to 5 rely on SELECT * returning columns in the order onCreate declares
                // them.
                Notifs.setSavingTime(cursor.getString(0));
                Notifs.setPackageName(cursor.getString(1));
                Notifs.setPostedTime(cursor.getString(2));
                Notifs.setCompleteString(cursor.getString(3));
                Notifs.setKey(cursor.getString(4));
                Notifs.setId(cursor.getString(5));

                // Adding Notifs to list
                NotifsList.add(Notifs);
                // Each row's full contents, including the notification text, are written to the
                // verbose log.
                Log.v(Constants.TAG_ALL, "in getAllNotificationsList() in DBHandlerNotifications, " +
                        ", savingTime = " + cursor.getString(0) +
                        ", packageName = " + cursor.getString(1) +
                        ", postedTime = " + cursor.getString(2) +
                        ", completeString = " + cursor.getString(3) +
                        ", key = " + cursor.getString(4) +
                        ", id = " + cursor.getString(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        mLogger.printToLog("<<<< Exiting ", "Exiting DBHandlerNotifications.getAllNotificationsList(c)", Constants.TAG_ALL);
        // return notifications list
        return NotifsList;
    }

    // Deleting single NotificationInfo
    public void deleteNotificationInfo(Model_NotificationInfo notifInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by savingTime alone, so at most one row goes; the model's other fields are not
        // compared.
        db.delete(TABLE_NAME, KEY_savingTime + " = ?",
                new String[]{String.valueOf(notifInfo.getSavingTime())});
        db.close();
    }

    // Getting notifications count
    public int getNotifInfoCount() {
        // The count comes from loading every row and asking the cursor how many it holds.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }


    public void deleteAllSavedNotifications() {
        // A null where clause makes delete remove every row while the table itself stays. The
        // connection is left open, unlike in addNotification and deleteNotificationInfo.
        this.getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
