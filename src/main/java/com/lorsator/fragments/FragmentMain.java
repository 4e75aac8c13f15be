/*
 * Builds the Home screen. The app bar gets the saved theme gradient, and a ViewPager holds four
 * pages linked to a TabLayout. The pages are children of this fragment, which is what lets their
 * openFragment() hide the whole tab set. appBarLayout is static, so it always refers to the bar of
 * the most recently created view.
 */
package com.lorsator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorsator.ei.R;
import com.lorsator.utils.Methods;

// The Home screen: tabs Home, Language, City and TV.
public class FragmentMain extends Fragment {

    public static AppBarLayout appBarLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        appBarLayout.setBackground(new Methods(getActivity()).getGradientDrawableToolbar(true));

        final int[] titles = {R.string.home, R.string.language, R.string.city, R.string.tv};
        ViewPager viewPager = rootView.findViewById(R.id.viewPager_main);
        // With four pages, a limit of three keeps every page alive once created. Switching tabs
        // then does not rebuild a page and repeat its load.
        viewPager.setOffscreenPageLimit(3);
        // with this behaviour each page gets setUserVisibleHint, which starts FragmentHome's load
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 and any position outside 1 to 3 fall to the default, FragmentHome.
                switch (position) {
                    case 1:
                        return new FragmentLanguage();
                    case 2:
                        return new FragmentCity();
                    case 3:
                        return new FragmentTV();
                    default:
                        return new FragmentHome();
                }
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so titles and the getItem cases must stay in
                // the same order and size.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout_main);
        // Creates one tab per page, using the texts from getPageTitle().
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }
}
