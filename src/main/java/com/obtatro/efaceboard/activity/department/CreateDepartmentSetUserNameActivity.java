/*
 * Final step of team creation. The user's name is submitted together with the team name from the
 * base activity as a CreateTeamTask, under a progress dialog that cannot be dismissed.
 * CreateTeamCallback closes the dialog and, on success, calls showCreateSuccess, whose alert
 * CreateTeamSuccessBuilder builds and shows; its buttons then either send a follow-up request for
 * the new department or finish this activity.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.task.department.CreateTeamTask;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

public final class CreateDepartmentSetUserNameActivity extends BaseDepartmentSetUserNameActivity {

    private HashMap viewCache2;

    @Override
    public final View findCachedView(int id) {
        // The map is created on first lookup; a missing view is stored as null and so is searched
        // for again on each later call.
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) viewCache2.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache2.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final int getThemeId() {
        return R.string.title_create_team;
    }

    @Override
    public final void submitUserName() {

        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this, getString(R.string.prompt_creating_team), null, DialogNotCancelable.instance);

        RequestBuilder<Object, Department, ApiResult<Object, Department>> task = new CreateTeamTask();
        // The four values go to CreateTeamTask in this order; the user name is the EditText's
        // current text object, read at the moment of submission.
        Object[] args = new Object[]{this.getTeamName(), 0, null, ((EditText) findCachedView(R.id.user_name)).getText()};
        RequestBuilder request = task.setResultListener(true, new CreateTeamCallback(args, this, dialog));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(args, 4));
    }

    public static final void showCreateSuccess(CreateDepartmentSetUserNameActivity activity, Department department) {
        DialogsKt.alert(activity, new CreateTeamSuccessBuilder(activity, department));
    }
}
