/*
 * Runs a topic event on the UI thread: type 1 refreshes the binding and the executor list, type 3
 * closes the activity, and other types do nothing.
 */
package com.obtatro.efaceboard.activity.task;

final class TopicUpdateRunnable implements Runnable {
    final TopicUpdateHandler handler;
    final int type;

    TopicUpdateRunnable(TopicUpdateHandler handler, int type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public final void run() {
        int updateType = type;
        if (updateType != 1) {
            if (updateType != 3) {
                return;
            }
            handler.activity.finish();
            return;
        }
        // invalidateAll makes the binding rebind all its views from the changed topic, and then
        // the adapter is set again.
        TaskInfoActivity.getBinding(handler.activity).invalidateAll();
        TaskInfoActivity.setupRecyclerView(handler.activity);
    }
}
