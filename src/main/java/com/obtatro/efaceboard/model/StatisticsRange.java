package com.obtatro.efaceboard.model;

/**
 * A range of a project's statistics: the week, counted from this one (-1 last, 1 next), and of the
 * topics ending in it the first to give and how many at most.
 */
public class StatisticsRange {
    public final int step;
    public final int start;
    public final int count;

    /**
     * Step 0 is this week. For example, step -1, start 0 and count 20 give the first 20 topics
     * ending last week.
     */
    public StatisticsRange(int step, int start, int count) {
        this.step = step;
        this.start = start;
        this.count = count;
    }
}
