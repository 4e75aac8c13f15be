package com.lorsator.fragments;

public class FragmentOnDemandDetails extends FragmentFeaturedRadio {
}
