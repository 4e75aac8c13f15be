package com.lorsator.fragments;

import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.utils.Constants;

import okhttp3.RequestBody;

// The items of the on-demand category in argument "item".
public class FragmentOnDemandDetails extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request(Constants.METHOD_ONDEMAND, ((ItemOnDemandCat) getArguments().getSerializable("item")).getId(), "", "", "");
    }
}
