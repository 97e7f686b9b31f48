/*
 * Hosts a pager beside a bottom navigation bar and keeps the two in step. NavigationListener turns
 * a tapped item into a page, and PageChangeListener turns a shown page back into an item. initView
 * builds the pager on the child fragment manager, turns off the bar's shifting effect by
 * reflection, then attaches both listeners. onAttach keeps the host as callback only when it
 * implements FragmentCallback.
 */
package com.obtatro.efaceboard.fragment.main

import android.content.Context
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.util.Log
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.adapter.MainPagerAdapter
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.function.callback.FragmentCallback
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager

class MainFragment : BaseFragment() {
    /**
     * Both views are looked up again on every access through view!!, so reading them before the
     * view exists or after it is destroyed throws.
     */
    val fragment_main_viewPager: ViewPager get() = view!!.findViewById(R.id.fragment_main_viewPager)
    val bottomNavigationView: BottomNavigationView get() = view!!.findViewById(R.id.bottomNavigationView)

    // callbacks
    var callback: FragmentCallback? = null

    override val layoutId = R.layout.fragment_main

    override fun initView(savedInstanceState: Bundle?)
    {
        // Pages up to five positions away from the current one stay alive, so positions 0 to 4 are
        // never torn down while switching.
        fragment_main_viewPager.offscreenPageLimit = 5

        val fragmentManager = childFragmentManager

        fragment_main_viewPager.adapter = MainPagerAdapter(fragmentManager)

        // This local shadows the property and holds the menu view inside the bar, which is why the
        // listener below is set through this.
        val bottomNavigationView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView

        // turn off the shifting animation of the bottom navigation items
        try {
            // If the field is absent, the exception also skips the item loop, so the items keep
            // their default shifting.
            val shiftingMode = bottomNavigationView.javaClass.getDeclaredField("mShiftingMode")

            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(bottomNavigationView, false)
            shiftingMode.isAccessible = false

            for (i in 0 until bottomNavigationView.childCount) {
                val item = bottomNavigationView.getChildAt(i) as? BottomNavigationItemView ?: continue

                item.setShifting(false)
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
            Log.e(logTag, "disableShiftMode", e)
        } catch (e: IllegalAccessException) {
            Log.e(logTag, "disableShiftMode", e)
        }

        this.bottomNavigationView.setOnNavigationItemSelectedListener(NavigationListener(this))

        fragment_main_viewPager.addOnPageChangeListener(PageChangeListener(this))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if ( context is FragmentCallback) {
            this.callback = context
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
