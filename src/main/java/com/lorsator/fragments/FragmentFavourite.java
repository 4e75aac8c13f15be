package com.lorsator.fragments;

public class FragmentFavourite extends FragmentFeaturedRadio {
}
