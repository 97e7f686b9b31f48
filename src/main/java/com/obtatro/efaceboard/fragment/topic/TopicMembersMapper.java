package com.obtatro.efaceboard.fragment.topic;

import kotlin.jvm.internal.Intrinsics;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;

import io.reactivex.functions.Function;

import java.util.Collection;

/**
 * Maps a loaded project to an observable of its member contacts, for the flatMap in
 * openMemberPicker. The project must be non-null.
 */
final class TopicMembersMapper<T, R>
  implements Function
{
  public static final TopicMembersMapper INSTANCE = new TopicMembersMapper<>();
  
  @Override
  public final Object apply(Object value)
  {
    Project localProject = (Project)value;
    Intrinsics.checkParameterIsNotNull(localProject, "it");
    ContactRepository contactRepository = ContactRepository.INSTANCE;
    return contactRepository.getContacts((Collection)localProject.memberIds);
  }
}
