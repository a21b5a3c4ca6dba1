package com.dortato.alarmamore.ui.receiverAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.database.alarm.Alarm;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.ui.MainActivity;
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver;
import com.dortato.alarmamore.ui.receiverAlarm.services.AlarmService;
import com.dortato.alarmamore.ui.receiverAlarm.services.OffSnoozeService;
import com.dortato.alarmamore.ui.receiverAlarm.services.UpdateAlarmService;
import com.dortato.alarmamore.weather.WeatherActivity;
import com.dortato.alarmamore.weather.WeatherJob;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the three ringing screens (Normal, Math, QR). It is opened by AlarmReceiver with the
 * alarm id, shows over the lock screen, loads the alarm and starts AlarmService with its tone.
 * The screens end through dismissAlarm() or snoozeAlarm() + snoozeAndOpenMain(); both clear the
 * one-screen lock that AlarmReceiver set.
 */
public abstract class AlarmBaseActivity extends BaseActivity {

    /** Extras AlarmReceiver passes on: the alarm id and whether a snooze fired. */
    private static final String EXTRA_ALARM_ID = "gaskjvnknvkdfbs;jjgbkf";
    /**
     * These keys must match the ones read by AlarmReceiver, OffSnoozeService and
     * UpdateAlarmService.
     */
    private static final String EXTRA_OPENED_BY_SNOOZE = "afsdfwebffsadfadwertgw";
    private static final String EXTRA_OFF_TYPE = "hdkjsfahasigvbjbdsuifg";

    private long alarmId;
    private boolean openedBySnooze;
    /** Null until the alarm has been read from the database. */
    private Alarm alarm;

    protected AudioManager audioManager;
    /** Set when this screen changes a stream volume itself; the tone service restores its own. */
    protected boolean volumeAdjusted;
    /** YouTube sound state, moved by pauseYoutube()/resumeYoutubeAfterMute(). */
    protected boolean mIsYoutubeMuted;
    protected boolean mIsYoutubePaused;
    /** A YouTube alarm's video, playing from the embed address; null for other alarms. */
    private WebView youtubePlayer;

    /** The alarm's own work (loading, system bars); cleared when the alarm is handled. */
    private final CompositeDisposable alarmDisposables = new CompositeDisposable();
    /** The clock ticker; cleared in onPause and started again in onResume. */
    private final CompositeDisposable timerDisposables = new CompositeDisposable();

    /** Finds the screen's views; runs right after the layout is set. */
    protected abstract void bindViews();

