/*
 * Fetches the app's details on a background thread and spreads them over static Constants fields:
 * an ItemAbout, the update and message dialog settings, social links, and ad switches and IDs. The
 * listener's onStart runs before the request and its onEnd runs afterwards on the main thread.
 * onEnd gets "1" or "0" for whether reading finished, plus the server's status and message. A
 * status object in the reply stops parsing and is only passed on; otherwise the first array
 * element is read.
 */
package com.lorsator.asyncTasks;

import android.os.AsyncTask;

import com.lorsator.interfaces.AboutListener;
import com.lorsator.item.ItemAbout;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class LoadAbout extends AsyncTask<String, String, String> {

    private final AboutListener aboutListener;
    private final RequestBody requestBody;
    // "-2": no answer from the server
    private String verifyStatus = "-2", message = "Server not reachable";

    public LoadAbout(AboutListener aboutListener, RequestBody requestBody) {
        this.aboutListener = aboutListener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        aboutListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONArray jsonArray = (JSONArray) Methods.getJSONRoot(requestBody);
            JSONObject status = Methods.getStatus(jsonArray);
            // A non-null status means the server answered with a status instead of details. Its
            // code and text are kept, and "1" is returned because the reply was still read.
            if (status != null) {
                verifyStatus = status.getString(Constants.TAG_SUCCESS);
                message = status.optString(Constants.TAG_MSG);
                return "1";
            }
            // Only index 0 is read. optString and optBoolean give "" and false for missing keys,
            // so an absent setting switches its feature off instead of failing the load.
            JSONObject c = jsonArray.getJSONObject(0);
            Constants.itemAbout = new ItemAbout(c.optString("app_name"), c.optString("app_logo"), c.optString("app_contact"),
                    c.optString("app_website"), c.optString("app_developed_by"), c.optString("titu_urlwvhome"), c.optString("urlhome"),
                    c.optString("live_url"));
            Constants.appVersion = c.optString("app_version");
            Constants.showUpdateDialog = c.optBoolean("update_dialog");
            Constants.appUpdateMsg = c.optString("update_msg");
            Constants.appUpdateURL = c.optString("update_url");
            Constants.appUpdateCancel = c.optBoolean("update_cancel");
            Constants.showMensajeDialogo = c.optBoolean("mensaje_dialog");
            Constants.mensaje_app_titulo = c.optString("mensaje_titulo");
            Constants.mensaje_app = c.optString("mensaje");
            Constants.mensaje_app_class = c.optString("mensaje_class");
            Constants.mensaje_app_url = c.optString("mensaje_url");
            Constants.appMensajeCancel = c.optBoolean("mensaje_cancel");
            Constants.webv_url = c.optString("webv_url");
            Constants.fb_url = c.optString("fb_url");
            Constants.twitter_url = c.optString("twitter_url");
            Constants.isBannerAd = c.optBoolean("banner_ad");
            Constants.bannerAdID = c.optString("banner_ad_id");
            Constants.isInterAd = c.optBoolean("interstitial_ad");
            Constants.interstitialAdID = c.optString("interstitial_ad_id");
            verifyStatus = "1";
            message = "";
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for instance a ClassCastException when the root is not an array,
            // returns "0". The status stays "-2" unless a status object was already read.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        aboutListener.onEnd(s, verifyStatus, message);
        super.onPostExecute(s);
    }
}
