/*
 * Handles the confirm button of the pass-people picker. It takes the selected entries of the
 * leader group and then of the clerk group, unwraps each ContactDecoration to its contact, and
 * hands each list to BroadcastHelper.put under "leaders_contact_tag" and "clerks_contact_tag".
 * Those are the keys the activity's lazy loaders read from MyApplication. It then finishes the
 * activity with RESULT_OK. Both passes run over the whole group list, so a group that is empty or
 * has nothing selected still yields an empty list rather than a skipped key.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class ConfirmClickListener implements View.OnClickListener {
    final SelectPassPeopleActivity activity;

    @Override
    public final void onClick(View view) {
        Application application = this.activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        Iterable leaders = (Iterable)SelectPassPeopleActivity.leadersOf(this.activity);
        Collection selectedLeaders = (Collection)(new ArrayList());
        for(Object element : leaders) {
            if(((ContactDecoration)element).selected.get()) {
                selectedLeaders.add(element);
            }
        }

        Iterable selectedLeaderList = (Iterable)((List)selectedLeaders);
        // The list is sized to the selected count, because the input is a real collection, so the
        // default of 10 is not used. For example, 2 selected leaders give an ArrayList of capacity
        // 2.
        Collection leaderContacts = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedLeaderList, 10)));
        for(ContactDecoration decoration : (Iterable<ContactDecoration>)selectedLeaderList) {
            leaderContacts.add(decoration.contact);
        }

        BroadcastHelper.put(application, "leaders_contact_tag", (List)leaderContacts);

        Application clerksApplication = this.activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(clerksApplication, "application");
        Iterable clerks = (Iterable)SelectPassPeopleActivity.clerksOf(this.activity);
        Collection selectedClerks = (Collection)(new ArrayList());
        for(Object element : clerks) {
            if(((ContactDecoration)element).selected.get()) {
                selectedClerks.add(element);
            }
        }

        Iterable selectedClerkList = (Iterable)((List)selectedClerks);
        Collection clerkContacts = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedClerkList, 10)));
        for(ContactDecoration decoration : (Iterable<ContactDecoration>)selectedClerkList) {
            clerkContacts.add(decoration.contact);
        }

        BroadcastHelper.put(clerksApplication, "clerks_contact_tag", (List)clerkContacts);
        // The original intent is returned unchanged.
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
        // finish comes after both puts, so each list is handed over before the picker closes.
        this.activity.finish();

    }

    ConfirmClickListener(SelectPassPeopleActivity activity) {
        this.activity = activity;
    }
}
