/*
 * The City tab. It loads the city list through LoadCity and shows it with AdapterCity. Picking a
 * city opens the city variant of FragmentLanguageDetails over the tabs, titled with the city's
 * name.
 */
package com.lorsator.fragments;

import android.widget.Button;

import com.lorsator.adapter.AdapterCity;
import com.lorsator.asyncTasks.LoadCity;
import com.lorsator.interfaces.CityListener;
import com.lorsator.item.ItemCity;
import com.lorsator.utils.Constants;

import java.util.ArrayList;

public class FragmentCity extends FragmentFeaturedRadio {
    /**
     * Static, so it holds the adapter of the most recent successful load across instances.
     */
    public static AdapterCity adapterCity;
    public static Button button_try;

    @Override
    void loadData() {
        button_try = buttonTry;
        new LoadCity(new CityListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCity> arrayList) {
                if (showResult(success, verifyStatus, message, arrayList)) {
                    // The callback reads Constants.itemCity for the title, and
                    // FragmentLanguageDetails reads it for the id, so the picked city must already
                    // be stored there when AdapterCity calls back.
                    adapterCity = new AdapterCity(arrayList, () ->
                            openFragment(FragmentLanguageDetails.newInstance(true), Constants.itemCity.getName()));
                    recyclerView.setAdapter(adapterCity);
                }
            }
        }, request(Constants.METHOD_CITY, "", "", "", "")).execute();
    }
}
