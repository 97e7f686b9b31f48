/*
 * Shows the network banner after a whiteboard disconnect; MeetingNetworkListener runs it on the UI
 * thread.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;

final class NetworkDisconnectRunnable implements Runnable {
    final MeetingNetworkListener listener;
    final int code;

    NetworkDisconnectRunnable(MeetingNetworkListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        TextView networkText = (TextView) listener.activity.findViewById(R.id.network_text);
        // Code 9 shows the server-overload prompt, and code 10 returns without changing the
        // banner. Any other code, for example 3, shows the reconnect prompt. If the layout has no
        // banner view, all text and visibility changes are skipped.
        switch (code) {
            case 9:
                if (networkText != null) {
                    networkText.setText(R.string.prompt_server_overload);
                    break;
                }
                break;
            case 10:
                return;
            default:
                if (networkText != null) {
                    networkText.setText(R.string.prompt_reconnect_network_now);
                    break;
                }
                break;
        }
        if (networkText != null) {
            // This line is skipped for code 10.
            networkText.setVisibility(View.VISIBLE);
        }
    }
}
