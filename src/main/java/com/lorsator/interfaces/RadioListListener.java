/*
 * Start and end callbacks; the end one delivers status strings and an ItemRadio list.
 */
package com.lorsator.interfaces;

import com.lorsator.item.ItemRadio;

import java.util.ArrayList;

public interface RadioListListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayList);
}
