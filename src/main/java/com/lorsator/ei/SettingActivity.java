/*
 * Lets the user choose dark mode on, off or following the system. Each radio button is tied by its
 * index to MODES and NIGHT_MODES. A click saves the mode in SharedPref and applies it at once
 * through AppCompatDelegate.
 */
package com.lorsator.ei;

import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;

import java.util.Arrays;

public class SettingActivity extends AppCompatActivity {

    /**
     * MODES and NIGHT_MODES are parallel arrays: one index must name the same mode in both, in the
     * same order as the button ids in onCreate.
     */
    private static final String[] MODES = {Constants.DARK_MODE_ON, Constants.DARK_MODE_OFF, Constants.DARK_MODE_SYSTEM};
    private static final int[] NIGHT_MODES = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.toolbar_setting).setBackground(new Methods(this).getGradientDrawableToolbar(true));

        SharedPref sharedPref = new SharedPref(this);
        int[] ids = {R.id.radio_dark_on, R.id.radio_dark_off, R.id.radio_dark_system};
        for (int i = 0; i < ids.length; i++) {
            // The loop counter changes on each pass, so the click lambda captures this per-pass
            // copy.
            int mode = i;
            RadioButton radioButton = findViewById(ids[i]);
            // A button is checked only when its mode equals the saved one, so an unknown saved
            // value leaves all three unchecked.
            radioButton.setChecked(MODES[i].equals(sharedPref.getDarkMode()));
            radioButton.setOnClickListener(v -> {
                sharedPref.setDarkMode(MODES[mode]);
                applyDarkMode(MODES[mode]);
            });
        }
    }

    // also called when the app starts, before its first screen is made
    public static void applyDarkMode(String mode) {
        // The mode is looked up by its position in MODES. For example, DARK_MODE_SYSTEM is index
        // 2, which gives MODE_NIGHT_FOLLOW_SYSTEM. A string not in MODES gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[Arrays.asList(MODES).indexOf(mode)]);
    }
}
