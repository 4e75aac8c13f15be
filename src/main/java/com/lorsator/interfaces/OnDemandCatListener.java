/*
 * Start and end callbacks; the end one brings three status strings and an ItemOnDemandCat list.
 */
package com.lorsator.interfaces;

import com.lorsator.item.ItemOnDemandCat;

import java.util.ArrayList;

public interface OnDemandCatListener {
        void onStart();
        void onEnd(String success, String verifyStatus, String message, ArrayList<ItemOnDemandCat> arrayList);
        }
