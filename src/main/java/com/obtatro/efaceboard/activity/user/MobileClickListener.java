/*
 * Click handler for the mobile row of BindBothActivity. It opens BindMobileActivity from that
 * activity through Anko, passing an empty extras array.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

final class MobileClickListener implements View.OnClickListener {

   MobileClickListener(BindBothActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AnkoInternals.internalStartActivity(this.activity, BindMobileActivity.class, new Pair[0]);
   }

   final BindBothActivity activity;
}
