/*
 * Loads on-demand categories through LoadList and passes them, with status and message, to the
 * OnDemandCatListener. Element parsing sits in the static getCategory, so LoadHome builds its
 * category list the same way.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.OnDemandCatListener;
import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadOnDemandCat extends LoadList<ItemOnDemandCat> {

    private final OnDemandCatListener listener;

    public LoadOnDemandCat(OnDemandCatListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    /**
     * Id and name are required and throw if missing; image and item count default to empty
     * strings.
     */
    static ItemOnDemandCat getCategory(JSONObject c) throws JSONException {
        return new ItemOnDemandCat(c.getString(Constants.CAT_ID), c.getString(Constants.CAT_NAME), c.optString(Constants.CAT_IMAGE),
                c.optString(Constants.TOTAL_ITEMS));
    }

    @Override
    ItemOnDemandCat getItem(JSONObject c) throws JSONException {
        return getCategory(c);
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
    }
}
