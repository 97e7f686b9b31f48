/*
 * Keeps the guide's four page indicators in step with the pager, and enters the app after repeated
 * settled scroll callbacks on the last page. The scroll callbacks share swipeCount: onPageScrolled
 * raises it, and onPageScrollStateChanged clears it whenever the pager goes idle. So the three
 * counts must come without an idle state between them.
 */
package com.obtatro.efaceboard.activity.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtatro.efaceboard.R;

public final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
   @Override
   public void onPageScrollStateChanged(int state) {
      // State 0 is ViewPager.SCROLL_STATE_IDLE.
      if(state == 0) {
         this.swipeCount = 0;
      }

   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Settled scroll callbacks on the last page are counted; the third one enters the app.
      if(position == 3 && positionOffsetPixels == 0) {
         ++this.swipeCount;

         // Checked only as the count moves, so enterApp runs once when it reaches 3.
         if(this.swipeCount == 3) {
            GuidePageActivity.enterApp(this.activity);
         }
      }

   }

   @Override
   public void onPageSelected(int position) {
      // All four indicators are cleared first, so exactly one is selected for positions 0 to 3 and
      // none for any other position.
      View indicator = this.activity.findCachedView(R.id.indicator_1);
      indicator.setSelected(false);
      indicator = this.activity.findCachedView(R.id.indicator_2);
      indicator.setSelected(false);
      indicator = this.activity.findCachedView(R.id.indicator_3);
      indicator.setSelected(false);
      indicator = this.activity.findCachedView(R.id.indicator_4);
      indicator.setSelected(false);
      switch(position) {
      case 0:
         indicator = this.activity.findCachedView(R.id.indicator_1);
         indicator.setSelected(true);
         break;
      case 1:
         indicator = this.activity.findCachedView(R.id.indicator_2);
         indicator.setSelected(true);
         break;
      case 2:
         indicator = this.activity.findCachedView(R.id.indicator_3);
         indicator.setSelected(true);
         break;
      case 3:
         indicator = this.activity.findCachedView(R.id.indicator_4);
         indicator.setSelected(true);
      }

   }

   private int swipeCount;
   /**
    * Held to reach enterApp and the cached indicator views.
    */
   final GuidePageActivity activity;

   GuidePageChangeListener(GuidePageActivity activity) {
      super();
      this.activity = activity;
   }
}
