package com.obtatro.efaceboard.architecture.model;

import io.reactivex.functions.Predicate;

import org.common.android.library.core.model.result.ApiResponse;
import org.common.android.library.core.model.result.ApiResult;

/**
 * Lets through only API results whose success flag is set.
 */
final class MeetingViewModel$EnabledFilter<T> implements Predicate {
    public static final MeetingViewModel$EnabledFilter INSTANCE = new MeetingViewModel$EnabledFilter<>();

    MeetingViewModel$EnabledFilter() {
    }

    @Override
    public final boolean test(Object o1) {
        ApiResponse apiResult = (ApiResult) o1;
        return apiResult.success;
    }
}
