package com.lorsator.fragments;

import android.os.Bundle;

import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

// The radios of Constants.itemCity (argument "city" true) or of Constants.itemLanguage.
public class FragmentLanguageDetails extends FragmentFeaturedRadio {

    static FragmentLanguageDetails newInstance(boolean city) {
        FragmentLanguageDetails f = new FragmentLanguageDetails();
        Bundle bundle = new Bundle();
        bundle.putBoolean("city", city);
        f.setArguments(bundle);
        return f;
    }

    @Override
    RequestBody getRequest() {
        return getArguments().getBoolean("city") ? request("get_radio_by_city_id", "", "", "", Constants.itemCity.getId())
                : request("get_radio_by_lang_id", "", "", Constants.itemLanguage.getId(), "");
    }
}
