/*
 * Mirrors the pager back onto the bottom bar, reversing NavigationListener's mapping. When a page
 * becomes selected, it marks the item for that position and tells the host callback to show or
 * hide back navigation.
 */
package com.obtatro.efaceboard.fragment.main

import android.support.v4.view.ViewPager
import com.obtatro.efaceboard.R

class PageChangeListener (private val fragment: MainFragment): ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // Positions outside 0 to 4 change nothing. Each call goes through callback?, so without a
        // FragmentCallback host only the bar is updated.
        when (position) {
            0 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_message
                fragment.callback?.showBackNavigation()
            }
            1 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_to_do
                fragment.callback?.showBackNavigation()
            }
            2 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_project
                fragment.callback?.showBackNavigation()
            }
            3 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_contact
                fragment.callback?.showBackNavigation()
            }
            // Position 4 is the only page that hides back navigation; every other position shows
            // it.
            4 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_my
                // Only page 4 shows the team name; every other page shows the invite-code shortcut.
                fragment.callback?.hideBackNavigation()
            }
        }
    }
}
