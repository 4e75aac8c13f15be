package com.lorsator.ei;

import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.toolbar_setting).setBackground(new Methods(this).getGradientDrawableToolbar(true));

        SharedPref sharedPref = new SharedPref(this);
        int[] ids = {R.id.radio_dark_on, R.id.radio_dark_off, R.id.radio_dark_system};
        String[] modes = {Constants.DARK_MODE_ON, Constants.DARK_MODE_OFF, Constants.DARK_MODE_SYSTEM};
        int[] nightModes = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int i = 0; i < ids.length; i++) {
            int mode = i;
            RadioButton radioButton = findViewById(ids[i]);
            radioButton.setChecked(modes[i].equals(sharedPref.getDarkMode()));
            radioButton.setOnClickListener(v -> {
                sharedPref.setDarkMode(modes[mode]);
                AppCompatDelegate.setDefaultNightMode(nightModes[mode]);
            });
        }
    }
}
