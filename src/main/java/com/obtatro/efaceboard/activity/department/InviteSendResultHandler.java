package com.obtatro.efaceboard.activity.department;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import org.common.android.library.model.data.BaseDataModel;
import org.common.android.library.model.data.base.SimpleDataModel;
import org.common.android.library.model.data.base.StandardDataModel;
import org.common.android.library.model.work.WorkEndListener;

/**
 * 招待送信の結果を表示する。
 */
public final class InviteSendResultHandler<DataModel extends BaseDataModel<Object, Object>>
        implements WorkEndListener {
    final boolean isAsync = true;
    final int retryCount = 0;

    final Object[] params;

    final InviteButtonClickListener listener;

    public InviteSendResultHandler(Object[] params, InviteButtonClickListener listener) {
        super();
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void onFinish(BaseDataModel it) {
        // Assumes a SimpleDataModel result; any other type throws ClassCastException.
        StandardDataModel result = (SimpleDataModel) it;
        if (result.success) {
            // Anchored to the invite button with a short duration. The result is only shown; no
            // other state changes.
            Snackbar.make(listener.getButton(), R.string.success_invite_send, -1).show();
        } else {
            Snackbar.make(listener.getButton(), R.string.failed_invite_send, -1).show();
        }
    }
}
