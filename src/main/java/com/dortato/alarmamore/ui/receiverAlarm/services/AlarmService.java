package com.dortato.alarmamore.ui.receiverAlarm.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

/**
 * Plays the alarm tone with a logarithmic volume ramp and optional vibration. It is driven through
 * onStartCommand, not through onHandleWork.
 */
public class AlarmService extends JobIntentService {

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private TimerTask volumeTask;
    private Timer volumeTimer;
    private AudioManager audioManager;
    /**
     * maxVolume is a step count that applyStreamVolumes resets on every start: 100, 1, or a
     * percentage of the alarm stream maximum.
     */
    private int originalAlarmVolume, originalMusicVolume, maxVolume = 100, currentVolumeStep;
    /**
     * Upper bound on the player volume (0..1), set to maxVolume / 100 in applyStreamVolumes.
     */
    private float maxVolumeFraction = 1.0f;
    private boolean vibrationAllowed = true;

    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onHandleWork(@NonNull Intent intent) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {

        disposables.dispose();

        if (volumeTask != null) {
            volumeTask.cancel();
        }

        if (volumeTimer != null) {
            volumeTimer.cancel();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int sdkInt = Build.VERSION.SDK_INT;

        // The intent is dereferenced without a null check, so a restart with a null intent would
        // throw; START_NOT_STICKY means the system does not redeliver.
        boolean isVibrationTone = intent.getBooleanExtra("TONE_IS_VIBRATION", false);

        // States: 0 starts playback, 1 fades out and stops, 2 lowers the volume, 3 raises it
        // again; unknown values do nothing.
        switch (intent.getIntExtra("SERVICE_STATE", 0)) {

            // Start music / alarm
            case 0:

                String tonePath = intent.getStringExtra("TONE_PATH");
                boolean isTypeMusic = intent.getBooleanExtra("TONE_IS_MUSIC", false);

                // Must run before playTone, since it sets maxVolume and maxVolumeFraction, which the
                // ramp relies on.
                applyStreamVolumes(audioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                playTone(tonePath, isTypeMusic, isVibrationTone);

                break;

            // Fade out, restore the original volumes and stop the service
            case 1:

                // The fade runs on a timer that fires after this method returns; the service stops
                // itself when the fade ends.
                startFadeOut(isVibrationTone);

                // Stops the pre-O tick vibration loop. A disposed CompositeDisposable also
                // discards anything added to it later.
                disposables.dispose();

                // Get the original volume back
                if (audioManager != null) {
                    // Restores the stream levels saved by applyStreamVolumes in state 0; if state
                    // 0 never ran, both values are 0.
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalAlarmVolume, 0);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalMusicVolume, 0);
                }

                if (sdkInt >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }

                break;

            // Lower the volume and pause the vibration
            case 2:

                startVolumeRampDown(2500, false);
                if (sdkInt >= Build.VERSION_CODES.O) {
                    stopVibration();
                } else {
                    // Before O the tick loop keeps running; this flag only silences it until state
                    // 3 sets it back.
                    vibrationAllowed = false;
                }

                break;

            // Raise the volume again and resume the vibration
            case 3:

                startVolumeRampUp();
                if (sdkInt >= Build.VERSION_CODES.O) {
                    startVibration();
                } else {
                    vibrationAllowed = true;
                }

                break;

        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }


    /**
     * This function creates & play the ring tone
     */
    private void playTone(final String tone, final boolean isMusic, final boolean isVibrate) {

        // A tone still playing from an earlier start is released before the new one is made.
        stopMediaPlayer();

        // An empty or blank path goes straight to the system default alarm sound. A null path
        // would throw here.
        if (tone.trim().isEmpty()) {
            playDefaultRingtone(isVibrate, RingtoneManager.TYPE_ALARM);
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();

            // isMusic true treats the tone as a file path; false parses it as a Uri. The fallback
            // swaps the two.
            if (isMusic) {

                mediaPlayer.setDataSource(tone);

            } else {
                mediaPlayer.setDataSource(AlarmService.this, Uri.parse(tone));

            }

            // Starts the player at volume 0 so the ramp-up begins from silence.
            resetVolume();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);

            // The try catch here, helps me catch that in case the above code raised no exception
            // and breaks on mediaPlayer.start() without logging the reason.
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                CrashReporter.recordException(new Throwable("Catch mediaPlayer.start()", e));
            }

            startVolumeRampUp();
            if (isVibrate) {
                startVibration();
            }

        } catch (IOException e) {
            // Only an IOException falls back; other exceptions from setDataSource or prepare
            // propagate.
            stopMediaPlayer();
            playToneFallback(tone, isMusic, isVibrate);
        }

    }

    /**
     * Tries the tone again with the other kind of data source, then falls back to the default ringtone
     */
    private void playToneFallback(String tone, boolean isMusic, boolean isVibrate) {

        try {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();

            if (isMusic) {
                mediaPlayer.setDataSource(AlarmService.this, Uri.parse(tone));
            } else {
                mediaPlayer.setDataSource(tone);
            }


            resetVolume();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);

            // The try catch here, helps me catch that in case the above code raised no exception
            // and breaks on mediaPlayer.start() without logging the reason.
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                CrashReporter.recordException(new Throwable("Catch mediaPlayer.start()", e));
            }

            startVolumeRampUp();
            if (isVibrate) {
                startVibration();
            }

            // Logged on success so fallback use is recorded.
            CrashReporter.recordException(new Throwable("Alarm: " + "playMusicTryAgain"));
        } catch (IOException e) {
            stopMediaPlayer();

            CrashReporter.recordException(new Throwable("Alarm: " + "tryPlayMusicDefault: isMusic=" + isMusic + " path=" + tone, e));

            playDefaultRingtone(isVibrate, RingtoneManager.TYPE_ALARM);
        }
    }

    private void playDefaultRingtone(boolean isVibrate, int ringtoneType) {
        try {
            Uri uri = RingtoneManager.getDefaultUri(ringtoneType);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // Rebuilds the default Uri under the settings content authority, keeping only its
            // path. uri is null if no default is set, which throws a NullPointerException rather
            // than an IOException.
            mediaPlayer.setDataSource(AlarmService.this, Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + Settings.AUTHORITY + uri.getPath()));

            resetVolume();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);

            // The try catch here, helps me catch that in case the above code raised no exception
            // and breaks on mediaPlayer.start() without logging the reason.
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                CrashReporter.recordException(new Throwable("Catch mediaPlayer.start()", e));
            }

            startVolumeRampUp();
            if (isVibrate) {
                startVibration();
            }

        } catch (IOException e) {
            // The second try uses TYPE_RINGTONE, so recursion stops after one retry. The first
            // call passes TYPE_ALARM.
            if (ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                CrashReporter.recordException(e);
                e.printStackTrace();
            } else {
                stopMediaPlayer();
                playDefaultRingtone(isVibrate, RingtoneManager.TYPE_RINGTONE);
            }

        }

    }


    private void startVibration() {

        vibrationAllowed = true;
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Start without a delay, then alternate between vibrate and pause
                long[] pattern = {0, 400, 200, 400};
                // Pattern in ms: wait 0, vibrate 400, pause 200, vibrate 400; repeat index 0 loops
                // it until cancel().
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0)); // repeat from index 0
            } else {

                // Before O, a 1000 ms interval on the main thread calls vibrate() for 500 ms each
                // tick, gated by vibrationAllowed.
                disposables.add(Flowable.interval(1000, TimeUnit.MILLISECONDS, Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onVibrationTick, CrashReporter::recordException));

            }

        }
    }

    private void onVibrationTick(Long l) {
        vibrate();
    }

    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void vibrate() {
        if (vibrator != null && vibrationAllowed) {
            vibrator.vibrate(500);
        }
    }

    /**
     * Stops the media player and releases its resources.
     */
    private void stopMediaPlayer() {

        try {
            if (mediaPlayer == null) {
                return;
            }

            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                CrashReporter.recordException(new Throwable("Catch mediaPlayer.stop()", e));
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void startFadeOut(boolean isVibrate) {

        // The ramp-down starts from the current step. With stopOnFinish, the player is released
        // and the service stops once the step reaches 0.
        startVolumeRampDown(500, true);

        if (isVibrate) {
            stopVibration();
        }

    }

    private void resetVolume() {

        //Set to 0 right now and lets the timer take care of increasing the value
        currentVolumeStep = 0;
        adjustVolume(0);
    }

    private void startVolumeRampUp() {

        // The previous ramp is cancelled only when both the timer and task exist, so at most one
        // ramp runs.
        if (volumeTimer != null && volumeTask != null) {
            volumeTimer.cancel();
            volumeTimer.purge();
            volumeTask.cancel();
        }

        // Daemon timer, so it does not keep the process alive; its thread calls adjustVolume
        // alongside main-thread calls.
        volumeTimer = new Timer(true);

        volumeTask = new TimerTask() {

            @Override
            public void run() {
                adjustVolume(1);
                if (currentVolumeStep == maxVolume) {
                    volumeTimer.cancel();
                    volumeTimer.purge();
                }
            }
        };

        int totalPeriod = 5000;// the ramp up to full volume takes about 5 seconds
        // Example: maxVolume 100 gives 50 ms per step, about 5 s in total. maxVolume 0 would
        // divide by zero.
        int delayBetweenSteps = totalPeriod / maxVolume;
        // Clamp so schedule() never gets a period of 0, which it rejects.
        if (delayBetweenSteps == 0) delayBetweenSteps = 1;
        volumeTimer.schedule(volumeTask, delayBetweenSteps, delayBetweenSteps);
    }

    private void startVolumeRampDown(int timeMS, final boolean stopOnFinish) {

        if (volumeTimer != null && volumeTask != null) {
            volumeTimer.cancel();
            volumeTimer.purge();
            volumeTask.cancel();
        }

        adjustVolume(0);

        volumeTimer = new Timer(true);

        volumeTask = new TimerTask() {

            @Override
            public void run() {
                adjustVolume(-1);
                if (currentVolumeStep == 0) {

                    if (stopOnFinish) {
                        stopMediaPlayer();
                        stopSelf();
                    }

                    volumeTimer.cancel();
                    volumeTimer.purge();
                }
            }
        };

        // A ramp down from the top step takes about timeMS.
        int delayBetweenSteps = timeMS / maxVolume;
        if (delayBetweenSteps == 0) delayBetweenSteps = 1;
        volumeTimer.schedule(volumeTask, delayBetweenSteps, delayBetweenSteps);
    }

    // Moves the volume step and sets the MediaPlayer volume on a logarithmic scale,
    // limited to the volume fraction.
    private void adjustVolume(int direction) {

        // Step is kept within 0..maxVolume.
        currentVolumeStep += direction;

        if (currentVolumeStep < 0) {
            currentVolumeStep = 0;
        } else if (currentVolumeStep > maxVolume) {
            currentVolumeStep = maxVolume;
        }

        // AUDIO LOGARITHMIC RAMP
        float log1 = (float) Math.log(maxVolume - currentVolumeStep) / (float) Math.log(maxVolume);
        float volumeFraction = 1 - log1;

        if (volumeFraction < 0) {
            volumeFraction = 0;
        } else if (volumeFraction > maxVolumeFraction) {
            volumeFraction = maxVolumeFraction;
        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volumeFraction, volumeFraction);
            }
        } catch (Exception e) {
            CrashReporter.recordException(new Throwable("Catch mediaPlayer.setVolume()", e));
        }


    }

    private void applyStreamVolumes(int currentAlarmVolume, int currentMusicVolume) {

        if (audioManager == null) return;

        int alarmVolumePercent;

        int alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Alarm level as a percentage, e.g. 5 of 7 gives 71.
        alarmVolumePercent = (currentAlarmVolume * 100) / alarmMaxVolume;

        // Limited volume: 80 % of the stream maximum
        int limitPercentage = 80;
        int limitedAlarmVolume = (int) (alarmMaxVolume * (limitPercentage / 100.0f));

        originalAlarmVolume = currentAlarmVolume;



        int musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int limitedMusicVolume = (int) (musicMaxVolume * (limitPercentage / 100.0f));
        // Maps the alarm percentage onto the music scale, e.g. 71% of 15 gives 10.
        int matchingMusicVolume = (alarmVolumePercent * musicMaxVolume) / 100;


        originalMusicVolume = currentMusicVolume;



        // Raising a muted alarm applies only when the alarm stream is nearly muted (0 or 1); it
        // raises it to full or to 80%.
        if (SavedSettingsUtils.isRaiseMutedVolumeEnabled(this) && currentAlarmVolume <= 1) {

            if (SavedSettingsUtils.isFullVolumeEnabled(this)) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmMaxVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMaxVolume, 0);
                maxVolume = 100;
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, limitedAlarmVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, limitedMusicVolume, 0);
                maxVolume = (limitedAlarmVolume * 100) / alarmMaxVolume;
            }

        } else if (currentAlarmVolume == 0) { // raising a muted alarm is off
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, currentAlarmVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, matchingMusicVolume, 0);
            maxVolume = 1;
        } else if (SavedSettingsUtils.isFullVolumeEnabled(this)) { // full volume is on
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmMaxVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMaxVolume, 0);
            maxVolume = 100;
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, currentAlarmVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, matchingMusicVolume, 0);
            maxVolume = alarmVolumePercent;
        }

        // Example: maxVolume 71 caps the player at 0.71.
        maxVolumeFraction = ((float) maxVolume) / 100;


    }

    private void startForegroundNotification() {
        //Checking version, from Android Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A foreground notification is required on O and later, since starters use
            // startForegroundService.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "AAM44622029");
            builder.setSmallIcon(R.drawable.alarmore_push);
            builder.setContentTitle(getString(R.string.alarm_amore));
            builder.setContentText(getString(R.string.makes_life_easier));
            builder.setSound(null);
            builder.setVibrate(null);

            startForeground(22367, builder.build());
        }
    }



}
