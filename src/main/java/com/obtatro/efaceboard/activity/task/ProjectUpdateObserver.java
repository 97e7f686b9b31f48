/*
 * Listens for project changes on behalf of one TaskListActivity: it receives an action code and a
 * project, and when the project's id matches the one that activity shows, it posts a
 * ProjectUpdateRunnable to the UI thread to act on the code.
 */
package com.obtatro.efaceboard.activity.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Project;

//当前页面的观察者
final class ProjectUpdateObserver extends Lambda implements Function2 {
   final TaskListActivity activity;

   ProjectUpdateObserver(TaskListActivity activity) {
      super(2);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object actionValue, Object projectValue) {
      int action = ((Number)actionValue).intValue();
      Project project = (Project)projectValue;
      Intrinsics.checkParameterIsNotNull(project, "project");
      if(TaskListActivity.getProjectIdFrom(this.activity) == project.id){
         //在主线程中调用
         this.activity.runOnUiThread((Runnable)(new ProjectUpdateRunnable(this, action)));
      }
      // Function2 requires a return value, so Unit.INSTANCE is returned since the call carries no
      // result.
      return Unit.INSTANCE;
   }
}