    /** Sets up the screen's controls; runs after bindViews(), before the alarm is loaded. */
    protected abstract void initAlarmUi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is 0 when the extra is missing.
        alarmId = getIntent().getLongExtra(EXTRA_ALARM_ID, 0);
        openedBySnooze = getIntent().getBooleanExtra(EXTRA_OPENED_BY_SNOOZE, false);
        // Runs before super.onCreate sets the layout, so the window already shows over the lock
        // screen.
        showOverLockScreen();
        // BaseActivity sets getLayoutResId() and calls initViews().
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        bindViews();
        initAlarmUi();
        loadAlarm();
    }

    @Override
    protected void onDestroy() {
        alarmDisposables.dispose();
        timerDisposables.dispose();
        super.onDestroy();
    }

    private void showOverLockScreen() {
        // setShowWhenLocked and setTurnScreenOn exist from API 27. Older versions need the window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Keeps the screen on while ringing, on every version.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Reads the alarm off the main thread; once it is there, the tone starts. */
    private void loadAlarm() {
        // In RxJava 2, a null from fromCallable is delivered as a NullPointerException error, so
        // an alarm that is not found goes to onAlarmMissing.
        alarmDisposables.add(Single.fromCallable(() -> getDatabase().alarmDao().findById(alarmId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlarmLoaded, this::onAlarmMissing));
    }

    private void onAlarmLoaded(Alarm loaded) {
        alarm = loaded;
        if (loaded.isYouTube()) playYoutube(loaded.getRingtonePath());
        startAlarmService(0, false);
    }

    /** An alarm that is no longer stored does not ring: the lock is released and the screen closes. */
    private void onAlarmMissing(Throwable error) {
        CrashReporter.recordException(new Throwable("Alarm screen: no alarm " + alarmId, error));
        // Clears the lock, or later alarms would keep waiting for a screen that is gone.
        SavedSettingsUtils.setAlarmScreenOpen(this, false);
        finish();
    }

    public Alarm getAlarm() {
        return alarm;
    }

    /**
     * Drives AlarmService: 0 plays the alarm's tone, 1 fades it out and stops, 2 lowers it, 3
     * raises it again. youtubeMutedOrPaused is this screen's YouTube state; AlarmService has no
     * YouTube part, so it is not passed on.
     */
    public void startAlarmService(int state, boolean youtubeMutedOrPaused) {
        Intent intent = new Intent(this, AlarmService.class);
        intent.putExtra("SERVICE_STATE", state);
        // Before the alarm has loaded, only an empty tone path is sent.
        if (alarm != null) {
            // A YouTube alarm keeps its video id as its path, which the tone service cannot
            // play: beside its video it rings with the default tone ("").
            String tonePath = alarm.getRingtonePath();
            if (tonePath == null || alarm.isYouTube()) {
                tonePath = "";
            }
            intent.putExtra("TONE_PATH", tonePath);
            intent.putExtra("TONE_IS_MUSIC", alarm.isRingtoneMusic());
            // Sent with every state: state 1 stops the vibration only when this is true.
            intent.putExtra("TONE_IS_VIBRATION", alarm.isVibrate());
        } else {
            intent.putExtra("TONE_PATH", "");
        }
        // Starts the service as a foreground service on API 26+, and as a plain service below.
        ContextCompat.startForegroundService(this, intent);
    }

    public boolean getYoutubeMuted() {
        return mIsYoutubeMuted;
    }

    public boolean getYoutubePaused() {
        return mIsYoutubePaused;
    }

    /** The video of a YouTube alarm (its path is the video id), with autoplay, over the screen. */
    private void playYoutube(String videoId) {
        youtubePlayer = new WebView(this);
        youtubePlayer.getSettings().setJavaScriptEnabled(true);
        youtubePlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Half the screen width at 16:9. For example, 1080 px gives 540 × 303.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        addContentView(youtubePlayer, new FrameLayout.LayoutParams(width, width * 9 / 16, Gravity.CENTER));
        // Together with setMediaPlaybackRequiresUserGesture(false), this lets the video start
        // without a tap.
        youtubePlayer.loadUrl(SavedSettingsUtils.getYoutubeEmbedUrl(this) + videoId + "?autoplay=1");
    }

    /** Dismissing or snoozing ends the video. */
    private void endYoutube() {
        if (youtubePlayer != null) {
            // The WebView lives until the activity is gone, so loading a blank page is what stops
            // the sound.
            youtubePlayer.loadUrl("about:blank");
        }
    }

    /** Pauses the video of a YouTube alarm while the tone is lowered. */
    public void pauseYoutube() {
        if (alarm != null && alarm.isYouTube()) {
            mIsYoutubePaused = true;
            // isYouTube() means onAlarmLoaded ran playYoutube(), so the player is set.
            youtubePlayer.onPause();
        }
    }

    public void resumeYoutubeAfterMute() {
        mIsYoutubePaused = false;
        if (youtubePlayer != null) {
            youtubePlayer.onResume();
        }
    }

    public boolean isVolumeAdjusted() {
        return volumeAdjusted;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public CompositeDisposable getAlarmDisposables() {
        return alarmDisposables;
    }

    public CompositeDisposable getTimerDisposables() {
        return timerDisposables;
    }

    /** False when the system animator scale is off; the screens then use plain timers. */
    public boolean isAnimationEnabled() {
        // Reads 1 when the setting is absent. A scale of 0 means animations are turned off.
        return Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    /** The colour theme index, 0..3. */
    public int getThemeColor() {
        return SavedSettingsUtils.getColorTheme(this);
    }

    /** Shows the current time in the screen's clock every second. */
    public void startClockTimer() {
        // Cleared first, so repeated onResume calls never stack two tickers.
        timerDisposables.clear();
        // The first tick comes after 0 seconds, so the clock shows at once.
        timerDisposables.add(Flowable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showClock(), CrashReporter::recordException));
    }

    private void showClock() {
        TextView clock = findViewById(R.id.alarmClock);
        if (clock != null) {
            clock.setText(DateFormat.getTimeFormat(this).format(new Date()));
        }
    }

    /** Keeps the screen full-screen: bars brought in are hidden again after two seconds. */
    public void startSystemBarsWatcher() {
        setImmersiveMode();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // A cleared FULLSCREEN bit means the bars are showing.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Each reveal adds a timer to alarmDisposables, so the timers end with the alarm's
                // other work.
                alarmDisposables.add(Completable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setImmersiveMode, CrashReporter::recordException));
            }
        });
    }

    /**
     * The alarm is done: the lock clears, a fired snooze is cleared (row, notification), any other
     * alarm goes on to its next day or is switched off (UpdateAlarmService), and the screen closes.
     */
    public void dismissAlarm() {
        // The lock is cleared before anything else, so a later alarm is not held back by this
        // screen.
        SavedSettingsUtils.setAlarmScreenOpen(this, false);
        endYoutube();
        // A snooze entry is cleared by OffSnoozeService. A real alarm goes to UpdateAlarmService
        // instead.
        if (openedBySnooze) {
            startSnoozeClear(alarmId);
        } else {
            startAlarmUpdate(alarmId);
        }
        showWeather();
        finish();
    }

    /** The weather chosen in the weather settings: 1 on the screen, 2 as a notification, 0 none. */
    private void showWeather() {
        String longitude = SavedSettingsUtils.getLongitude(this);
        String latitude = SavedSettingsUtils.getLatitude(this);
        int weatherMode = SavedSettingsUtils.getWeatherMode(this);
        if (weatherMode == 1) {
            Intent intent = new Intent(this, WeatherActivity.class);
            // The extra keys must match what WeatherActivity reads. Longitude and latitude may be
            // null.
            intent.putExtra("LONGTITUDE", longitude);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("IS_TASK_ROOT", isTaskRoot());
            startActivity(intent);
        } else if (weatherMode == 2) {
            WeatherJob.companion.scheduleJob(longitude, latitude);
        }
    }

    /**
     * Rings the alarm again in the given minutes: the lock clears, the alarm itself goes on as on
     * dismiss, and a snooze entry (negative id, as HomeFragment and OffSnoozeService read it) is
     * stored, set as SNOOZE_ACTION_ID_<id> and shown in a notification whose action cancels it.
     */
    public void snoozeAlarm(int minutes) {
        // Before the alarm has loaded, a snooze does nothing.
        if (alarm == null) {
            return;
        }
        SavedSettingsUtils.setAlarmScreenOpen(this, false);
        endYoutube();
        // A snooze that rings and is snoozed again keeps its entry.
        long snoozeId = openedBySnooze ? alarm.getId() : -alarm.getId();
        if (!openedBySnooze) {
            startAlarmUpdate(alarm.getId());
        }

        // Calendar rolls over the date. For example, 23:55 plus 10 minutes gives 00:05 on the next
        // day, and the trigger millis carry that date.
        Calendar time = DateUtils.currentCalendar();
        time.add(Calendar.MINUTE, minutes);

        // The copy goes through a Parcel, so changing the snooze leaves the loaded alarm
        // untouched.
        Alarm snooze = copyOf(alarm);
        snooze.setId(snoozeId);
        snooze.setHour(time.get(Calendar.HOUR_OF_DAY));
        snooze.setMinute(time.get(Calendar.MINUTE));
        snooze.setTriggerTime(time.getTimeInMillis());
        snooze.setSnoozeTime(time.getTimeInMillis());
        snooze.setEnabled(true);
        // One time only, and not a quick alarm (those are deleted once one rings).
        snooze.setQuick(false);
        snooze.setMonday(false);
        snooze.setTuesday(false);
        snooze.setWednesday(false);
        snooze.setThursday(false);
        snooze.setFriday(false);
        snooze.setSaturday(false);
        snooze.setSunday(false);
        // Not tied to this screen's disposables: the write must finish after the screen closes.
        Single.fromCallable(() -> getDatabase().alarmDao().insert(snooze))
                .subscribeOn(Schedulers.io())
                .subscribe(id -> {
                }, CrashReporter::recordException);

        // The action and request code are per id, so each snooze gets its own PendingIntent.
        // Snoozing the same one again updates and reschedules it.
        Intent intent = new Intent("SNOOZE_ACTION_ID_" + snoozeId);
        intent.setClass(this, AlarmReceiver.class);
        intent.putExtra(EXTRA_ALARM_ID, snoozeId);
        intent.putExtra(EXTRA_OFF_TYPE, alarm.getOffType());
        PendingIntent operation = PendingIntent.getBroadcast(this, (int) snoozeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setAlarmClock replaces any alarm already set with the same operation.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time.getTimeInMillis(), operation), operation);

        showSnoozeNotification(snooze, snoozeId, time);
    }

    private void showSnoozeNotification(Alarm snooze, long snoozeId, Calendar time) {
        Intent cancelIntent = new Intent(this, OffSnoozeService.class);
        cancelIntent.putExtra(EXTRA_ALARM_ID, snoozeId);
        // From API 26, the cancel action starts OffSnoozeService as a foreground service.
        PendingIntent cancel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(this, (int) snoozeId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(this, (int) snoozeId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = TextUtils.isEmpty(snooze.getLabel()) ? getString(R.string.alarm_amore) : snooze.getLabel();
        // On API 26+, the notification shows only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "AAM44622029");
        builder.setSmallIcon(R.drawable.alarmore_push);
        builder.setContentTitle(title);
        builder.setContentText(getString(R.string.alarm_snoozed_until, DateFormat.getTimeFormat(this).format(time.getTime())));
        builder.addAction(0, getString(R.string.alarm_snooze_cancel), cancel);
        // Silent, because the alarm has just rung.
        builder.setSound(null);
        builder.setVibrate(null);
        // Uses the snooze id as the notification id, so a repeated snooze replaces its own
        // notification.
        NotificationManagerCompat.from(this).notify((int) snoozeId, builder.build());
    }

    /** Closes the screen after a snooze; MainActivity closes itself at once on this extra. */
    public void snoozeAndOpenMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FROM_ALARM_EXTRA_SNOOZE", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void startAlarmUpdate(long id) {
        Intent intent = new Intent(this, UpdateAlarmService.class);
        intent.putExtra(EXTRA_ALARM_ID, id);
        ContextCompat.startForegroundService(this, intent);
    }

    private void startSnoozeClear(long id) {
        Intent intent = new Intent(this, OffSnoozeService.class);
        intent.putExtra(EXTRA_ALARM_ID, id);
        ContextCompat.startForegroundService(this, intent);
    }

    public static Alarm copyOf(Alarm source) {
        // Copies every field that writeToParcel writes. The parcel is recycled even if reading it
        // back fails.
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Alarm.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
