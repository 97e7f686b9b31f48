package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.architecture.binding.MeetingMember;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Fills the members into the meeting's response.
 */
public final class UserListResponse$UserConsumer<T extends List<MeetingMember>> implements Consumer<T> {
    private final UserListResponse response;

    public UserListResponse$UserConsumer(UserListResponse response) {
        this.response = response;
    }

    @Override
    public void accept(T members) {
        response.members = members;
    }
}
