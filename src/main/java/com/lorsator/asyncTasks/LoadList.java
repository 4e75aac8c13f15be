/*
 * doInBackground posts the request and then either keeps the server's status object or converts
 * every array element with the subclass's getItem. Subclasses read arrayList, verifyStatus,
 * message and status in their onPostExecute, because these are filled only during the background
 * step.
 */
package com.lorsator.asyncTasks;

import android.os.AsyncTask;

import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

// Posts a request and reads its answer: a list of items, or a status ("-1" when the server refuses the request).
abstract class LoadList<T> extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    final ArrayList<T> arrayList = new ArrayList<>();
    /**
     * These defaults stand when the reply is a plain list: status "1" with an empty message.
     */
    String verifyStatus = "1", message = "";
    JSONObject status;

    LoadList(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    abstract T getItem(JSONObject obj) throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONArray jsonArray = (JSONArray) Methods.getJSONRoot(requestBody);
            status = Methods.getStatus(jsonArray);
            if (status != null) {
                verifyStatus = status.getString(Constants.TAG_SUCCESS);
                message = status.optString(Constants.TAG_MSG);
            } else {
                // A single bad element throws and makes the result "0", but the elements before it
                // stay in arrayList.
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(getItem(jsonArray.getJSONObject(i)));
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
