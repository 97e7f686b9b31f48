/*
 * Stores the mapped members in the response. It then copies each member's rights, online, host and
 * application state from the backend user with the same id.
 */
package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.architecture.binding.MeetingMember;

import io.reactivex.functions.Consumer;

import com.obtatro.efaceboard.entity.MemberRights;

import java.util.List;

/**
 * Fills the members into the meeting's response, each with their state in it.
 */
public final class MeetingMembersConsumer<T extends List<MeetingMember>> implements Consumer<T> {
    private final UserListResponse response;

    public MeetingMembersConsumer(UserListResponse response) {
        this.response = response;
    }

    @Override
    public void accept(T members) {
        response.members = members;
        // Every member is checked against every user. A member with no match keeps its fields as
        // they were, and if several users share an id, the last one wins.
        for (MeetingMember member : members) {
            for (ContactItem user : response.users) {
                if (user.userId.equals(member.userId)) {
                    member.rights = new MemberRights(user.rights);
                    member.online = user.online;
                    member.isHost = user.isHost;
                    member.applyId = user.applyId;
                    member.setApplying(user.isApplying);
                }
            }
        }
    }
}
