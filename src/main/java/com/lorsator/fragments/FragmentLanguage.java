/*
 * The Language tab. It loads the language list through LoadLanguage and shows it with
 * AdapterLanguage. Picking a language opens the language variant of FragmentLanguageDetails over
 * the tabs, titled with the language's name.
 */
package com.lorsator.fragments;

import android.widget.Button;

import com.lorsator.adapter.AdapterLanguage;
import com.lorsator.asyncTasks.LoadLanguage;
import com.lorsator.interfaces.LanguageListener;
import com.lorsator.item.ItemLanguage;
import com.lorsator.utils.Constants;

import java.util.ArrayList;

public class FragmentLanguage extends FragmentFeaturedRadio {
    /**
     * Static, so it holds the adapter of the most recent successful load across instances.
     */
    public static AdapterLanguage adapterLanguage;
    public static Button button_try;

    @Override
    void loadData() {
        button_try = buttonTry;
        new LoadLanguage(new LanguageListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLanguage> arrayList) {
                if (showResult(success, verifyStatus, message, arrayList)) {
                    // The callback reads Constants.itemLanguage for both the title and the detail
                    // request, so AdapterLanguage must store the picked language there before
                    // calling back.
                    adapterLanguage = new AdapterLanguage(arrayList, () ->
                            openFragment(FragmentLanguageDetails.newInstance(false), Constants.itemLanguage.getName()));
                    recyclerView.setAdapter(adapterLanguage);
                }
            }
        }, request(Constants.METHOD_LANGUAGE, "", "", "", "")).execute();
    }
}
