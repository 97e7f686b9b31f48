/*
 * Turns a fetched project into the contact lookup for its memberIds, which lets openRemoveMembers
 * chain the project fetch into a contact fetch with flatMap. The single shared instance holds no
 * state.
 */
package com.obtatro.efaceboard.fragment.project;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;

import io.reactivex.functions.Function;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

final class MemberIdsMapper<T, R> implements Function {
    public static final MemberIdsMapper INSTANCE = new MemberIdsMapper<>();

    @Override
    public final Object apply(Object value) {
        Project project = (Project) value;
        Intrinsics.checkParameterIsNotNull(project, "it");
        return ContactRepository.getContacts((Collection) project.memberIds);
    }
}
