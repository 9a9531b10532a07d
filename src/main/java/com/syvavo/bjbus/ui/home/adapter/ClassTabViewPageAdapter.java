/*
 * Feeds a ViewPager with fragments paired to titles by index, with the count taken from the titles
 * list. Unlike the state variant, FragmentPagerAdapter keeps each fragment instance in the manager
 * once created and only detaches its view.
 */
package com.syvavo.bjbus.ui.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ClassTabViewPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> frag;
    private final List<String>   arr;

    public ClassTabViewPageAdapter(FragmentManager fm, List<String> arr, List<Fragment> frag) {
        super(fm);
        this.arr = arr;
        this.frag = frag;
    }


    @Override
    public Fragment getItem(int position) {
        return frag.get(position);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return arr.get(position);
    }
}
