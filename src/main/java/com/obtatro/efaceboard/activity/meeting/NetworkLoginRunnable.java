/*
 * Runs on the UI thread after a whiteboard login succeeds: it hides the network banner and rejoins
 * the current room.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.architecture.model.RoomStateHandler;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;

final class NetworkLoginRunnable implements Runnable {
    final MeetingNetworkListener listener;

    NetworkLoginRunnable(MeetingNetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        View networkText = listener.activity.findViewById(R.id.network_text);
        if (networkText != null) {
            networkText.setVisibility(View.GONE);
        }
        MeetingViewModel workerModel = ViewModelProviders.of((FragmentActivity) listener.activity).get(MeetingViewModel.class);
        // There is no rejoin while the model is leaving or when it holds no room yet. The join
        // result goes to RoomStateHandler, not the JoinRoomHandler used for the first join.
        if (!workerModel.leaving) {
            Topic topic = workerModel.roomLiveData.getValue();
            if (topic != null) {
                TopicRepository.INSTANCE.joinTopic(topic.id, new RoomStateHandler(workerModel));
            }
        }
    }
}
