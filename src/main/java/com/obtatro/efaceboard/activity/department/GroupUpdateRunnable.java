/*
 * Runnable posted by ContactGroupCallback that stores the loaded department on the activity when
 * the UI thread runs it.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.model.Department;

/* 取得したグループオブジェクトをUIスレッドで保存する */
final class GroupUpdateRunnable implements Runnable{

    private final ContactGroupCallback callback;

    private final Department group;

    GroupUpdateRunnable(ContactGroupCallback callback, Department group){
        super();
        this.callback = callback;
        this.group = group;
    }

    @Override
    public final void run() {
        // Overwrites whatever group the activity held before.
        callback.getActivity().setGroup(group);
    }
}
