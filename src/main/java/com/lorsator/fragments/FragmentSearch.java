package com.lorsator.fragments;

import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

public class FragmentSearch extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request("get_search_radio", "", Constants.search_text, "", "");
    }
}
