package com.lorsator.ei;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityVideoPlayerAd extends AppCompatActivity {
}
