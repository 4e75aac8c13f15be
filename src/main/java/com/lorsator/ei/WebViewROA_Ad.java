package com.lorsator.ei;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewROA_Ad extends AppCompatActivity {
}
