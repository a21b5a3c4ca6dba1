/*
 * Posts a bedtime reminder notification from an android-job Job that runs at a given time of day.
 * scheduleSleepBedtime first cancels any pending job with this tag and then schedules one exact
 * run at the next occurrence of the given hour and minute. When that run happens, onRunJob posts a
 * notification with randomly chosen advice and then calls AlarmUtils.scheduleBedtime with the
 * job's context.
 */
package com.dortato.alarmamore.ui.sleep;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.dortato.alarmamore.BaseApplication;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.helpers.AlarmUtils;
import com.dortato.alarmamore.ui.MainActivity;

import java.util.Calendar;
import java.util.Random;

public class SleepBedtimeJob extends Job {
	private static final String TAG = "SLEEP_BEDTIME_TAG";

	/**
	 * Cancels every pending request with the shared tag, so this class leaves at most one bedtime
	 * job scheduled.
	 */
	public static void cancelSleepBedtimeJob() {
		JobManager.instance().cancelAllForTag(TAG);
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
		// For example, at 23:00 a bedtime of 22:30 has passed and moves to tomorrow, which gives a
		// delay of 23.5 hours, or 84,600,000 ms. A bedtime equal to the current time also moves
		// forward a day.
		long delayMillis = bedtime.getTimeInMillis() - currentTime.getTimeInMillis();

		JobRequest.Builder request = new JobRequest.Builder(SleepBedtimeJob.TAG);
		// setExact runs the job once after this delay; the request itself does not repeat.
		request.setExact(delayMillis);
		request.build().schedule();
	}

	private void showSleepNotification() {
		// One advice string is picked uniformly at random; an empty array would make nextInt
		// throw.
		String[] advice = getContext().getResources().getStringArray(R.array.sleep_notify_advice);
		Random random = new Random();

		NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
		Intent intent = new Intent(getContext(), MainActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
		// makes a tap open MainActivity in a fresh task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 90909, intent, 0);
		NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(getContext(), "AAM84710938");
		notifBuilder.setSmallIcon(R.drawable.ic_moon);
		notifBuilder.setContentTitle(getContext().getString(R.string.sleep_range_notify_title));
		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText(advice[random.nextInt(advice.length)]);
		bigText.setBigContentTitle(getContext().getString(R.string.sleep_range_notify_small_title));
		notifBuilder.setStyle(bigText);
		notifBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		notifBuilder.setContentIntent(pendingIntent);
		notifBuilder.setLights(ContextCompat.getColor(getContext(), R.color.aquamarine), 500, 1000);
		notifBuilder.setColor(ContextCompat.getColor(getContext(), R.color.aquamarine));
		notifBuilder.setVibrate(new long[]{500, 500});
		String ringingSound = "android.resource://" + getContext().getPackageName() + "/raw/beep_once";
		Uri ringingUri = Uri.parse(ringingSound);
		notifBuilder.setSound(ringingUri);
		// From API 26 the notification channel controls the sound, so the channel from
		// reminderChannel gets the same beep URI. The setSound and setLights calls only take
		// effect on older releases.
		notifBuilder.setChannelId(BaseApplication.reminderChannel(getContext(), ringingUri));
		notifBuilder.setColorized(true);
		notifBuilder.setAutoCancel(true);

		// The same number is used as the pending-intent request code and the notification id, so
		// cancel followed by notify replaces an earlier reminder rather than adding a second one.
		manager.cancel(90909);
		manager.notify(90909, notifBuilder.build());
	}

	@Override
	protected Job.Result onRunJob(Job.Params params) {
		showSleepNotification();
		AlarmUtils.scheduleBedtime(getContext());
		return Job.Result.SUCCESS;
	}
}
