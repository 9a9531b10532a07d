package com.syvavo.bjbus.ui.exam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per question fragment, in list order. Every fragment the pager keeps is resumed, so
 * each question page loads its question as soon as the pager creates it.
 */
class ExamPaperNoAnswerViewPagerAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
