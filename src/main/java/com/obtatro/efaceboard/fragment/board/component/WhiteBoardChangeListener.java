package com.obtatro.efaceboard.fragment.board.component;

import kotlin.jvm.internal.Intrinsics;

import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener$$CC;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

/**
 * Hides the whole top bar while the board is in single-view mode and shows it again on leaving.
 * All other events go to the interface's default handlers.
 */
public final class WhiteBoardChangeListener implements OnWhiteBoardChangeListener {
  final WhiteBoardTopFragment fragment;

  WhiteBoardChangeListener(WhiteBoardTopFragment whiteBoardTopFragment) {
    this.fragment = whiteBoardTopFragment;
  }

  @Override
  public final void onEnterMagnifyMode() {
    OnWhiteBoardChangeListener$$CC.onEnterMagnifyMode(this);
  }

  @Override
  public final void onWidgetNumberChange(int i, int i2, boolean z) {
    OnWhiteBoardChangeListener$$CC.onWidgetNumberChange(this, i, i2, z);
  }

  @Override
  public final void onLiveVideoClosed(String str) {
    OnWhiteBoardChangeListener$$CC.onLiveVideoClosed(this, str);
  }

  @Override
  public final void onEnterSingleViewMode(WidgetInfo widgetInfo) {
    // The info argument must not be null. Only its presence is checked and its contents are
    // otherwise unused.
    Intrinsics.checkParameterIsNotNull(widgetInfo, "info");
    // Sets GONE, so the bar takes no space while a single widget is shown.
    WhiteBoardTopFragment.contentViewOf(this.fragment).setVisibility(8);
  }

  @Override
  public final void onSaveFile(String str) {
    OnWhiteBoardChangeListener$$CC.onSaveFile(this, str);
  }

  @Override
  public final void onLeaveSingleViewMode() {
    // Restores VISIBLE unconditionally, whatever visibility the bar had before entering
    // single-view mode.
    WhiteBoardTopFragment.contentViewOf(this.fragment).setVisibility(0);
  }

  @Override
  public final void onPageNumberChanged(int i, int i2) {
    OnWhiteBoardChangeListener$$CC.onPageNumberChanged(this, i, i2);
  }

  @Override
  public final void onPageList(WhiteBoardPageInfo[] whiteBoardPageInfoArr) {
    OnWhiteBoardChangeListener$$CC.onPageList(this, whiteBoardPageInfoArr);
  }

  @Override
  public final void onUserList(WhiteBoardUser[] whiteBoardUserArr) {
    OnWhiteBoardChangeListener$$CC.onUserList(this, whiteBoardUserArr);
  }

  @Override
  public final void onUserLeave(String str, String str2) {
    OnWhiteBoardChangeListener$$CC.onUserLeave(this, str, str2);
  }

  @Override
  public final void onUserJoin(String str, String str2) {
    OnWhiteBoardChangeListener$$CC.onUserJoin(this, str, str2);
  }
}
