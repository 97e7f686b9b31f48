package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.efaceboard.util.BroadcastHelper;

/**
 * Opens the chat bound to the screen, only while the page info reports chat as enabled.
 */
final class ChatActionClickListener implements View.OnClickListener {
    final WhiteBoardChatFragment fragment;

    ChatActionClickListener(WhiteBoardChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Before any page info arrives the flag is false, so clicks do nothing.
        if (WhiteBoardChatFragment.getChatOpen(fragment)) {
            BroadcastHelper.send("open_chat");
        }
    }
}
