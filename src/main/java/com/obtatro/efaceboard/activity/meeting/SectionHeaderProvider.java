/*
 * Supplies group headers to the divider decoration, based on the activity's leader count. This
 * relies on initView adding all leaders before all clerks. With 2 leaders and 3 clerks, positions
 * 0 and 2 start groups titled name_leader and name_clerk. With no leaders, position 0 starts a
 * group and gets the clerk title, since 0 equals the leader count.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.view.DividerItemDecoration;

import java.util.Collection;

import kotlin.Pair;

// Group headers: leaders start at position 0, clerks right after the last leader
public final class SectionHeaderProvider implements DividerItemDecoration.DividerCallback {
    final SelectPassPeopleActivity activity;

    @Override
    public final boolean isGroupStart(int position) {
        return position == 0 || position > 0 && position == SelectPassPeopleActivity.leadersOf(this.activity).size();
    }

    @Override
    public final Pair<String, String> getGroupTitle(int position) {
        // Every position other than the two group starts gets a null title.
        return position == 0 && !((Collection)SelectPassPeopleActivity.leadersOf(this.activity)).isEmpty() ? new Pair<String, String>(null, this.activity.getString(R.string.name_leader)) : (position == SelectPassPeopleActivity.leadersOf(this.activity).size() ? new Pair<String, String>(null, this.activity.getString(R.string.name_clerk)) : null);
    }

    SectionHeaderProvider(SelectPassPeopleActivity activity) {
        super();
        this.activity = activity;
    }
}
