/*
 * Fills in a ShareHelper.ShareConfig for sharing a meeting invite code. ShareHelper.share calls it
 * with the config object. The activity's string resources supply the link, id, title and
 * description, and the invite code returned by the server is appended to the path.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.third.ShareHelper;
import com.obtatro.efaceboard.model.InviteCode;

import org.base.android.library.network.model.result.ApiResult;

final class MiniProgramShareConfigurator extends Lambda implements Function1 {
    /**
     * The successful invite-code reply whose data supplies the code.
     */
    final ApiResult result;
    final InviteCodeFetchCallback fetchCallback;

    MiniProgramShareConfigurator(ApiResult result, InviteCodeFetchCallback fetchCallback) {
        super(1);
        this.result = result;
        this.fetchCallback = fetchCallback;
    }

    @Override
    public final Object invoke(Object value) {
        ShareHelper.ShareConfig config = (ShareHelper.ShareConfig) value;
        // Strings are read through the fetch callback's activity, which must still be usable when
        // the share runs.
        config.webpageUrl = this.fetchCallback.activity.getString(R.string.mini_program_webpage_url);
        ApiResult body = this.result;
        // This assumes a successful reply always carries an InviteCode. The code is appended
        // without encoding, so a code of AB12 ends the path with inviteCode=AB12.
        config.path = "pages/ShouQuan/ShouQuan?inviteCode=" + ((InviteCode) body.data).code;
        config.userName = this.fetchCallback.activity.getString(R.string.mini_program_id);
        config.title = this.fetchCallback.activity.getString(R.string.app_name);
        config.description = this.fetchCallback.activity.getString(R.string.mini_program_description);
        // Returns Unit because the Kotlin Function1 contract needs a value.
        return Unit.INSTANCE;
    }
}
