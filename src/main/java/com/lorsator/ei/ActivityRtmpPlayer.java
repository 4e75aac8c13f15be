package com.lorsator.ei;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityRtmpPlayer extends AppCompatActivity {
}
