/*
 * Handles the department fetched when the manager row is tapped. On success it stores two things
 * on the Application through BroadcastHelper: the department's contacts under
 * "incoming_contact_tag" and a selection listener under "selected_call_back_tag". It then starts
 * SelectContactActivity, which the picker is expected to use. The listener writes the chosen
 * contacts into the activity's managers and rebuilds the manager text, so a later createDepartment
 * call sends their ids.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.List;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.internals.AnkoInternals;

public final class LoadDepartmentCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean requestFlag;
    final int requestMode;
    final Object[] args;
    final CreateDepartmentActivity activity;

    public LoadDepartmentCallback(Object[] args, CreateDepartmentActivity activity) {
        this.requestFlag = true;
        this.requestMode = 0;
        this.args = args;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel data) {
        ApiResult result = (ApiResult) data;
        // A failed load shows nothing, and the tap has no visible effect.
        if (result.success) {
            Application application = activity.getApplication();
            BroadcastHelper.put(application, "incoming_contact_tag", ((Department) result.data).contacts);
            Application callbackApplication = activity.getApplication();
            BroadcastHelper.put(callbackApplication, "selected_call_back_tag", new SelectContactActivity.OnSelectedFinishListener() {
                @Override
                public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList,
                        Function1<? super Boolean, Unit> call) {
                    // Each selection replaces the previous list rather than adding to it.
                    CreateDepartmentActivity.setManagers(LoadDepartmentCallback.this.activity, contactList);
                    TextView textView = (TextView) LoadDepartmentCallback.this.activity.findCachedView(R.id.text_manager);
                    // The text is cleared first, so a selection with no managers leaves it empty.
                    textView.setText("");
                    List managers = CreateDepartmentActivity.getManagers(LoadDepartmentCallback.this.activity);
                    if (managers != null) {
                        int index = 0;
                        // For managers A, B and C the text becomes "A", then "B,A", then "C,B,A",
                        // so names show in reverse order of the list.
                        for (Object item : managers) {
                            int nextIndex = index + 1;
                            Contact contact = (Contact) item;
                            // Later managers are prepended to the text already shown
                            if (index == 0) {
                                textView = (TextView) LoadDepartmentCallback.this.activity.findCachedView(R.id.text_manager);
                                textView.setText(contact.name);
                            } else {
                                textView = (TextView) LoadDepartmentCallback.this.activity.findCachedView(R.id.text_manager);
                                StringBuilder builder = new StringBuilder().append(contact.name).append(",");
                                TextView currentText = (TextView) LoadDepartmentCallback.this.activity.findCachedView(R.id.text_manager);
                                textView.setText(builder.append(currentText.getText()).toString());
                            }
                            index = nextIndex;
                        }
                    }
                    // Reports true back to the picker through the callback it supplied, once the
                    // text is rebuilt.
                    call.invoke(true);
                }
            });
            // The picker is opened only after both values are stored, so it can read them at
            // start.
            AnkoInternals.internalStartActivity(activity, SelectContactActivity.class,
                    new Pair[]{TuplesKt.to("flag_mode_tag", 256), TuplesKt.to("has_my_tag", true)});
        }
    }
}
