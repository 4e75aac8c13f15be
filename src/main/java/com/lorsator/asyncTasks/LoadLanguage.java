/*
 * Loads languages through LoadList, making each ItemLanguage from its required id and name with a
 * new empty list as the third argument. It passes the result, status and message to the
 * LanguageListener.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.LanguageListener;
import com.lorsator.item.ItemLanguage;
import com.lorsator.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadLanguage extends LoadList<ItemLanguage> {

    private final LanguageListener listener;

    public LoadLanguage(LanguageListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    ItemLanguage getItem(JSONObject c) throws JSONException {
        // A fresh ArrayList is made for each item, so no two languages share one list object.
        return new ItemLanguage(c.getString(Constants.LANG_ID), c.getString(Constants.LANG_NAME), new ArrayList<>());
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
    }
}
