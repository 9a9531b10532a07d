/*
 * Supplies MainActivity's ViewPager with three tab fragments.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED.
 */
package com.syvavo.bjbus

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.syvavo.bjbus.ui.account.fragment.MeFragment
import com.syvavo.bjbus.ui.home.fragment.HomeFragment
import com.syvavo.bjbus.ui.study.fragment.StudyCenterFragment

class MainAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return when (position) {

            0 -> HomeFragment()
            1 -> StudyCenterFragment()
            2 -> MeFragment()
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        // Fixed at 3, so the pager only ever requests positions 0 to 2.
        return 3
    }
}
