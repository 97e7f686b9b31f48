/*
 * Second step of the meeting pipeline: it takes a pair whose second item is a Topic. It returns an
 * Observable that zips the unchanged first item with the project fetched for that topic's
 * projectId.
 */
package com.obtatro.efaceboard.architecture.model;

import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.model.Topic;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Observables;

import kotlin.Pair;

final class TopicProjectMapper<T, R> implements Function {
    public static final TopicProjectMapper INSTANCE = new TopicProjectMapper<>();

    TopicProjectMapper() {
    }

    @Override
    public final Object apply(Object o1) {
        Pair pair = (Pair) o1;
        return Observables.INSTANCE.zip(Observable.just(pair.getFirst()), ProjectRepository.fetchProject(((Topic) pair.getSecond()).projectId));
    }
}
