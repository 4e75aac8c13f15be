/*
 * Loads themes through LoadList, turning each element's id, name and two gradient colour strings
 * into an ItemTheme. It passes the list, status and message to the ThemeListener.
 */
package com.lorsator.asyncTasks;

import android.graphics.Color;

import com.lorsator.interfaces.ThemeListener;
import com.lorsator.item.ItemTheme;
import com.lorsator.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadThemes extends LoadList<ItemTheme> {

    private final ThemeListener listener;

    public LoadThemes(ThemeListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    ItemTheme getItem(JSONObject c) throws JSONException {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, which ends the whole load with "0".
        return new ItemTheme(c.getString(Constants.TAG_ID), c.optString("theme_name"),
                Color.parseColor(c.getString(Constants.TAG_GRADIENT_1)), Color.parseColor(c.getString(Constants.TAG_GRADIENT_2)));
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
    }
}
