/*
 * Keeps app settings and the login in the private preferences file "setting": two theme colours, a
 * sleep timer (on flag, end time, id), the user's details and a dark mode string. Building an
 * instance also restores a remembered login into Constants, but only while Constants.isLogged is
 * false, so it happens once per process. setCheckSleepTime clears a timer whose end time has
 * passed, and SleepTimeReceiver clears it when the alarm fires. Every write goes through apply(),
 * which saves in the background.
 */
package com.lorsator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.lorsator.item.ItemUser;

public class SharedPref {

    private static final String TAG_FIRST_COLOR = "first_color", TAG_SECOND_COLOR = "second_color",
            TAG_SLEEP_TIME_ON = "sleep_on", TAG_SLEEP_TIME = "sleep_time", TAG_SLEEP_ID = "sleep_id",
            TAG_LOGGED = "logged", TAG_UID = "uid", TAG_NAME = "name", TAG_EMAIL = "email", TAG_MOBILE = "mobile",
            TAG_LOGIN_TYPE = "login_type", TAG_DARK_MODE = "dark_mode";

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // a remembered login is restored on the first use after a start
        if (!Constants.isLogged && sharedPreferences.getBoolean(TAG_LOGGED, false)) {
            // Each missing key reads as "" and a missing login type as LOGIN_TYPE_NORMAL, so a
            // partly stored login still gives a usable ItemUser with an empty fifth field.
            Constants.itemUser = new ItemUser(sharedPreferences.getString(TAG_UID, ""), sharedPreferences.getString(TAG_NAME, ""),
                    sharedPreferences.getString(TAG_EMAIL, ""), sharedPreferences.getString(TAG_MOBILE, ""), "",
                    sharedPreferences.getString(TAG_LOGIN_TYPE, Constants.LOGIN_TYPE_NORMAL));
            // Setting the flag makes later instances skip this restore, even after setLogout.
            Constants.isLogged = true;
        }
    }

    public int getFirstColor() {
        // These defaults are returned until setColors stores a pair.
        return sharedPreferences.getInt(TAG_FIRST_COLOR, Color.parseColor("#C62828"));
    }

    public int getSecondColor() {
        return sharedPreferences.getInt(TAG_SECOND_COLOR, Color.parseColor("#FF8F00"));
    }

    public void setColors(int first, int second) {
        // Both colours go in one edit, so a reader never sees one new colour with one old.
        sharedPreferences.edit().putInt(TAG_FIRST_COLOR, first).putInt(TAG_SECOND_COLOR, second).apply();
    }

    public void setSleepTime(Boolean isOn, long time, int id) {
        // One edit for all three values, so the flag, end time and id always change together.
        sharedPreferences.edit().putBoolean(TAG_SLEEP_TIME_ON, isOn).putLong(TAG_SLEEP_TIME, time).putInt(TAG_SLEEP_ID, id).apply();
    }

    public Boolean getIsSleepTimeOn() {
        return sharedPreferences.getBoolean(TAG_SLEEP_TIME_ON, false);
    }

    public long getSleepTime() {
        return sharedPreferences.getLong(TAG_SLEEP_TIME, 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt(TAG_SLEEP_ID, 0);
    }

    // a timer whose time has passed while the app was closed is cleared
    public void setCheckSleepTime() {
        // The test uses <=, so an end time of 1000 with the clock at 1000 already counts as
        // passed.
        if (getIsSleepTimeOn() && getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public void setLoginDetails(ItemUser user) {
        // The logged flag is written with the details, which is what the constructor checks before
        // reading them back.
        sharedPreferences.edit().putBoolean(TAG_LOGGED, true).putString(TAG_UID, user.getId()).putString(TAG_NAME, user.getName())
                .putString(TAG_EMAIL, user.getEmail()).putString(TAG_MOBILE, user.getMobile())
                .putString(TAG_LOGIN_TYPE, user.getLoginType()).apply();
    }

    public void setLogout() {
        // The login type key is kept and overwritten by the next setLoginDetails; with the flag
        // false the constructor restores nothing.
        sharedPreferences.edit().putBoolean(TAG_LOGGED, false).remove(TAG_UID).remove(TAG_NAME).remove(TAG_EMAIL).remove(TAG_MOBILE).apply();
    }

    public String getDarkMode() {
        // Returns Constants.DARK_MODE_SYSTEM until a mode has been stored.
        return sharedPreferences.getString(TAG_DARK_MODE, Constants.DARK_MODE_SYSTEM);
    }

    public void setDarkMode(String mode) {
        sharedPreferences.edit().putString(TAG_DARK_MODE, mode).apply();
    }
}
