package com.obtatro.efaceboard.fragment.main

import android.support.v4.view.ViewPager
import com.obtatro.efaceboard.R

class PageChangeListener (private val fragment: MainFragment): ViewPager.SimpleOnPageChangeListener() {

    // Positions must match the navigation listener's mapping, or tab and page will disagree.
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                // Setting the selected id calls the navigation listener, which sets this same page
                // again.
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_message
                fragment.callback?.onPageSelected()
            }
            1 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_to_do
                fragment.callback?.onPageSelected()
            }
            2 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_project
                fragment.callback?.onPageSelected()
            }
            3 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_contact
                fragment.callback?.onPageSelected()
            }
            4 -> {
                fragment.bottomNavigationView.selectedItemId = R.id.menu_main_navigation_my
                // Only page 4 reports through onMyPageSelected; every other page uses
                // onPageSelected.
                fragment.callback?.onMyPageSelected()
            }
        }
    }
}
