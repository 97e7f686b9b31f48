/*
 * Kotlin one-argument callback that passes a received Topic to MeetingViewModel.onRoomInfo for the
 * held model. A null argument is ignored, and the result is always Unit.
 */
package com.obtatro.efaceboard.architecture.model;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class JoinRoomHandler extends Lambda implements Function1 {
    final MeetingViewModel model;

    public JoinRoomHandler(MeetingViewModel meetingViewModel) {
        super(1);
        this.model = meetingViewModel;
    }

    @Override
    public final Object invoke(Object topic) {
        if (topic != null)
            MeetingViewModel.onRoomInfo(this.model, (Topic) topic);
        return Unit.INSTANCE;
    }
}
