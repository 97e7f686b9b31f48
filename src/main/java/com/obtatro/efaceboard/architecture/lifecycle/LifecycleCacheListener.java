/*
 * Detaches, under one tag, the listeners kept by the topic, project, department and contact
 * repositories and by ChatStore once an observed lifecycle is destroyed. The constructor
 * subscribes to the lifecycle right away, so creating the object is the only setup a caller needs.
 */
package com.obtatro.efaceboard.architecture.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.obtatro.efaceboard.repository.ChatStore;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

public final class LifecycleCacheListener implements LifecycleObserver {
    public final String tag;

    public LifecycleCacheListener(String TAG, Lifecycle lifecycle) {
        tag = TAG;
        // Adding the observer here is what makes the ON_DESTROY callback below fire; the tag must
        // be the same key the listeners were stored under.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        TopicRepository.getListeners().remove(tag);
        ProjectRepository.getListeners().remove(tag);
        DepartmentRepository.getListeners().remove(tag);
        ContactRepository.getListeners().remove(tag);
        ChatStore.getImListeners().remove(tag);
    }
}
