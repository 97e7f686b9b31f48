/*
 * Receives the project's contacts and departments and stores them in BroadcastHelper under fixed
 * tags. It also stores the current director selection and a new DirectorSelectCallback there, then
 * opens SelectContactActivity in director mode. It subscribes to the project chain started by
 * onTopicPrimaryAction.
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

final class DirectorSelectConsumer<T> implements Consumer {
    /**
     * Holds only the activity; the picker data arrives with each call.
     */
    final TaskInfoActivity activity;

    DirectorSelectConsumer(TaskInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        // The Pair comes from ProjectZipFunction, with contacts first and departments second.
        Pair data = (Pair) value;
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        BroadcastHelper.put(application, "incoming_contact_tag", data.getFirst());
        Application application1 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application1, "application");
        BroadcastHelper.put(application1, "incoming_department_tag", data.getSecond());
        Application application2 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application2, "application");
        // Passes the activity's own selectedContacts list as the preselected contacts.
        BroadcastHelper.put(application2, "selected_contact_tag", TaskInfoActivity.selectedContactsOf(activity));
        Application application3 = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application3, "application");
        BroadcastHelper.put(application3, "selected_call_back_tag", new DirectorSelectCallback(this));
        // Every BroadcastHelper entry is stored before the picker is started. The mode value 8450
        // differs from the 8448 that ExecutorSelectConsumer sends.
        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class,
                new Pair[]{TuplesKt.to("flag_mode_tag", 8450), TuplesKt.to("selected_data_cancelable_tag", true),
                TuplesKt.to("has_my_tag", true)});
    }
}
