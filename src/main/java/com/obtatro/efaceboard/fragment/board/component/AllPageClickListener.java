/*
 * Opens an AllPageDialog through the owning fragment's fragment manager on click, tagged with the
 * fragment's listener key, but only while the fragment reports itself enabled.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

final class AllPageClickListener implements View.OnClickListener {
  final WhiteBoardTopFragment fragment;

  AllPageClickListener(WhiteBoardTopFragment whiteBoardTopFragment) {
    this.fragment = whiteBoardTopFragment;
  }

  @Override
  public final void onClick(View view) {
    if (WhiteBoardTopFragment.isEnabled(fragment)) {
      new AllPageDialog().show(fragment.getFragmentManager(), WhiteBoardTopFragment.uniqueTagOf(fragment));
    }
  }
}
