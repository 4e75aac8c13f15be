package com.lorsator.interfaces;

import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.item.ItemRadio;

import java.util.ArrayList;

/**
 * Delivers three lists at once: featured radios, most viewed radios, and on-demand categories.
 */
public interface HomeListener {
        void onStart();
        void onEnd(String success,ArrayList<ItemRadio> arrayListFeatured,ArrayList<ItemRadio> arrayListMostView,ArrayList<ItemOnDemandCat> arrayListCat);
        }
