/*
 * Loads the home screen in one request whose root is a JSON object holding featured and
 * most-viewed radio arrays and an on-demand category array. Each array is converted item by item
 * with the same builders the list loaders use, Methods.getItemRadio and
 * LoadOnDemandCat.getCategory. The three lists go to the HomeListener's onEnd on the main thread,
 * whatever the result.
 */
package com.lorsator.asyncTasks;

import android.os.AsyncTask;

import com.lorsator.interfaces.HomeListener;
import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoadHome extends AsyncTask<String, String, String> {

    private final HomeListener homeListener;
    private final RequestBody requestBody;
    private final ArrayList<ItemRadio> arrayListFeatured = new ArrayList<>(), arrayListMostView = new ArrayList<>();
    private final ArrayList<ItemOnDemandCat> arrayListCat = new ArrayList<>();

    public LoadHome(HomeListener homeListener, RequestBody requestBody) {
        this.homeListener = homeListener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        homeListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject root = (JSONObject) Methods.getJSONRoot(requestBody);
            // Both arrays are required. A missing key throws before any item is added, giving "0"
            // with all lists empty.
            JSONArray featured = root.getJSONArray(Constants.TAG_FEATURED), mostViewed = root.getJSONArray(Constants.TAG_MOST_VIEWED);
            for (int i = 0; i < featured.length(); i++) {
                arrayListFeatured.add(Methods.getItemRadio(featured.getJSONObject(i)));
            }
            for (int i = 0; i < mostViewed.length(); i++) {
                arrayListMostView.add(Methods.getItemRadio(mostViewed.getJSONObject(i)));
            }
            // This array is fetched after the radio loops, so a missing category key gives "0"
            // while the featured and most-viewed lists are already filled.
            JSONArray cats = root.getJSONArray(Constants.TAG_ON_DEMAND_CAT_LIST);
            for (int i = 0; i < cats.length(); i++) {
                arrayListCat.add(LoadOnDemandCat.getCategory(cats.getJSONObject(i)));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        homeListener.onEnd(s, arrayListFeatured, arrayListMostView, arrayListCat);
        super.onPostExecute(s);
    }
}
