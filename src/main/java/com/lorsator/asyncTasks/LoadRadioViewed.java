/*
 * Reuses LoadList's parsing but keeps only the first element, reducing the outcome to "1" or "0"
 * for the RadioViewListener. It overrides no onPreExecute, so the listener gets no start call.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.RadioViewListener;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

import org.json.JSONObject;

import okhttp3.RequestBody;

// Loads one radio (or, through LoadOnDemandViewed, one on-demand item) into Constants.itemRadio.
public class LoadRadioViewed extends LoadList<ItemRadio> {

    private final RadioViewListener radioViewListener;

    public LoadRadioViewed(RadioViewListener radioViewListener, RequestBody requestBody) {
        super(requestBody);
        this.radioViewListener = radioViewListener;
    }

    @Override
    ItemRadio getItem(JSONObject obj) {
        return Methods.getItemRadio(obj);
    }

    @Override
    protected void onPostExecute(String s) {
        // A status reply leaves the list empty, so it reports "0" just like a failed request;
        // extra elements are ignored.
        if (s.equals("1") && !arrayList.isEmpty()) {
            Constants.itemRadio = arrayList.get(0);
            radioViewListener.onEnd("1");
        } else {
            radioViewListener.onEnd("0");
        }
    }
}
