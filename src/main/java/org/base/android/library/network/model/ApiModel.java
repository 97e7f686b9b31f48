package org.base.android.library.network.model;

/**
 * Root of the results that a request hands to its ResponseCallback.
 *
 * @param <P> the type of the request's parameters
 * @param <R> the type of the result's data
 */
public class ApiModel<P, R> {
}
