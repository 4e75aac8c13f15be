package com.lorsator.fragments;

public class FragmentLanguageDetails extends FragmentFeaturedRadio {
}
