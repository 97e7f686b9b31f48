package com.obtatro.efaceboard.fragment.user;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import org.b.a.a.d.b.a_2;
import org.b.a.a.d.b.a.c;
import org.b.a.a.d.b.a.f;
import org.b.a.a.d.e.l;

/**
 * Handles the quit result. When response.d is true it logs out through MyFragment.logout, and
 * otherwise it shows a short failure toast.
 */
public final class QuitResultCallback<DataModel extends a_2<Object, Object>> implements l {
    final boolean enabled = true;
    final int retryCount = 0;
    final Object[] args;
    final QuitTeamConfirm confirm;
    final ProgressDialog progressDialog;

    public QuitResultCallback(Object[] args,
                              QuitTeamConfirm confirm, ProgressDialog progressDialog) {
        this.args = args;
        this.confirm = confirm;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(a_2 model) {
        f response = (c<?, ?>) model;

        // Closed before either branch, so the dialog is gone before logout finishes the activity
        // or the toast appears.
        progressDialog.cancel();
        if (response.d) {
            MyFragment.logout(confirm.builder.fragment);
        } else {
            Fragment fragment = confirm.builder.fragment;
            String str = confirm.builder.fragment.getString(R.string.failed_quit_team);
            Toast.makeText(fragment.getActivity(), (CharSequence) str, Toast.LENGTH_SHORT).show();
        }
    }
}
