/*
 * Carries out, on the UI thread, the action code that TopicChangeHandler received for this
 * screen's topic.
 */
package com.obtatro.efaceboard.activity.topic;

final class TopicActionRunnable implements Runnable {
   final TopicChangeHandler handler;
   final int action;

   TopicActionRunnable(TopicChangeHandler handler, int action) {
      this.handler = handler;
      this.action = action;
   }

   @Override
   public final void run() {
      // Code 1 reloads the member list, code 3 closes the screen, and code 2 or any other code
      // does nothing.
      switch(this.action) {
      case 1:
         CreateTopicSuccessActivity.reloadContacts(this.handler.activity);
         return;
      case 2:
      default:
         break;
      case 3:
         this.handler.activity.finish();
      }

   }
}
