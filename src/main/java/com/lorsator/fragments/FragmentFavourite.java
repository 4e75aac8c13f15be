package com.lorsator.fragments;

import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

// The logged-in user's favourites (the request carries Constants.itemUser's id).
public class FragmentFavourite extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request(Constants.METHOD_FAV_RADIO, "", "", "", "");
    }
}
