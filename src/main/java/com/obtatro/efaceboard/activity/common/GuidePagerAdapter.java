/*
 * Supplies the guide pager with four pages. Each page is a fresh ImageView showing one guide
 * image, added to the container when created and removed when destroyed.
 */
package com.obtatro.efaceboard.activity.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

public final class GuidePagerAdapter extends PagerAdapter {
   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      ImageView imageView = new ImageView((Context)this.activity);
      // A position outside 0 to 3 would get an ImageView with no image; getCount keeps the pager
      // within that range.
      switch(position) {
      case 0:
         imageView.setImageResource(R.mipmap.guide_1);
         break;
      case 1:
         imageView.setImageResource(R.mipmap.guide_2);
         break;
      case 2:
         imageView.setImageResource(R.mipmap.guide_3);
         break;
      case 3:
         imageView.setImageResource(R.mipmap.guide_4);
      }

      container.addView(imageView);
      return imageView;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object any) {
      if(any instanceof View) {
         container.removeView((View)any);
      }

   }

   @Override
   public boolean isViewFromObject(View view, Object any) {
      // The page object returned by instantiateItem is the view itself, so a page matches when the
      // two are equal; areEqual also accepts nulls.
      return Intrinsics.areEqual(view, any);
   }

   @Override
   public int getCount() {
      return 4;
   }

   final GuidePageActivity activity;

   GuidePagerAdapter(GuidePageActivity activity) {
      super();
      this.activity = activity;
   }
}
