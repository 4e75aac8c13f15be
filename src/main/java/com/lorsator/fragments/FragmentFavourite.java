package com.lorsator.fragments;

import okhttp3.RequestBody;

// The logged-in user's favourites (the request carries Constants.itemUser's id).
public class FragmentFavourite extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request("get_favorite_post", "", "", "", "");
    }
}
