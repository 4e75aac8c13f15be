/*
 * Each element goes through Methods.getItemRadio. The listener's onStart is called before the
 * request, and the finished list goes with the server's status and message to its onEnd on the
 * main thread.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.RadioListListener;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

// Loads any list of radios or on-demand items.
public class LoadRadioList extends LoadList<ItemRadio> {

    private final RadioListListener listener;

    public LoadRadioList(RadioListListener listener, RequestBody requestBody) {
        super(requestBody);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    ItemRadio getItem(JSONObject c) throws JSONException {
        return Methods.getItemRadio(c);
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, verifyStatus, message, arrayList);
    }
}
