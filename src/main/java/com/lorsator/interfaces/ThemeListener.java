/*
 * Start and end callbacks; the end one delivers status strings and an ItemTheme list.
 */
package com.lorsator.interfaces;

import com.lorsator.item.ItemTheme;

import java.util.ArrayList;

public interface ThemeListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemTheme> arrayList);
}
