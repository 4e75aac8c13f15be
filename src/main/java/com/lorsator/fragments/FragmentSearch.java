/*
 * Search results. The request carries Constants.search_text as it stands when load runs.
 */
package com.lorsator.fragments;

import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

public class FragmentSearch extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request(Constants.METHOD_SEARCH, "", Constants.search_text, "", "");
    }
}
