/*
 * Start and end callbacks; the end one brings three status strings and an ItemLanguage list.
 */
package com.lorsator.interfaces;

import com.lorsator.item.ItemLanguage;

import java.util.ArrayList;

public interface LanguageListener {
        void onStart();
        void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLanguage> arrayList);
        }
