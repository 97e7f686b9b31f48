package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.architecture.binding.MeetingState;

import io.reactivex.functions.Function;

/**
 * Gives the meeting of the response, once its members are filled in.
 */
public final class ResponseMeetingMapper<T> implements Function<T, MeetingState> {
    private final UserListResponse response;

    public ResponseMeetingMapper(UserListResponse response) {
        this.response = response;
    }

    @Override
    public MeetingState apply(T members) {
        // The incoming value is ignored. The state is read from the shared response, so its
        // members are the ones filled in so far.
        return response.toMeetingState();
    }
}
