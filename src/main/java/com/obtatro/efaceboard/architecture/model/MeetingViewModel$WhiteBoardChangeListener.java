package com.obtatro.efaceboard.architecture.model;

import android.arch.lifecycle.MutableLiveData;

import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener$$CC;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java.util.Arrays;

/**
 * Whiteboard listener for one MeetingViewModel; only the page list and page number events update
 * the model, the rest keep the default behaviour.
 */
public final class MeetingViewModel$WhiteBoardChangeListener implements OnWhiteBoardChangeListener {
    final MeetingViewModel model;

    MeetingViewModel$WhiteBoardChangeListener(MeetingViewModel meetingViewModel) {
        this.model = meetingViewModel;
    }

    @Override
    public final void onEnterMagnifyMode() {
        OnWhiteBoardChangeListener$$CC.onEnterMagnifyMode(this);
    }

    @Override
    public final void onEnterSingleViewMode(WidgetInfo widgetInfo) {
        OnWhiteBoardChangeListener$$CC.onEnterSingleViewMode(this, widgetInfo);
    }

    @Override
    public final void onLeaveSingleViewMode() {
        OnWhiteBoardChangeListener$$CC.onLeaveSingleViewMode(this);
    }

    @Override
    public final void onLiveVideoClosed(String str) {
        OnWhiteBoardChangeListener$$CC.onLiveVideoClosed(this, str);
    }

    @Override
    public final void onPageList(WhiteBoardPageInfo[] whiteBoardPageInfoArr) {
        OnWhiteBoardChangeListener$$CC.onPageList(this, whiteBoardPageInfoArr);
        MutableLiveData<List<WhiteBoardPageInfo>> pageListLiveData = this.model.pageListLiveData;
        // The array is copied into a new ArrayList so later changes to it do not show in the
        // posted list.
        Collection collection = Arrays.asList(whiteBoardPageInfoArr);
        pageListLiveData.postValue(new ArrayList(collection));
    }

    @Override
    public final void onPageNumberChanged(int i, int i2) {
        // Updates the existing status in place when there is one, so other fields it holds are
        // kept.
        ChatStatus chatStatus = (ChatStatus) this.model.pageInfoLiveData.getValue();
        if (chatStatus == null) {
            chatStatus = new ChatStatus();
        }
        chatStatus.showPage = true;
        // Each change is announced with its own binding id right after the field is set; these ids
        // must match the generated binding ids.
        chatStatus.notifyPropertyChanged(15);
        chatStatus.currentPage = i;
        chatStatus.notifyPropertyChanged(6);
        chatStatus.totalPage = i2;
        chatStatus.notifyPropertyChanged(5);
        // Posted again even when the same object was changed, so observers of pageInfoLiveData are
        // notified.
        this.model.pageInfoLiveData.postValue(chatStatus);
    }

    @Override
    public final void onSaveFile(String str) {
        OnWhiteBoardChangeListener$$CC.onSaveFile(this, str);
    }

    @Override
    public final void onUserJoin(String str, String str2) {
        OnWhiteBoardChangeListener$$CC.onUserJoin(this, str, str2);
    }

    @Override
    public final void onUserLeave(String str, String str2) {
        OnWhiteBoardChangeListener$$CC.onUserLeave(this, str, str2);
    }

    @Override
    public final void onUserList(WhiteBoardUser[] whiteBoardUserArr) {
        OnWhiteBoardChangeListener$$CC.onUserList(this, whiteBoardUserArr);
    }

    @Override
    public final void onWidgetNumberChange(int i, int i2, boolean z) {
        OnWhiteBoardChangeListener$$CC.onWidgetNumberChange(this, i, i2, z);
    }
}
