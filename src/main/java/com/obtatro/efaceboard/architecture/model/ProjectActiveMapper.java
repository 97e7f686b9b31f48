/*
 * Last mapping step of the meeting pipeline. From a (MeetingState, Project) pair it returns the
 * MeetingState, after setting projectActive to whether the project's status equals 1.
 */
package com.obtatro.efaceboard.architecture.model;

import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.model.Project;

import io.reactivex.functions.Function;

import kotlin.Pair;

final class ProjectActiveMapper<T, R> implements Function<T, R> {
    public static final ProjectActiveMapper INSTANCE = new ProjectActiveMapper<>();

    ProjectActiveMapper() {
    }

    @Override
    public final Object apply(Object o1) {
        Pair pair = (Pair) o1;
        // When there is no project, projectActive keeps whatever value it already had.
        if (pair.getSecond() != null)
            ((MeetingState) pair.getFirst()).projectActive = ((Project) pair.getSecond()).status == 1;
        return (MeetingState) pair.getFirst();
    }
}
