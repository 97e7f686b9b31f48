package org.base.android.library.network.model.result;

/**
 * The result that every request delivers: the status and the reply's data.
 */
public class ApiResult<P, R> extends ApiResponse<P, R> {
    /**
     * Set only when success is true and the reply held non-null data.
     */
    public R data;
}
