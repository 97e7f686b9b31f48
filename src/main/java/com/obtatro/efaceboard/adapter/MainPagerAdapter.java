/*
 * Supplies the main screen's five pager fragments, building one whenever the pager asks for a
 * page.
 */
package com.obtatro.efaceboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obtatro.efaceboard.fragment.home.AttentionListFragment;
import com.obtatro.efaceboard.fragment.main.ListPageFragment;
import com.obtatro.efaceboard.fragment.user.MyFragment;

/**
 * The main screen's five pages: messages, to-do, projects, contacts and my.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages 1 and 4 have their own fragments, while 0, 2 and 3 share ListPageFragment, which
        // is given the page's position.
        switch (position) {
            case 1:
                return new AttentionListFragment();
            case 4:
                return new MyFragment();
            default:
                return ListPageFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        // Must agree with the cases above, since any further page would also fall to
        // ListPageFragment.
        return 5;
    }
}
