/*
 * Gets the result model that a request hands back when it finishes.
 */
package org.base.android.library.network.work;

import org.base.android.library.network.model.ApiModel;

/**
 * Receives a request's result.
 */
public interface ResponseCallback<M extends ApiModel<?, ?>> {
    void onResult(M model);
}
