package com.lorsator.interfaces;

import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.item.ItemRadio;

import java.util.ArrayList;

/**
 * Delivers three lists at once: latest radios, featured radios, and on-demand categories.
 */
public interface HomeListener {
        void onStart();
        void onEnd(String success,ArrayList<ItemRadio> arrayListLatest,ArrayList<ItemRadio> arrayListFeaturedRadios,ArrayList<ItemOnDemandCat> arrayListVideos);
        }
