/*
 * Hosts the data-bound layout fragment_user_info and keeps it current. The binding is created
 * lazily from the fragment's root view on the first getBinding call; initView makes that call,
 * passes this fragment to the binding and registers a receiver that re-evaluates the bindings when
 * user info or login state changes. A per-id view cache backs findViewById and is emptied in
 * onDestroyView.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.databinding.UserInfoBinding;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.HashMap;

public final class UserInfoFragment extends BaseFragment {
    /**
     * Receiver registered in initView that refreshes the binding on two broadcast actions.
     */
    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        public ChangeReceiver() {}

        @Override
        protected final void createIntentFilter(IntentFilter intentFilter) {
            Intrinsics.checkParameterIsNotNull(intentFilter, "filter");
            BroadcastHelper.addAction(intentFilter, "user_info_changed");
            BroadcastHelper.addAction(intentFilter, "login_state_change");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Object obj = intent.getAction();
            // A null action is ignored.
            if (obj != null) {
                // Matches on the hash code and then confirms with equals, so any other action,
                // even one with a colliding hash, returns without a refresh.
                switch (((String) obj).hashCode()) {
                    case 919150615:
                        if (!((String) obj).equals("user_info_changed")) {
                            return;
                        }
                        break;
                    case 187679796:
                        if (!((String) obj).equals("login_state_change")) {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // invalidateAll makes the binding re-read all its expressions, so the shown data
                // follows the change.
                UserInfoFragment.this.getBinding().invalidateAll();
            }
        }
    }

    static final KProperty[] bindingDelegate = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserInfoFragment.class), "binding", "getBinding()Lcom/obtatro/efaceboard/databinding/FragmentUserInfoBinding;"))};
    public UserInfoHandler handler = new UserInfoHandler(this);
    private final Lazy bindingLazy;
    private final int layoutResId;
    /**
     * Caches views by id for findViewById; created on first lookup and emptied with the view.
     */
    private HashMap viewCache;

    public static final View getRootView(UserInfoFragment fragment) {
        return fragment.getView();
    }

    /**
     * The first call runs BindingFactory against the current root view; every later call returns
     * that same binding for this fragment instance.
     */
    final UserInfoBinding getBinding() {
        Lazy lazy = this.bindingLazy;
        return (UserInfoBinding) lazy.getValue();
    }

    /**
     * Searches getView() once per id and caches the hit, so two calls for the same id search only
     * once. A cached null is searched again, and with no root view it returns null without
     * caching.
     */
    public final View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Run from onDestroyView so views from a torn-down hierarchy are never returned for a
     * recreated view.
     */
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    protected final void initView(Bundle bundle) {
        // getBinding needs getView() to be non-null here, because the binding is built from the
        // root view.
        UserInfoBinding binding = getBinding();
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        binding.setFragment(this);
        ChangeReceiver receiver = new ChangeReceiver();
        Context context = getContext();
        // Throws if the fragment is detached, before any receiver is registered.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        LifecycleBroadcastReceiver.registerWith(receiver, context, lifecycle);
    }

    /**
     * Uses the child fragment manager so the dialog belongs to this fragment, tagged with the
     * class name.
     */
    public final void showDialog() {
        new FirstLoginDialog().show(getChildFragmentManager(), getClass().getName());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume so the title comes back when this fragment returns; throws if there
        // is no activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        activity.setTitle(R.string.title_my_info);
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutResId;
    }

    public UserInfoFragment() {
        // Lazy initializer that binds UserInfoBinding to the root view on first use.
        final class BindingFactory extends Lambda implements Function0 {
            BindingFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return UserInfoBinding.bind(UserInfoFragment.getRootView(UserInfoFragment.this));
            }
        }
        this.bindingLazy = LazyKt.lazy(new BindingFactory());
        this.layoutResId = R.layout.fragment_user_info;
    }
}
