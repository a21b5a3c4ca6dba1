package com.dortato.alarmamore;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.room.Room;

import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.database.MyDatabase;
import com.dortato.alarmamore.ui.settings.CrashActivity;
import com.dortato.alarmamore.ui.sleep.SleepBedtimeJob;
import com.dortato.alarmamore.ui.tasks.TaskJob;
import com.dortato.alarmamore.weather.WeatherJob;
import com.evernote.android.job.JobManager;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Starts the app: crash reporting and the crash screen, the one database, the notification
 * channels and the jobs.
 */
public class BaseApplication extends Application {
    private MyDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.init(this);
        // A crash opens CrashActivity, which can restart the app.
        CustomActivityOnCrash.install(this);
        CaocConfig.Builder.create().errorActivity(CrashActivity.class).apply();
        // This is the app's one instance, and screens reach it through getDatabase(). Room refuses
        // queries on the main thread unless told otherwise.
        database = Room.databaseBuilder(this, MyDatabase.class, "alarmamore.db").build();
        createNotificationChannels();
        // A task's reminder job is tagged with the task's id.
        JobManager.create(this).addJobCreator(tag -> {
            if ("SLEEP_BEDTIME_TAG".equals(tag)) return new SleepBedtimeJob();
            if ("WEATHER_JOB".equals(tag)) return new WeatherJob();
            // matches() needs the whole tag to be digits, e.g. "42" but not "task42".
            if (tag.matches("\\d+")) return new TaskJob();
            return null;
        });
    }

    public MyDatabase getDatabase() {
        return database;
    }

    private void createNotificationChannels() {
        // Channels exist only from Android 8. Before that, notifications need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Foreground services of ringing and re-arming alarms.
        manager.createNotificationChannel(new NotificationChannel("AAM44622029",
                getString(R.string.channel_alarms), NotificationManager.IMPORTANCE_LOW));
        // Task reminders, bedtime and weather.
        manager.createNotificationChannel(new NotificationChannel("AAM84710938",
                getString(R.string.channel_reminders), NotificationManager.IMPORTANCE_HIGH));
        // Push messages.
        manager.createNotificationChannel(new NotificationChannel("AAM72349532",
                getString(R.string.channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** A reminders channel that plays this sound: from Android 8 a notification plays its channel's, fixed once made. */
    public static String reminderChannel(Context context, Uri sound) {
        // Each distinct sound gets its own channel id. A null sound becomes the text "null" in the
        // id.
        String id = "AAM84710938:" + sound;
        // Below Android 8 the id is only returned and no channel is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return id;
        NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.channel_reminders),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return id;
    }
}
