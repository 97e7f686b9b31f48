/*
 * Maps each bottom bar item to a fixed pager position: message opens page 0, to-do page 1, project
 * page 2, contact page 3 and my page 4.
 */
package com.obtatro.efaceboard.fragment.main

import android.support.design.widget.BottomNavigationView
import android.view.MenuItem
import com.obtatro.efaceboard.R

internal class NavigationListener(private val fragment: MainFragment) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Setting currentItem to a new page fires PageChangeListener.onPageSelected, which selects
        // the matching item back on the bar.
        when (item.itemId) {
            R.id.menu_main_navigation_to_do -> {
                fragment.fragment_main_viewPager.currentItem = 1
                return true
            }
            R.id.menu_main_navigation_message -> {
                fragment.fragment_main_viewPager.currentItem = 0
                return true
            }
            R.id.menu_main_navigation_project -> {
                fragment.fragment_main_viewPager.currentItem = 2
                return true
            }
            R.id.menu_main_navigation_contact -> {
                fragment.fragment_main_viewPager.currentItem = 3
                return true
            }
            R.id.menu_main_navigation_my -> {
                fragment.fragment_main_viewPager.currentItem = 4
                return true
            }
        }
        // Unmatched item ids still return true, so the bar marks them as selected even though the
        // page stays the same.
        return true
    }
}
