package com.lorsator.fragments;

import android.widget.Button;

import androidx.fragment.app.Fragment;

public class FragmentFeaturedRadio extends Fragment {
    public static Button button_try;
}
