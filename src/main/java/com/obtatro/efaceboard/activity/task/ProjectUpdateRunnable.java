/*
 * Runs on the UI thread to apply one project-change action to the observer's activity.
 */
package com.obtatro.efaceboard.activity.task;

final class ProjectUpdateRunnable implements Runnable{
   ProjectUpdateRunnable(ProjectUpdateObserver observer, int action){
      this.observer = observer;
      this.action = action;
   }

   @Override
   public final void run() {
      // Action 1 reloads the title from the project, 3 closes the screen, and any other code does
      // nothing.
      switch(this.action) {
         case 1: {
            TaskListActivity.refreshTitle(this.observer.activity);
            break;
         }
         case 3: {
            this.observer.activity.finish();
            break;
         }
      }
   }

   final int action;

   final ProjectUpdateObserver observer;
}
