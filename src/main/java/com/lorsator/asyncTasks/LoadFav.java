package com.lorsator.asyncTasks;

import com.lorsator.interfaces.SuccessListener;

import org.json.JSONObject;

import okhttp3.RequestBody;

// Sends a request that the server answers with a status: "1" done (for a favourite: it is now one), else "0".
public class LoadFav extends LoadList<JSONObject> {

    private final SuccessListener successListener;

    public LoadFav(SuccessListener successListener, RequestBody requestBody) {
        super(requestBody);
        this.successListener = successListener;
    }

    @Override
    protected void onPreExecute() {
        successListener.onStart();
    }

    @Override
    JSONObject getItem(JSONObject obj) {
        return obj;
    }

    @Override
    protected void onPostExecute(String s) {
        successListener.onEnd(s, verifyStatus, message);
    }
}
