/*
 * Turns a fetched project into one Observable that pairs its member contacts with its departments,
 * for the flatMap in selectExecutors.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Observables;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class ExecutorZipFunction<T, R> implements Function {
    public static final ExecutorZipFunction INSTANCE = new ExecutorZipFunction<>();

    @Override
    public final Object apply(Object value) {
        Project project = (Project) value;
        Intrinsics.checkParameterIsNotNull(project, "it");
        Observables observables = Observables.INSTANCE;
        Observable<List<Contact>> contacts = ContactRepository.getContacts((Collection) project.memberIds);
        // Observables.zip emits a Pair for each matching pair of emissions from the two sources,
        // with contacts first and departments second.
        return observables.zip(contacts, DepartmentRepository.getDepartments((Collection) project.departmentIds));
    }
}
