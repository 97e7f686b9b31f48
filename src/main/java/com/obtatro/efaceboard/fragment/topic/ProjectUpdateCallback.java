/*
 * Listener that TopicInfoFragment.initData registers in ProjectRepository and onDestroy removes.
 * It receives an action code and a project. Only for the project of the fragment's topic does it
 * post a ProjectUpdateRunnable to the UI thread to carry out the action.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Project;

final class ProjectUpdateCallback
  extends Lambda
  implements Function2
{
  final TopicInfoFragment fragment;
  
  ProjectUpdateCallback(TopicInfoFragment fragment)
  {
    super(2);
    this.fragment = fragment;
  }
  
  @Override
  public final Object invoke(Object first, Object second)
  {
    int i = ((Number)first).intValue();
    Project localProject = (Project)second;
    Intrinsics.checkParameterIsNotNull(localProject, "project");
    if (TopicInfoFragment.topicOf(fragment).projectId == localProject.id) {
      fragment.getActivity().runOnUiThread((Runnable)new ProjectUpdateRunnable(this, i));
    }
    return Unit.INSTANCE;
  }
}
