/*
 * Supplies a tabbed pager with fragments and tab titles, using the same position to index both
 * lists. The page count comes from titles.
 */
package com.syvavo.bjbus.ui.study.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseTabViewPageAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public BaseTabViewPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 返回对应位置的Fragment
     *
     * @param position 页面位置
     * @return Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 页面数量，按标题数计算
     */
    @Override
    public int getCount() {
        // Because the count comes from titles, fragments needs at least as many entries as titles,
        // or getItem goes out of range.
        return titles.size();

    }

    /**
     * 重写此方法，使TabLayout下的选项名称能正确显示
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
