/*
 * The radio list for one city or one language, chosen by a boolean argument set in newInstance().
 */
package com.lorsator.fragments;

import android.os.Bundle;

import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

// The radios of Constants.itemCity (argument "city" true) or of Constants.itemLanguage.
public class FragmentLanguageDetails extends FragmentFeaturedRadio {

    static FragmentLanguageDetails newInstance(boolean city) {
        FragmentLanguageDetails f = new FragmentLanguageDetails();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the choice survives the fragment being recreated.
        bundle.putBoolean("city", city);
        f.setArguments(bundle);
        return f;
    }

    @Override
    RequestBody getRequest() {
        // When the flag is true, the city's id goes in the cityId slot. When it is false, the
        // language's id goes in the langId slot.
        return getArguments().getBoolean("city") ? request(Constants.METHOD_RADIO_BY_CITY, "", "", "", Constants.itemCity.getId())
                : request(Constants.METHOD_RADIO_BY_LANGUAGE, "", "", Constants.itemLanguage.getId(), "");
    }
}
