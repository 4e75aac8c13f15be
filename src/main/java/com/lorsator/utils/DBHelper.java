/*
 * Keeps one row of app details in a single-table SQLite database named radio.db. addtoAbout()
 * replaces the table's contents with Constants.itemAbout plus three URLs from Constants.
 * getAbout() copies the first row back into those same Constants fields. The COLUMNS order is the
 * contract both methods share.
 */
package com.lorsator.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsator.item.ItemAbout;

// Caches the app details, so that they can be shown offline.
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_ABOUT = "about";
    /**
     * The order matters. Indexes 0 to 7 map to ItemAbout's constructor parameters and indexes 8 to
     * 10 to the three Constants URLs.
     */
    private static final String[] COLUMNS = {"name", "logo", "contact", "website", "developedby", "titu_urlwvhome", "urlhome",
            "live_url", "webv_url", "fb_url", "twitter_url"};

    public DBHelper(Context context) {
        // Version 1 with an empty onUpgrade. Changing COLUMNS does not alter an existing table.
        super(context, "radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // join puts " TEXT, " between names and the final " TEXT" types the last one, giving
        // "CREATE TABLE about (name TEXT, logo TEXT, ..., twitter_url TEXT)".
        db.execSQL("CREATE TABLE " + TABLE_ABOUT + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addtoAbout() {
        // Constants.itemAbout must be set before this call, or the getters throw
        // NullPointerException.
        ItemAbout a = Constants.itemAbout;
        String[] values = {a.getAppName(), a.getAppLogo(), a.getContact(), a.getWebsite(), a.getDevelopedby(), a.getTitu_urlwvhome(),
                a.getUrlhome(), a.getLiveUrl(), Constants.webv_url, Constants.fb_url, Constants.twitter_url};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps at most one row, so getAbout() always reads the latest
        // details.
        db.delete(TABLE_ABOUT, null, null);
        db.insert(TABLE_ABOUT, null, contentValues);
    }

    public void getAbout() {
        // try-with-resources closes the cursor even when a read throws.
        try (Cursor c = getReadableDatabase().query(TABLE_ABOUT, COLUMNS, null, null, null, null, null)) {
            // On an empty table nothing is assigned, and the Constants fields keep whatever they
            // held.
            if (c.moveToFirst()) {
                Constants.itemAbout = new ItemAbout(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7));
                Constants.webv_url = c.getString(8);
                Constants.fb_url = c.getString(9);
                Constants.twitter_url = c.getString(10);
            }
        }
    }
}
