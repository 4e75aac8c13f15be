/*
 * Start and end callbacks; the end one brings status strings and a list of ItemCity.
 */
package com.lorsator.interfaces;

import com.lorsator.item.ItemCity;

import java.util.ArrayList;

public interface CityListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCity> arrayList);
}
