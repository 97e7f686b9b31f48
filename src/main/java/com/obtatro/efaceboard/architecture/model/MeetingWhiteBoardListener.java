/*
 * Whiteboard event listener bound to one MeetingViewModel; onRoomInfo registers it under the
 * model's tag. Only page events reach the model: the page list goes to pageListLiveData and page
 * numbers go to pageInfoLiveData. Every other callback just runs the interface's default.
 */
package com.obtatro.efaceboard.architecture.model;

import android.arch.lifecycle.MutableLiveData;

import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

import java.util.Arrays;

public final class MeetingWhiteBoardListener implements OnWhiteBoardChangeListener {
    final MeetingViewModel model;

    MeetingWhiteBoardListener(MeetingViewModel meetingViewModel) {
        this.model = meetingViewModel;
    }

    @Override
    public final void onEnterMagnifyMode() {
        // Forwarding to the interface default keeps its behaviour. Nothing in the model changes
        // for this callback or for the other forwarding callbacks.
        OnWhiteBoardChangeListener.super.onEnterMagnifyMode();
    }

    @Override
    public final void onEnterSingleViewMode(WidgetInfo widgetInfo) {
        OnWhiteBoardChangeListener.super.onEnterSingleViewMode(widgetInfo);
    }

    @Override
    public final void onLeaveSingleViewMode() {
        OnWhiteBoardChangeListener.super.onLeaveSingleViewMode();
    }

    @Override
    public final void onLiveVideoClosed(String streamId) {
        OnWhiteBoardChangeListener.super.onLiveVideoClosed(streamId);
    }

    @Override
    public final void onPageList(WhiteBoardPageInfo[] pages) {
        OnWhiteBoardChangeListener.super.onPageList(pages);
        MutableLiveData<List<WhiteBoardPageInfo>> pageListLiveData = this.model.pageListLiveData;
        // The array is copied into a new ArrayList, so later writes to the array do not reach
        // observers. postValue lets the callback run on any thread.
        pageListLiveData.postValue(new ArrayList(Arrays.asList(pages)));
    }

    @Override
    public final void onPageNumberChanged(int current, int all) {
        // The ChatStatus already held is updated in place and posted again; a new one is made only
        // when none is held yet. Example: onPageNumberChanged(2, 10) leaves showPage true,
        // currentPage 2 and totalPage 10.
        ChatStatus chatStatus = (ChatStatus) this.model.pageInfoLiveData.getValue();
        if (chatStatus == null) {
            chatStatus = new ChatStatus();
        }
        chatStatus.showPage = true;
        // Each field write is followed by its own notifyPropertyChanged call, so listeners of that
        // property are told of the change.
        chatStatus.notifyPropertyChanged(15);
        chatStatus.currentPage = current;
        chatStatus.notifyPropertyChanged(6);
        chatStatus.totalPage = all;
        chatStatus.notifyPropertyChanged(5);
        this.model.pageInfoLiveData.postValue(chatStatus);
    }

    @Override
    public final void onSaveFile(String path) {
        OnWhiteBoardChangeListener.super.onSaveFile(path);
    }

    @Override
    public final void onUserJoin(String accountId, String sessionId) {
        OnWhiteBoardChangeListener.super.onUserJoin(accountId, sessionId);
    }

    @Override
    public final void onUserLeave(String accountId, String sessionId) {
        OnWhiteBoardChangeListener.super.onUserLeave(accountId, sessionId);
    }

    @Override
    public final void onUserList(WhiteBoardUser[] users) {
        OnWhiteBoardChangeListener.super.onUserList(users);
    }

    @Override
    public final void onWidgetNumberChange(int current, int all, boolean isFlip) {
        OnWhiteBoardChangeListener.super.onWidgetNumberChange(current, all, isFlip);
    }
}
