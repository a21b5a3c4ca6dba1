package com.dortato.alarmamore.ui.sleep;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.j_2;

import com.evernote.android.job.Job;
import com.evernote.android.job.g_2;
import com.evernote.android.job.i_2;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.helpers.AlarmUtils;
import com.dortato.alarmamore.ui.MainActivity;

import java.util.Calendar;
import java.util.Random;

/**
 * Posts a bedtime notification with a random advice line at the chosen time, then applies the
 * default alarm time.
 */
public class SleepBedtimeJob extends Job {
	private static final String TAG = "SLEEP_BEDTIME_TAG";

	public static void cancelSleepBedtimeJob() {
		g_2.t().e(TAG);
	}

	public static void scheduleSleepBedtime(int hour, int minute) {
		cancelSleepBedtimeJob();

		Calendar currentTime = DateUtils.currentCalendar();
		Calendar bedtime = DateUtils.startOfToday();
		bedtime.set(Calendar.HOUR_OF_DAY, hour);
		bedtime.set(Calendar.MINUTE, minute);
		// A bedtime already passed today is moved to tomorrow
		if (bedtime.compareTo(currentTime) <= 0) {
			bedtime.add(Calendar.DAY_OF_YEAR, 1);
		}
		// The delay is in ms from now. At 23:00 with a bedtime of 22:30, the bedtime moves to
		// tomorrow and the delay is 23.5 h = 84,600,000 ms. A bedtime equal to now also moves a
		// day.
		long timeInMillis = bedtime.getTimeInMillis() - currentTime.getTimeInMillis();

		i_2.d request = new i_2.d(SleepBedtimeJob.TAG);
		request.x(timeInMillis);
		request.v().I();
	}

	private void showSleepNotification() {
		// The array must hold at least one entry, because nextInt(length) picks an index in [0,
		// length).
		String[] advice = c().getResources().getStringArray(R.array.sleep_notify_advice);
		Random random = new Random();

		j_2 manager = j_2.d(c());
		Intent intent = new Intent(c(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(c(), 90909, intent, 0);
		androidx.core.app.g_2.e_2 notifBuilder = new androidx.core.app.g_2.e_2(c(), "AAM84710938");
		notifBuilder.v(R.drawable.ic_moon);
		notifBuilder.l(c().getString(R.string.sleep_range_notify_title));
		androidx.core.app.g_2.c bigText = new androidx.core.app.g_2.c();
		bigText.g(advice[random.nextInt(advice.length)]);
		bigText.h(c().getString(R.string.sleep_range_notify_small_title));
		notifBuilder.x(bigText);
		notifBuilder.t(1);
		notifBuilder.j(pendingIntent);
		notifBuilder.q(androidx.core.content.a.d(c(), R.color.aquamarine), 500, 1000);
		notifBuilder.h(androidx.core.content.a.d(c(), R.color.aquamarine));
		notifBuilder.z(new long[]{500, 500});
		String ringingSound = "android.resource://" + c().getPackageName() + "/raw/beep_once";
		Uri ringingUri = Uri.parse(ringingSound);
		notifBuilder.w(ringingUri);
		notifBuilder.i(true);
		notifBuilder.f(true);

		// 90909 is both the PendingIntent request code and the notification id, and the same id is
		// passed to both manager calls.
		manager.b(90909);
		manager.f(90909, notifBuilder.b());
	}

	@Override
	protected Job.Result onRunJob(Job.Params params) {
		// The notification is posted before the default time is applied, and the job always
		// reports SUCCESS.
		showSleepNotification();
		AlarmUtils.applyDefaultTime(c());
		return Job.Result.SUCCESS;
	}
}
