package com.obtatro.efaceboard.model;

import android.databinding.BaseObservable;

/**
 * What a project's dashboard shows: the project and its topics counted by status, with the values
 * of its progress chart (completed, doing, overdue, pending).
 */
public class ProjectViewModel extends BaseObservable {
    public final Project project;
    public int topicCount;
    public int completedCount;
    public int pendingCount;
    public int overdueCount;
    public int doingCount;
    /**
     * Holds completed, doing, overdue and pending, in that order. All are 0 until set.
     */
    public int[] progressValues = new int[4];

    public ProjectViewModel(Project project) {
        this.project = project;
    }
}
