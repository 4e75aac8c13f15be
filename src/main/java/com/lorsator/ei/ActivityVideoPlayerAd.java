/*
 * Plays video like ActivityVideoPlayer and then puts a banner ad into adLayout, which exists only
 * once super.onCreate has run.
 */
package com.lorsator.ei;

import android.os.Bundle;

import com.lorsator.utils.Methods;

public class ActivityVideoPlayerAd extends ActivityVideoPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Methods(this).showBannerAd(adLayout);
    }
}
