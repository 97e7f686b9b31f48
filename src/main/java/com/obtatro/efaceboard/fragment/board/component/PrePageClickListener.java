/*
 * Click handler that passes whiteboard command 7 to WhiteBoardAPI and does nothing while the
 * owning fragment is not enabled, a flag set by its page-info observer.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class PrePageClickListener implements View.OnClickListener {
  final WhiteBoardTopFragment fragment;

  PrePageClickListener(WhiteBoardTopFragment whiteBoardTopFragment) {
    this.fragment = whiteBoardTopFragment;
  }

  @Override
  public final void onClick(View view) {
    if (WhiteBoardTopFragment.isEnabled(fragment)) {
      WhiteBoardAPI.boardCommand(7);
    }
  }
}
