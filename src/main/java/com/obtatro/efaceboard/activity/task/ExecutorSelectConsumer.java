/*
 * Stores the project's contacts and departments in BroadcastHelper, along with the current
 * executors and a new ExecutorSelectCallback. It then opens SelectContactActivity in executor
 * mode. It subscribes to the chain started by selectExecutors.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.Application;

import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

final class ExecutorSelectConsumer<T> implements Consumer {
    final TaskInfoActivity activity;

    ExecutorSelectConsumer(TaskInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        // The Pair from ExecutorZipFunction holds contacts first and departments second.
        Pair data = (Pair) value;
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        BroadcastHelper.put(application, "incoming_contact_tag", data.getFirst());
        Application application1 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application1, "application");
        BroadcastHelper.put(application1, "incoming_department_tag", data.getSecond());
        Application application2 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application2, "application");
        // The preselected contacts are the adapter's current executor list, whereas the director
        // flow passes selectedContacts.
        BroadcastHelper.put(application2, "selected_contact_tag",
                TaskInfoActivity.adapterOf(activity).contactList.getList());
        Application application3 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application3, "application");
        BroadcastHelper.put(application3, "selected_call_back_tag", new ExecutorSelectCallback(this));
        // Every BroadcastHelper entry is stored before the picker starts. The mode value 8448 here
        // differs from the 8450 sent by DirectorSelectConsumer.
        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class,
                new Pair[]{TuplesKt.to("flag_mode_tag", 8448), TuplesKt.to("selected_data_cancelable_tag", true),
                TuplesKt.to("has_my_tag", true)});
    }
}
