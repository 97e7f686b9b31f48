package com.obtatro.efaceboard.model;

import android.databinding.BaseObservable;

import com.obtatro.efaceboard.im.model.ImMessage;

/**
 * The topic whose chat a dashboard shows, with that chat's latest message, or null.
 */
public class SelectedTopic extends BaseObservable {
    public final Topic topic;
    public ImMessage chat;

    public SelectedTopic(Topic topic) {
        this.topic = topic;
    }

    public void setChat(ImMessage chat) {
        this.chat = chat;
        // notifyChange refreshes every binding on this object, not just the chat.
        notifyChange();
    }
}
