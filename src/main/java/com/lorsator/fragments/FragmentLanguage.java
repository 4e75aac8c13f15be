package com.lorsator.fragments;

import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lorsator.adapter.AdapterLanguage;

public class FragmentLanguage extends Fragment {
    public static AdapterLanguage adapterLanguage;
    public static Button button_try;
}
