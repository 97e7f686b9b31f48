/*
 * Rx predicate, shared as a single INSTANCE, that keeps only the API results whose success flag is
 * true.
 */
package com.obtatro.efaceboard.architecture.model;

import io.reactivex.functions.Predicate;

import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;

final class SuccessResultFilter<T> implements Predicate {
    public static final SuccessResultFilter INSTANCE = new SuccessResultFilter<>();

    SuccessResultFilter() {
    }

    @Override
    public final boolean test(Object o1) {
        // The cast assumes each item is an ApiResult; any other type throws ClassCastException.
        ApiResponse apiResult = (ApiResult) o1;
        return apiResult.success;
    }
}
