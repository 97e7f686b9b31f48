package org.base.android.library.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that names its own actions: createIntentFilter() builds the filter that a subclass
 * fills in createIntentFilter(IntentFilter); onRegister and onUnregister run as it is registered and
 * unregistered.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /** Adds the actions that the receiver listens to. */
    protected abstract void createIntentFilter(IntentFilter filter);

    /**
     * Builds a new filter on each call, filled in by the subclass's overload.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        createIntentFilter(filter);
        return filter;
    }

    protected void onRegister(Context context) {
    }

    protected void onUnregister(Context context) {
    }

    /** Unregisters the receiver from the context that it was registered with. */
    public void unregister(Context context) {
        // onUnregister runs while the receiver is still registered. unregisterReceiver throws if
        // this context never registered it.
        onUnregister(context);
        context.unregisterReceiver(this);
    }
}
