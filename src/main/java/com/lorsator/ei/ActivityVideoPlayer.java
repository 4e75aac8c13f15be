package com.lorsator.ei;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityVideoPlayer extends AppCompatActivity {
}
