package com.obtatro.efaceboard.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.fragment.task.ProjectTaskListFragment
import org.base.android.library.global.Global

/**
 * The tabs of a project's task list: all tasks, then those to start, doing, overdue and done.
 */
class TaskPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Titles and statuses are matched by index, so both arrays must keep the same length and
     * order; getCount follows titles.
     */
    private val titles = intArrayOf(
        R.string.name_all_task, R.string.name_status_pending, R.string.name_status_doing,
        R.string.name_status_overdue, R.string.name_status_completed
    )

    /** The status that each tab lists, as ProjectTaskListFragment takes it. */
    private val statuses = intArrayOf(-1, 0, 1, 3, 4)

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
     */
    override fun getItem(position: Int): Fragment = ProjectTaskListFragment.newInstance(statuses[position])

    override fun getCount() = titles.size

    /**
     * The title is read from the application's resources on each call.
     */
    override fun getPageTitle(position: Int): CharSequence = Global.getApplication().getString(titles[position])
}
