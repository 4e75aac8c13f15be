package com.lorsator.fragments;

import com.lorsator.item.ItemOnDemandCat;

import okhttp3.RequestBody;

// The items of the on-demand category in argument "item".
public class FragmentOnDemandDetails extends FragmentFeaturedRadio {

    @Override
    RequestBody getRequest() {
        return request("get_on_demand_cat_id", ((ItemOnDemandCat) getArguments().getSerializable("item")).getId(), "", "", "");
    }
}
