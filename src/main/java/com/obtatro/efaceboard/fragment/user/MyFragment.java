/*
 * User tab screen: it shows the session user's avatar, name, team and contact details, or a login
 * prompt, and offers team actions through the options menu. updateUserInfo fills the views from
 * initView and again whenever ChangeReceiver hears a user-info or login-state broadcast. Views are
 * found through findCachedViewById, and onDestroyView clears that cache. Each menu item opens a
 * dialog; its builder, confirm step and result callback all hold this fragment and call logout on
 * success.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.user.ChooseTeamActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.function.third.GlideRequest;
import com.obtatro.efaceboard.function.third.GlideRequests;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.constant.SessionPrefs;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.request.user.ClearDataRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MyFragment extends BaseFragment {
    private final boolean userChanged;

    private Department currentTeam;

    public MyFragment() {
        long currentUserId = UserSession.getCurrentTeamId();
        Long savedUserId = SessionPrefs.savedUserId;
        // Computed once per instance: true when SessionPrefs.savedUserId is null or differs from
        // the id from UserSession.getCurrentTeamId(). It later decides whether the team menu is
        // inflated and how the team row is shown.
        userChanged = savedUserId == null || currentUserId != savedUserId;
        // The layout id is fixed here and read back through getLayoutId.
        layoutId = R.layout.fragment_my;
    }

    // Clears the local session and all connected services, then closes the host activity.
    public static final void logout(MyFragment fragment) {
        // The clear-data request starts before anything local is cleared and before the context
        // check, so it is started even when the method then throws.
        new ClearDataRequest().execute(new Unit[0]);
        Context context = fragment.getContext();
        // A detached fragment has no context; the method then throws before touching any session
        // state, so nothing local is cleared.
        if (context == null) {
            throw new NullPointerException();
        }
        SessionCache.INSTANCE.clear();
        UserSession.clear();
        SessionManager.SyncManager.stop();
        ImManager.disconnect(context);
        WhiteBoardAPI.logout();
        JPushInterface.deleteAlias(context, 0);
        // Other listeners learn of the logout through this broadcast; ChangeReceiver in this
        // fragment does not register for this action.
        BroadcastHelper.send("user_logout");
        FragmentActivity activity = fragment.getActivity();
        // Finishing is skipped when the fragment is no longer attached to an activity.
        if (activity != null) {
            activity.finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUserInfo() {
        if (UserSession.INSTANCE.isLoggedIn() && !UserSession.INSTANCE.isLoginPending()) {
            // With an avatar URL, Glide loads it into the round image with the vector icon as
            // placeholder; without one the vector icon is set directly.
            if (UserSession.INSTANCE.getAvatarUrl() != null) {
                GlideRequest<Drawable> requestBuilder = ((GlideRequests) Glide.with(this))
                        .asDrawable()
                        .load(UserSession.getAvatarUrl());
                Drawable placeholder = VectorDrawableCompat.create(getResources(),
                        R.drawable.ic_account_circle_grey_300_48dp, null);
                // VectorDrawableCompat.create returns null when the resource cannot be inflated;
                // this path then throws rather than passing a null placeholder to Glide.
                if (placeholder == null) {
                    throw new NullPointerException();
                }

                requestBuilder
                        .placeholder(placeholder)
                        .into((RoundedImageView) findCachedViewById(R.id.avatar_imageView));
            } else {
                ((RoundedImageView) findCachedViewById(R.id.avatar_imageView)).setImageDrawable(
                        VectorDrawableCompat.create(getResources(), R.drawable.ic_account_circle_grey_300_48dp, null)
                );
            }

            ((TextView) findCachedViewById(R.id.nickname_textView)).setText(UserSession.getUserName());
            ((LinearLayout) findCachedViewById(R.id.user_layout))
                    .setOnClickListener(new UserInfoClickListener(this));

            // When userChanged is true or the repository holds no departments, the team is looked
            // up, its name and the user name are shown, and switch-team is hidden. Otherwise
            // switch-team is shown and currentTeam keeps its earlier value. Example: userChanged
            // false with three cached departments leaves team_name untouched and currentTeam null
            // if it was never set.
            if (userChanged || DepartmentRepository.INSTANCE.getDepartments().isEmpty()) {
                // findDepartment may return null; team_name then gets null, and the more-menu
                // check treats the user as creator only if UserSession.account() is null too.
                currentTeam = DepartmentRepository.INSTANCE.findDepartment(UserSession.getCurrentTeamId());
                ((TextView) findCachedViewById(R.id.team_name))
                        .setText(currentTeam != null ? currentTeam.name : null);
                ((TextView) findCachedViewById(R.id.user_name)).setText(UserSession.getUserName());

                ((FrameLayout) findCachedViewById(R.id.switch_team_layout)).setVisibility(View.GONE);
            } else {
                ((FrameLayout) findCachedViewById(R.id.switch_team_layout)).setVisibility(View.VISIBLE);
            }

            ((TextView) findCachedViewById(R.id.phone_number)).setText(UserSession.getMobile());
            ((TextView) findCachedViewById(R.id.user_email)).setText(UserSession.getEmail());
        } else {
            ((RoundedImageView) findCachedViewById(R.id.avatar_imageView)).setImageDrawable(
                    VectorDrawableCompat.create(getResources(), R.drawable.ic_account_circle_grey_300_48dp, null)
            );
            ((TextView) findCachedViewById(R.id.nickname_textView)).setText(R.string.name_click_login);
            ((LinearLayout) findCachedViewById(R.id.user_layout))
                    .setOnClickListener(new LoginClickListener(this));
        }
    }

    /**
     * Returns the view with this id from the fragment's root and memoises each lookup in
     * viewCache, which is created on the first call. Before the fragment has a view it returns
     * null without caching, and callers that cast and dereference the result would then throw.
     */
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A stored null looks the same as a missing entry, so an id absent from the layout is
        // searched again on every call and stored as null again.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Run from onDestroyView so that a new view hierarchy never receives references from the old
     * one.
     */
    public final void clearFindViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Maps Integer view ids to views; null until the first lookup.
     */
    private HashMap viewCache;

    private final int layoutId;

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void initView(Bundle bundle) {
        // Without this flag the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        updateUserInfo();
        ((FrameLayout) findCachedViewById(R.id.switch_team_layout))
                .setOnClickListener(new SwitchTeamClickListener(this));
        ((LinearLayout) findCachedViewById(R.id.about_layout))
                .setOnClickListener(new AboutClickListener(this));
        ChangeReceiver receiver = new ChangeReceiver();
        Context context = getContext();
        // Throws when the fragment has no context, after the views have already been filled and
        // wired.
        if (context == null) {
            throw new NullPointerException();
        }
        Lifecycle lifecycle = getLifecycle();
        // The receiver is handed to LifecycleBroadcastReceiver.registerWith with this fragment's
        // Lifecycle rather than registered directly on the context.
        LifecycleBroadcastReceiver.registerWith(receiver, context, lifecycle);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The team menu is inflated only when userChanged is true; otherwise this fragment adds no
        // items of its own.
        if (userChanged && inflater != null) {
            inflater.inflate(R.menu.menu_my_team, menu);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the superclass has torn down the view, so no lookup can
        // refill it from the old root.
        clearFindViewCache();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks and falls through to the superclass call, so the returned value always
        // comes from super, even for items handled here.
        switch (item.getItemId()) {
            case R.id.menu_dissolve_team: {
                // Anko alert with a message resource and no title; the builder adds the buttons
                // and shows the dialog.
                DialogsKt.alert(getActivity(), R.string.prompt_dissolve_team, null, new DissolveTeamDialogBuilder(this));
                break;
            }
            case R.id.menu_exit_team: {
                DialogsKt.alert(getActivity(), R.string.prompt_quit_team, null, new QuitTeamDialogBuilder(this));
                break;
            }
            case R.id.menu_my_more: {
                SubMenu subMenu = item.getSubMenu();
                Menu menu = subMenu;
                // Null-safe comparison of the current team's creator account with
                // UserSession.account(). When equal, the submenu item at index 1 is hidden and the
                // one at index 2 is shown, otherwise the reverse. Example: creator "a" and account
                // "a" gives 1 hidden and 2 shown; with no current team and a non-null account, 1
                // is shown and 2 hidden.
                String creatorAccount = currentTeam != null ? currentTeam.creatorAccount : null;
                if (Intrinsics.areEqual((Object) creatorAccount, (Object) UserSession.account())) {
                    MenuItem item1 = menu.getItem(1);
                    if (item1 != null) {
                        item1.setVisible(false);
                    }
                    MenuItem item2 = menu.getItem(2);
                    if (item2 != null) {
                        item2.setVisible(true);
                    }
                } else {
                    MenuItem item1 = menu.getItem(1);
                    if (item1 != null) {
                        item1.setVisible(true);
                    }
                    MenuItem item2 = menu.getItem(2);
                    if (item2 != null) {
                        item2.setVisible(false);
                    }
                }
                break;
            }
            case R.id.menu_switch_team: {
                Pair[] pairArr = new Pair[1];
                // Same launch as SwitchTeamClickListener: ChooseTeamActivity with the boolean
                // extra is_switch_team_tag set to true.
                pairArr[0] = TuplesKt.to("is_switch_team_tag", true);
                FragmentActivity activity = getActivity();
                AnkoInternals.internalStartActivity((Context) activity, ChooseTeamActivity.class, pairArr);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the header when either of its two registered actions arrives; as an inner class it
     * calls the outer fragment's updateUserInfo.
     */
    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        public ChangeReceiver() {
        }

        @Override
        protected final void createIntentFilter(IntentFilter intentFilter) {
            BroadcastHelper.addAction(intentFilter, "user_info_changed");
            BroadcastHelper.addAction(intentFilter, "login_state_change");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // The action is matched by hash and then confirmed with equals, so a different
                // action with the same hash, any other action and a null action all return without
                // refreshing.
                switch (action.hashCode()) {
                    case 187679796:
                        if (!action.equals("login_state_change")) {
                            return;
                        }
                        break;
                    case 919150615:
                        if (!action.equals("user_info_changed")) {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                updateUserInfo();
            }
        }
    }
}
