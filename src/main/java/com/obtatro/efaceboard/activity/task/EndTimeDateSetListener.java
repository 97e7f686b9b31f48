/*
 * Date-set handler of the end-time picker. It turns the chosen date into a millisecond timestamp
 * at 23:59:00 of that day, or into 0 when the date is zero, and saves it through
 * TaskInfoActivity.saveEndTime.
 */
package com.obtatro.efaceboard.activity.task;

import android.widget.DatePicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EndTimeDateSetListener extends Lambda implements Function6 {
    final TaskInfoActivity activity;
    /**
     * Created in initView and reused for every pick, so each pick overwrites its fields.
     */
    final Calendar calendar;

    EndTimeDateSetListener(TaskInfoActivity activity, Calendar calendar) {
        super(6);
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final Object invoke(Object view, Object yearValue, Object monthValue, Object dayValue, Object hourValue,
            Object minuteValue) {
        DatePicker picker = (DatePicker) view;
        int year = ((Number) yearValue).intValue();
        int month = ((Number) monthValue).intValue();
        int day = ((Number) dayValue).intValue();
        ((Number) hourValue).intValue();
        ((Number) minuteValue).intValue();
        // The hour and minute values above are unboxed but not used, so the end time always falls
        // at 23:59.
        Intrinsics.checkParameterIsNotNull(picker, "<anonymous parameter 0>");
        long timeInMillis;
        // a zero date means the end time was cleared
        if (year != 0 && day != 0) {
            // Calendar.set with these six fields leaves the millisecond field at whatever value
            // the calendar already held.
            calendar.set(year, month, day, 23, 59, 0);
            Calendar endCalendar = calendar;
            Intrinsics.checkExpressionValueIsNotNull(endCalendar, "calendar");
            timeInMillis = endCalendar.getTimeInMillis();
        } else {
            // 0 is the value that initView and EndTimeSaveCallback treat as no end time.
            timeInMillis = 0L;
        }
        // The topic and label change only in EndTimeSaveCallback, after the request succeeds.
        TaskInfoActivity.saveEndTime(activity, timeInMillis);
        return Unit.INSTANCE;
    }
}
