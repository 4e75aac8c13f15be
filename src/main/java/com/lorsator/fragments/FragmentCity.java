package com.lorsator.fragments;

import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lorsator.adapter.AdapterCity;

public class FragmentCity extends Fragment {
    public static AdapterCity adapterCity;
    public static Button button_try;
}
