/*
 * Wraps one alarm-time write as a Callable, which UpdateAlarmService passes to Single.fromCallable
 * on the io scheduler. Its call method has the service store the calendar's time on the alarm and
 * returns that same alarm object.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services;

import com.dortato.alarmamore.database.alarm.Alarm;

import java.util.Calendar;
import java.util.concurrent.Callable;

public final class AlarmUpdateCallable implements Callable<Alarm> {
    public final UpdateAlarmService service;
    public final Alarm alarm;
    public final Calendar calendar;

    public AlarmUpdateCallable(UpdateAlarmService service, Alarm alarm, Calendar calendar) {
        this.service = service;
        this.alarm = alarm;
        this.calendar = calendar;
    }

    @Override
    public final Alarm call() {
        // Runs on the thread that calls it, which in scheduleAlarm is an io worker, so the
        // database write stays off the main thread.
        service.updateAlarmTime(alarm, calendar);
        return alarm;
    }
}
