/*
 * Shows the week statistics layout with a toolbar whose title picks last, this or next week from
 * the intent extra statistics_step_tag, plus a lookup that caches views by id.
 */
package com.obtatro.efaceboard.activity.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class WeekStatisticsActivity extends BaseActivity {

   @Override
   protected final void initView(Bundle savedInstanceState) {
      int stepTag = getIntent().getIntExtra("statistics_step_tag", 0);
      int layoutString = R.string.this_week;
      // A step of -1 gives last_week and 1 gives next_week; any other value, including 0 when the
      // extra is absent, keeps this_week.
      switch (stepTag) {
         case -1:
            layoutString = R.string.last_week;
            break;
         case 1:
            layoutString = R.string.next_week;
            break;
      }
      ToolbarHelper.initToolbar((AppCompatActivity) this, layoutString, false, true);
   }

   private final int layoutId = R.layout.activity_week_statistics;
   private HashMap viewCache;

   @Override
   protected final int getLayoutId() {
      return this.layoutId;
   }

   @Override
   public final View findCachedView(int id) {
      // The map is made on first lookup; views found are reused, and a null result is searched
      // again next time.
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
