/*
 * Shows the activity_plan_finish layout with a toolbar titled by title_plan_finish, set up through
 * ToolbarHelper when the base class calls initView, and offers a lookup that caches views by id.
 */
package com.obtatro.efaceboard.activity.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class FinishedTaskListActivity extends BaseActivity {

   @Override
   protected final void initView(Bundle savedInstanceState) {
      ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_plan_finish, false, true);
   }

   private final int layoutId = R.layout.activity_plan_finish;
   private HashMap viewCache;

   @Override
   protected final int getLayoutId() {
      return this.layoutId;
   }

   /**
    * Builds the map on first use, then returns a cached view or calls findViewById and stores its
    * result; a missing id stores null, which reads as a miss, so that id is searched again on
    * every call.
    */
   @Override
   public final View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View result;
      // noinspection SuspiciousMethodCalls
      View cached = (View) this.viewCache.get(id);
      View found;
      if (cached == null) {
         found = this.findViewById(id);
         result = found;
         // noinspection unchecked
         this.viewCache.put(id, found);
         return result;
      }
      result = cached;
      return result;
   }
}
