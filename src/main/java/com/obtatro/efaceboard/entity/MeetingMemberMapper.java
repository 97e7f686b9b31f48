/*
 * Maps each contact to a new meeting member, keeping the list's order, and an empty list gives an
 * empty list. It is used as an RxJava function through one shared INSTANCE, as it holds no state.
 */
package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.model.Contact;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the members of a meeting from their contacts.
 */
public final class MeetingMemberMapper implements Function<List<Contact>, List<MeetingMember>> {
    public static final MeetingMemberMapper INSTANCE = new MeetingMemberMapper();

    @Override
    public List<MeetingMember> apply(List<Contact> contacts) {
        List<MeetingMember> members = new ArrayList<>();
        for (Contact contact : contacts) {
            members.add(new MeetingMember(contact));
        }
        return members;
    }
}
