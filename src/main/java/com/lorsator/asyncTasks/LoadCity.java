/*
 * Loads cities through LoadList, building each ItemCity from its required id and name and an
 * optional tagline. It hands the list, status and message to the CityListener.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.CityListener;
import com.lorsator.item.ItemCity;
import com.lorsator.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadCity extends LoadList<ItemCity> {

    private final CityListener listener;

    public LoadCity(CityListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    ItemCity getItem(JSONObject c) throws JSONException {
        // getString throws JSONException on a missing id or name, which LoadList turns into the
        // result "0" for the whole load.
        return new ItemCity(c.getString(Constants.CITY_CID), c.getString(Constants.CITY_NAME), c.optString(Constants.CITY_TAGLINE));
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
    }
}
