package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Project;

/**
 * Repository listener receiving an action code and a project.
 */
final class ProjectUpdateCallback
  extends Lambda
  implements Function2
{
  final TopicInfoFragment fragment;
  
  ProjectUpdateCallback(TopicInfoFragment paramFragment)
  {
    super(2);
    fragment = paramFragment;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    int i = ((Number)paramObject1).intValue();
    Project localProject = (Project)paramObject2;
    Intrinsics.checkParameterIsNotNull(localProject, "project");
    // Only updates for this topic's project are handled; the action code is posted to the UI
    // thread unchanged.
    if (TopicInfoFragment.topicOf(fragment).projectId == localProject.id) {
      fragment.getActivity().runOnUiThread((Runnable)new ProjectUpdateRunnable(this, i));
    }
    return Unit.INSTANCE;
  }
}
