package com.obtatro.efaceboard.architecture.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.IntentFilter;

import org.base.android.library.core.receiver.BaseBroadcastReceiver;

/**
 * Receiver whose registration is tied to a Lifecycle: it adds itself as an observer and, on
 * ON_DESTROY, runs onUnregister and unregisters from the context it was registered with.
 */
public abstract class LifecycleBroadcastReceiver extends BaseBroadcastReceiver implements LifecycleObserver {
    private Context context;
    private boolean isRegistered;

    /**
     * Registers the receiver with the context until the lifecycle ends.
     */
    public static void registerWith(LifecycleBroadcastReceiver rcv, Context context, Lifecycle lifecycle) {
        rcv.register(context, lifecycle, true);
    }

    /** Registers this receiver with the context until the lifecycle ends. */
    public final void registerWith(Context context, Lifecycle lifecycle) {
        register(context, lifecycle, true);
    }

    /** Registers this receiver with the context, if register is true, until the lifecycle ends. */
    public final void registerWith(Context context, Lifecycle lifecycle, boolean register) {
        register(context, lifecycle, register);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        onUnregister(context);

        // Unregistering a receiver that was never registered throws, so this runs only when
        // register actually registered it.
        if (isRegistered && context != null)
            context.unregisterReceiver(this);
    }

    public final void register(Context context, Lifecycle lifecycle, boolean autoUnregister) {
        // The flag records whether registerReceiver was called, which is what onDestroy checks
        // before unregistering.
        isRegistered = autoUnregister;
        this.context = context;
        onRegister(context);
        if (autoUnregister) {
            context.registerReceiver(this, createIntentFilter());
        }
        // Added last, so ON_DESTROY can only arrive after context and isRegistered are set.
        lifecycle.addObserver(this);
    }

    @Override
    protected abstract void createIntentFilter(IntentFilter intentFilter);
}
