/*
 * Screen for adding members to one department, reusing BaseInviteActivity with search, invite code
 * and invite by mobile turned on and selection turned off. The department id is read lazily from
 * the starting intent and put into each request: the invite-code fetch reports to
 * InviteCodeCallback, the mobile invite to InviteSendCallback, and the search screen receives the
 * id under the same extra key. The two static accessors at the end let those callbacks reach the
 * base class's title tag and root view.
 */
package com.obtatro.efaceboard.activity.department;

import android.view.View;

import com.obtatro.efaceboard.activity.common.BaseInviteActivity;
import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.task.department.FetchInviteCodeTask;
import com.obtatro.efaceboard.request.department.InviteMemberTask;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.jetbrains.anko.internals.AnkoInternals;

public final class DepartmentAddMemberActivity extends BaseInviteActivity {

    /**
     * A department's members are added by invite, by its invite code and by search.
     */
    private boolean searchEnabled = true;
    private boolean qrEnabled = true;
    private boolean inviteEnabled = true;

    @Override
    protected final boolean isInviteEnabled() {
        return this.inviteEnabled;
    }


    /**
     * Filled lazily because the intent is not yet attached when the constructor runs; once read,
     * the id is kept for the life of the activity.
     */
    private final Lazy departmentIdLazy;

    public DepartmentAddMemberActivity() {
        this.departmentIdLazy = LazyKt.lazy(new DepartmentIdInitializer());
    }

    @Override
    protected final boolean isSearchEnabled() {
        return this.searchEnabled;
    }

    @Override
    protected final boolean isQrEnabled() {
        return this.qrEnabled;
    }

    @Override
    protected final boolean isSelectEnabled() {
        // Selection is off whatever the fields above hold.
        return false;
    }

    private final long getDepartmentId() {
        return ((Number) this.departmentIdLazy.getValue()).longValue();
    }

    protected final void onSetupEmpty() {
    }

    @Override
    protected final void loadInviteCode() {
        RequestBuilder<Long, InviteCode, ApiResult<Long, InviteCode>> task = new FetchInviteCodeTask();
        // The callback keeps this array, and execute gets a one-element copy, as in the other
        // requests here.
        Long[] ids = {this.getDepartmentId()};
        RequestBuilder request = task.setResultListener(true, new InviteCodeCallback(ids, this));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(ids, 1));
    }

    @Override
    protected final void inviteByMobile(String mobile) {
        RequestBuilder<String, Unit, ApiResult<String, Unit>> task = new InviteMemberTask();
        // The id is sent as text because the task takes Strings, so id 42 and a mobile m give
        // {"42", m}.
        String[] args = {String.valueOf(this.getDepartmentId()), mobile};
        RequestBuilder request = task.setResultListener(true, new InviteSendCallback(args, this));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(args, 2));
    }

    @Override
    protected final void openSearchContact() {
        // The extra key is the one this activity reads its own id from, so the search screen gets
        // the same department.
        AnkoInternals.internalStartActivity(this, DepartmentSearchContactActivity.class,
                new Pair[]{TuplesKt.to("department_id_tag", this.getDepartmentId())});
    }

    @Override
    public final View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap viewCache;


    // Reads the department id passed in the starting intent.
    private final class DepartmentIdInitializer extends Lambda implements Function0 {

        DepartmentIdInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // A missing extra yields 0, which is then used as the department id in every request.
            return DepartmentAddMemberActivity.this.getIntent().getLongExtra("department_id_tag", 0L);
        }

    }

    // Give the callbacks of this package access to protected members of the base class.
    public static final String titleTagOf(DepartmentAddMemberActivity activity) {
        return activity.getTitleTag();
    }

    public static final View rootViewOf(DepartmentAddMemberActivity activity) {
        return activity.getRootView();
    }
}
