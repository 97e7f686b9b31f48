/*
 * Fills a ShareManager.ShareConfig for the user info screen by pointing its rootView at the
 * fragment's current view.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.function.third.ShareManager;

public final class ShareConfigInitializer extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public ShareConfigInitializer(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ShareManager.ShareConfig shareConfig = (ShareManager.ShareConfig) obj;
        Intrinsics.checkParameterIsNotNull(shareConfig, "$receiver");
        // getRootView returns the fragment's view, which is null before the view is created or
        // after it is destroyed, so rootView can be null at those times.
        shareConfig.rootView = UserInfoFragment.getRootView(this.fragment);
        return Unit.INSTANCE;
    }
}
