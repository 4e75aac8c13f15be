package com.lorsator.fragments;

public class FragmentSearch extends FragmentFeaturedRadio {
}
