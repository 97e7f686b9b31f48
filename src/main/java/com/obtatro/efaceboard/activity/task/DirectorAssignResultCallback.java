/*
 * Applies the result of assigning a topic's director. It closes the progress dialog, and on
 * success it makes the first picked contact the director in the activity's selection, the director
 * label and the topic. It also updates the topic's directorFlag for the current account and
 * reports the change to TopicRepository. On failure it shows a toast. Either way the outcome goes
 * back to the picker's callback as a Boolean.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

/**
 * Built by DirectorSelectCallback with the picked contacts, the picker's context and its result
 * callback; useCache, retries and args are stored but not read here.
 */
public final class DirectorAssignResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final DirectorSelectCallback callback;
    final ProgressDialog dialog;
    final List contactList;
    final Function1 call;
    final Context context;

    public DirectorAssignResultCallback(Object[] args, DirectorSelectCallback callback, ProgressDialog dialog,
            List contactList, Function1 call, Context context) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.callback = callback;
        this.dialog = dialog;
        this.contactList = contactList;
        this.call = call;
        this.context = context;
    }

    /**
     * On success, contactList must hold at least one contact, since element 0 becomes the
     * director.
     */
    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        // Cancelled first, so the dialog closes whatever the outcome.
        dialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        boolean success = response.success;
        Function1 resultCall;
        Boolean resultValue;
        if (success) {
            TaskInfoActivity activity = callback.consumer.activity;
            // The selection is cleared and refilled with one contact, so after a successful
            // assignment it holds exactly one director.
            TaskInfoActivity.selectedContactsOf(activity).clear();
            TaskInfoActivity.selectedContactsOf(activity).add(contactList.get(0));
            TextView view = (TextView) activity.findCachedViewById(R.id.directors_textView);
            Intrinsics.checkExpressionValueIsNotNull(view, "directors_textView");
            // The label and the topic both read element 0 of the refreshed selection, which is the
            // first picked contact.
            view.setText((CharSequence) ((Contact) TaskInfoActivity.selectedContactsOf(activity).get(0)).name);
            TaskInfoActivity.getTopic(activity).director =
                    (Contact) TaskInfoActivity.selectedContactsOf(activity).get(0);
            // keeps the flag telling whether the current user is among the directors
            flagUpdate: {
                // If the flag is 1 and no picked contact has the current account's id, the flag
                // drops to 0 and the break skips the second check. If the user is still picked,
                // the flag stays 1 and the second check leaves it alone.
                if (TaskInfoActivity.getTopic(activity).directorFlag == 1) {
                    boolean noneIsMe = true;
                    Iterable iterable = (Iterable) contactList;
                    // An empty collection skips the loop, so noneIsMe stays true and an empty pick
                    // counts as the user not being a director.
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            String contactId = ((Contact) iterator.next()).id;
                            if (Intrinsics.areEqual((Object) contactId, (Object) UserSession.account())) {
                                noneIsMe = false;
                                break;
                            }
                        }
                    }
                    if (noneIsMe) {
                        TaskInfoActivity.getTopic(activity).directorFlag = 0;
                        break flagUpdate;
                    }
                }
                // Example: flag 0 with a picked contact whose id equals UserSession.account()
                // becomes 1. Flag values other than 0 and 1 are never changed by this block.
                if (TaskInfoActivity.getTopic(activity).directorFlag == 0) {
                    boolean containsMe = false;
                    Iterable iterable = (Iterable) contactList;
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            String contactId = ((Contact) iterator.next()).id;
                            if (Intrinsics.areEqual((Object) contactId, (Object) UserSession.account())) {
                                containsMe = true;
                                break;
                            }
                        }
                    }
                    if (containsMe) {
                        TaskInfoActivity.getTopic(activity).directorFlag = 1;
                    }
                }
            }
            // Reported only after the selection, label, director and flag are all updated.
            TopicRepository.notifyTopicChanged(TaskInfoActivity.getTopic(activity).id);
            resultCall = call;
            resultValue = true;
        } else {
            Toast toast = Toast.makeText(context, R.string.failed_assign_task_director, Toast.LENGTH_SHORT);
            toast.show();
            resultCall = call;
            resultValue = false;
        }
        // The picker receives true after a successful assignment and false after the failure
        // toast.
        resultCall.invoke(resultValue);
    }
}
