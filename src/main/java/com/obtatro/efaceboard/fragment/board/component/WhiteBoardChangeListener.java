/*
 * Receives whiteboard change callbacks for one WhiteBoardTopFragment and toggles that fragment's
 * content view. The view is hidden when single-view mode starts and shown again when it ends.
 * Every other callback only defers to the interface's default method, so page, user, file and
 * magnify events add no behaviour here. The fragment registers an instance under its listener key
 * in initView and removes it in onDestroy.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

public final class WhiteBoardChangeListener implements OnWhiteBoardChangeListener {
  final WhiteBoardTopFragment fragment;

  /**
   * Package-private, so instances are created only inside this package, and each is bound to the
   * fragment whose view it toggles.
   */
  WhiteBoardChangeListener(WhiteBoardTopFragment whiteBoardTopFragment) {
    this.fragment = whiteBoardTopFragment;
  }

  @Override
  public final void onEnterMagnifyMode() {
    OnWhiteBoardChangeListener.super.onEnterMagnifyMode();
  }

  @Override
  public final void onWidgetNumberChange(int current, int all, boolean isFlip) {
    OnWhiteBoardChangeListener.super.onWidgetNumberChange(current, all, isFlip);
  }

  @Override
  public final void onLiveVideoClosed(String streamId) {
    OnWhiteBoardChangeListener.super.onLiveVideoClosed(streamId);
  }

  @Override
  public final void onEnterSingleViewMode(WidgetInfo widgetInfo) {
    // Throws when the widget info is null before any view is touched; the info is not otherwise
    // used.
    Intrinsics.checkParameterIsNotNull(widgetInfo, "info");
    // GONE rather than INVISIBLE, so the content view also gives up its layout space while
    // single-view mode lasts.
    WhiteBoardTopFragment.contentViewOf(this.fragment).setVisibility(View.GONE);
  }

  @Override
  public final void onSaveFile(String path) {
    OnWhiteBoardChangeListener.super.onSaveFile(path);
  }

  @Override
  public final void onLeaveSingleViewMode() {
    // Restores the view hidden in onEnterSingleViewMode.
    WhiteBoardTopFragment.contentViewOf(this.fragment).setVisibility(View.VISIBLE);
  }

  @Override
  public final void onPageNumberChanged(int current, int all) {
    OnWhiteBoardChangeListener.super.onPageNumberChanged(current, all);
  }

  @Override
  public final void onPageList(WhiteBoardPageInfo[] pages) {
    OnWhiteBoardChangeListener.super.onPageList(pages);
  }

  @Override
  public final void onUserList(WhiteBoardUser[] users) {
    OnWhiteBoardChangeListener.super.onUserList(users);
  }

  @Override
  public final void onUserLeave(String accountId, String sessionId) {
    OnWhiteBoardChangeListener.super.onUserLeave(accountId, sessionId);
  }

  @Override
  public final void onUserJoin(String accountId, String sessionId) {
    OnWhiteBoardChangeListener.super.onUserJoin(accountId, sessionId);
  }
}
