/*
 * Singleton Kotlin lambda that creates the SelectContactAdapter behind SelectPassPeopleActivity's
 * lazy adapter, so the adapter is built on first use rather than when the activity is constructed.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.efaceboard.adapter.SelectContactAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ModelFactory extends Lambda implements Function0 {
    public static final ModelFactory INSTANCE = new ModelFactory();

    @Override
    public final SelectContactAdapter invoke() {
        return new SelectContactAdapter();
    }

    ModelFactory() {
        super(0);
    }
}
