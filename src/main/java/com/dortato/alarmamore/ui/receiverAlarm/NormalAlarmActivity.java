/*
 * Alarm-ringing screen, built on AlarmBaseActivity, where the user turns the alarm off or snoozes
 * it by holding a button for a set number of seconds. Pressing a button starts an RxJava countdown
 * that ticks once a second on the main thread and shows the seconds left. Lifting the finger
 * cancels it, and letting it run out calls turnOffAlarm or snoozeFromPicker. All countdowns share
 * the disposables composite, which is cleared before each new countdown, on release and on pause,
 * and disposed on destroy. initAlarmUi reads the settings and wires up the buttons and the snooze
 * picker. The static helpers give the anonymous listeners access to private members.
 */
package com.dortato.alarmamore.ui.receiverAlarm;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.shawnlin.numberpicker.NumberPicker;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

public final class NormalAlarmActivity extends AlarmBaseActivity {
	private HashMap viewCache;
	/**
	 * Replaced by isAnimationEnabled in initAlarmUi; showCountdownTick uses it to choose between
	 * an animated and a plain number update.
	 */
	private boolean animateCountdown = true;
	/**
	 * Hold durations in milliseconds, set from the saved seconds in setupLongClickListeners. The
	 * touch handlers divide them back into seconds, so a saved 3 becomes 3000 and then a countdown
	 * of 3 ticks.
	 */
	private int offLongClickMillis;
	private int snoozeLongClickMillis;
	/**
	 * Holds only the hold-to-confirm countdowns, kept apart from the base class's alarm and timer
	 * disposables. Between countdowns it is cleared rather than disposed, so it can take new
	 * subscriptions.
	 */
	private final CompositeDisposable disposables;

	public NormalAlarmActivity() {
		this.disposables = new CompositeDisposable();
	}

	/**
	 * These static accessors and forwarders are how the anonymous touch listeners and Rx callbacks
	 * below reach this activity's private fields and methods.
	 */
	public static final CompositeDisposable getDisposables(NormalAlarmActivity activity) {
		return activity.disposables;
	}

	public static final int getOffLongClickMillis(NormalAlarmActivity activity) {
		return activity.offLongClickMillis;
	}

	public static final int getSnoozeLongClickMillis(NormalAlarmActivity activity) {
		return activity.snoozeLongClickMillis;
	}

	public static final void onOffCountdownFinished(NormalAlarmActivity activity) {
		activity.turnOffAlarm();
	}

	public static final void onSnoozeCountdownFinished(NormalAlarmActivity activity) {
		activity.snoozeFromPicker();
	}

	public static final void beginOffCountdown(NormalAlarmActivity activity, int seconds) {
		activity.startOffCountdown(seconds);
	}

	public static final void beginSnoozeCountdown(NormalAlarmActivity activity, int seconds) {
		activity.startSnoozeCountdown(seconds);
	}

	public static final void updateCountdownTick(NormalAlarmActivity activity, int seconds) {
		activity.showCountdownTick(seconds);
	}

	/**
	 * Runs when the off countdown finishes and does nothing if the base class holds no alarm. It
	 * hides the countdown and calls startAlarmService with 1 and whether YouTube playback is muted
	 * or paused. It then clears the alarm's own subscriptions before dismissing.
	 */
	private final void turnOffAlarm() {
		if (this.getAlarm() != null) {
			TextView countdownView = (TextView)this.findCachedView(R.id.countdownText);
			Intrinsics.checkNotNull(countdownView);
			countdownView.setVisibility(View.GONE);

			this.startAlarmService(1, this.getYoutubeMuted() || this.getYoutubePaused());
			this.getAlarmDisposables().clear();
			// When the base class reports adjusted volume, the alarm and music streams are both
			// set to 0 with no UI flags. Each AudioManager lookup is null-checked on its own.
			if (this.isVolumeAdjusted()) {
				AudioManager audioManager = this.getAudioManager();
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
				}

				audioManager = this.getAudioManager();
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				}
			}

			this.dismissAlarm();
		}

	}

	/**
	 * Snooze counterpart of turnOffAlarm. The snooze length is the picker's current value, passed
	 * to snoozeAlarm before the volume reset and snoozeAndOpenMain.
	 */
	private final void snoozeFromPicker() {
		if (this.getAlarm() != null) {
			TextView countdownView = (TextView)this.findCachedView(R.id.countdownText);
			Intrinsics.checkNotNull(countdownView);
			countdownView.setVisibility(View.GONE);

			this.startAlarmService(1, this.getYoutubeMuted() || this.getYoutubePaused());
			NumberPicker picker = (NumberPicker)this.findCachedView(R.id.snoozePicker);
			Intrinsics.checkNotNull(picker);
			this.snoozeAlarm(picker.getValue());

			if (this.isVolumeAdjusted()) {
				AudioManager audioManager = this.getAudioManager();
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
				}

				audioManager = this.getAudioManager();
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				}
			}

			this.snoozeAndOpenMain();
		}

	}

	@SuppressLint({"ClickableViewAccessibility"})
	private final void setupLongClickListeners() {
		Integer longClickSeconds = SavedSettingsUtils.getOffAlarmLongClickTime(this);
		Intrinsics.checkNotNullExpressionValue(longClickSeconds, "SavedSettingsUtils.getOffAlarmLongClickTime(this)");
		this.offLongClickMillis = longClickSeconds * 1000;
		longClickSeconds = SavedSettingsUtils.getSnoozeAlarmLongClickTime(this);
		Intrinsics.checkNotNullExpressionValue(longClickSeconds, "SavedSettingsUtils.getSn\u2026eAlarmLongClickTime(this)");
		this.snoozeLongClickMillis = longClickSeconds * 1000;
		TextView offButton = (TextView)this.findCachedView(R.id.offButton);
		Intrinsics.checkNotNull(offButton);
		// Holding the button starts the countdown, releasing it cancels the countdown
		offButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				Intrinsics.checkNotNullParameter(event, "event");
				int seconds;
				// ACTION_DOWN first clears the shared composite, so a new press replaces any
				// countdown already running, then starts a fresh one from the full hold time.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					CompositeDisposable composite = NormalAlarmActivity.getDisposables(NormalAlarmActivity.this);
					Intrinsics.checkNotNull(composite);
					composite.clear();
					seconds = NormalAlarmActivity.getOffLongClickMillis(NormalAlarmActivity.this) / 1000;
					NormalAlarmActivity.beginOffCountdown(NormalAlarmActivity.this, seconds);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CompositeDisposable composite = NormalAlarmActivity.getDisposables(NormalAlarmActivity.this);
					Intrinsics.checkNotNull(composite);
					composite.clear();
					TextView countdownView = (TextView)NormalAlarmActivity.this.findCachedView(R.id.countdownText);
					Intrinsics.checkNotNull(countdownView);
					countdownView.setVisibility(View.GONE);
					return true;
				}

				// Returning true consumes each event, so the button keeps receiving this gesture
				// through to ACTION_UP.
				return true;
			}
		});

		int snoozeButtonId = R.id.snoozeButton;
		RelativeLayout snoozeButton = (RelativeLayout)this.findCachedView(snoozeButtonId);
		Intrinsics.checkNotNull(snoozeButton);
		snoozeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				Intrinsics.checkNotNullParameter(event, "event");
				int seconds;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					CompositeDisposable composite = NormalAlarmActivity.getDisposables(NormalAlarmActivity.this);
					Intrinsics.checkNotNull(composite);
					composite.clear();
					seconds = NormalAlarmActivity.getSnoozeLongClickMillis(NormalAlarmActivity.this) / 1000;
					NormalAlarmActivity.beginSnoozeCountdown(NormalAlarmActivity.this, seconds);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CompositeDisposable composite = NormalAlarmActivity.getDisposables(NormalAlarmActivity.this);
					Intrinsics.checkNotNull(composite);
					composite.clear();
					TextView countdownView = (TextView)NormalAlarmActivity.this.findCachedView(R.id.countdownText);
					Intrinsics.checkNotNull(countdownView);
					countdownView.setVisibility(View.GONE);
				}

				// Returning false passes every event on to the layout's own touch handling; the
				// click listener set below is why ACTION_UP still arrives.
				return false;
			}
		});

		snoozeButton = (RelativeLayout)this.findCachedView(snoozeButtonId);
		Intrinsics.checkNotNull(snoozeButton);
		// Setting a click listener makes the layout clickable, so its default onTouchEvent
		// consumes the press after the touch listener returns false, and later events, including
		// ACTION_UP, keep coming to this view. The listener itself does nothing.
		snoozeButton.setOnClickListener(NormalAlarmActivity.NoOpClickListener.INSTANCE);

	}

	/**
	 * Applies the Lato font and preselects the saved snooze length. The picker and its label are
	 * shown only when snooze is enabled; otherwise both are set to GONE.
	 */
	private final void setupSnoozePicker() {
		Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_regular);
		int pickerId = R.id.snoozePicker;
		NumberPicker picker = (NumberPicker)this.findCachedView(pickerId);
		Intrinsics.checkNotNull(picker);
		picker.setTypeface(typeface);

		picker = (NumberPicker)this.findCachedView(pickerId);
		Intrinsics.checkNotNull(picker);
		Integer snoozeTime = SavedSettingsUtils.getSnoozeTime(this);
		Intrinsics.checkNotNullExpressionValue(snoozeTime, "SavedSettingsUtils.getSnoozeTime(this)");
		picker.setValue(snoozeTime);

		if (SavedSettingsUtils.isSnoozeEnabled(this)) {
			LinearLayout pickerLayout = (NumberPicker)this.findCachedView(pickerId);
			Intrinsics.checkNotNull(pickerLayout);
			pickerLayout.setVisibility(View.VISIBLE);

			TextView snoozeLabel = (TextView)this.findCachedView(R.id.snoozeLabel);
			Intrinsics.checkNotNull(snoozeLabel);
			snoozeLabel.setVisibility(View.VISIBLE);
		} else {
			picker = (NumberPicker)this.findCachedView(pickerId);
			Intrinsics.checkNotNull(picker);
			picker.setVisibility(View.GONE);

			TextView snoozeLabel = (TextView)this.findCachedView(R.id.snoozeLabel);
			Intrinsics.checkNotNull(snoozeLabel);
			snoozeLabel.setVisibility(View.GONE);
		}

	}

	private final void startOffCountdown(final int seconds) {
		// intervalRange(1, seconds, 0, 1000 ms) emits 1, 2, ... up to seconds on the computation
		// scheduler: the first value at once, then one per second. observeOn moves ticks and
		// completion to the main thread for the UI. For 3 seconds the display reads 2, 1, 0, and
		// completion follows the last tick, about 2 seconds after the press. A hold time of 0
		// emits no ticks and completes at once.
		Disposable subscription = Flowable.intervalRange(1L, (long)seconds, 0L, 1000L, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
			@Override
			public final void run() {
				NormalAlarmActivity.onOffCountdownFinished(NormalAlarmActivity.this);
			}
		}).subscribe((Consumer)(new Consumer() {
			@Override
			public void accept(Object value) {
				this.onTick(((Number)value).longValue());
			}

			public final void onTick(long tick) {
				NormalAlarmActivity.updateCountdownTick(NormalAlarmActivity.this, (int)((long)seconds - tick));
			}
		}), CountdownErrorLogger.INSTANCE);
		CompositeDisposable composite = this.disposables;
		Intrinsics.checkNotNull(composite);
		// Added to the composite so that a release, a pause or a new press can cancel the
		// countdown before it completes.
		composite.add(subscription);
	}

	private final void startSnoozeCountdown(final int seconds) {
		// Same timing as startOffCountdown, except that completion snoozes through
		// snoozeFromPicker.
		Disposable subscription = Flowable.intervalRange(1L, (long)seconds, 0L, 1000L, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
			@Override
			public final void run() {
				NormalAlarmActivity.onSnoozeCountdownFinished(NormalAlarmActivity.this);
			}
		}).subscribe((Consumer)(new Consumer() {
			@Override
			public void accept(Object value) {
				this.onTick(((Number)value).longValue());
			}

			public final void onTick(long tick) {
				NormalAlarmActivity.updateCountdownTick(NormalAlarmActivity.this, (int)((long)seconds - tick));
			}
		}), SnoozeCountdownErrorLogger.INSTANCE);
		CompositeDisposable composite = this.disposables;
		Intrinsics.checkNotNull(composite);
		composite.add(subscription);
	}

	/**
	 * With animation on, the number is set and shown when the 500 ms fade-in starts, and a 500 ms
	 * fade-out follows it, so each one-second tick fades in and out once. With animation off, the
	 * number is simply set and made visible.
	 */
	private final void showCountdownTick(final int seconds) {
		if (this.animateCountdown) {
			YoYo.with(Techniques.FadeInLeft).duration(500L).onStart(new YoYo.AnimatorCallback() {
				@Override
				public final void call(Animator animator) {
					TextView countdownView = (TextView)NormalAlarmActivity.this.findCachedView(R.id.countdownText);
					Intrinsics.checkNotNull(countdownView);
					countdownView.setText(String.valueOf(seconds));

					countdownView = (TextView)NormalAlarmActivity.this.findCachedView(R.id.countdownText);
					Intrinsics.checkNotNull(countdownView);
					countdownView.setVisibility(View.VISIBLE);

				}
			}).onEnd(new YoYo.AnimatorCallback() {
				@Override
				public final void call(Animator animator) {
					YoYo.with(Techniques.FadeOutRight).duration(500L).playOn((TextView)NormalAlarmActivity.this.findCachedView(R.id.countdownText));
				}
			}).playOn((TextView)this.findCachedView(R.id.countdownText));
		} else {
			TextView countdownView = (TextView)this.findCachedView(R.id.countdownText);
			Intrinsics.checkNotNull(countdownView);
			countdownView.setText(String.valueOf(seconds));

			countdownView = (TextView)this.findCachedView(R.id.countdownText);
			Intrinsics.checkNotNull(countdownView);
			countdownView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.normal_alarm_activity;
	}

	@Override
	protected void bindViews() {
	}

	@Override
	protected void initAlarmUi() {
		// Read once here, before the listeners exist, so every countdown on this screen uses the
		// same choice.
		this.animateCountdown = this.isAnimationEnabled();
		this.startSystemBarsWatcher();
		this.setupLongClickListeners();
		this.setupSnoozePicker();
	}

	@Override
	protected void onDestroy() {
		CompositeDisposable composite = this.disposables;
		if (composite != null) {
			// dispose, unlike the clear used elsewhere, also disposes anything added later
			// straight away, so no countdown can start after the screen is destroyed.
			composite.dispose();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing cancels the base class's timer subscriptions and any countdown in progress, so a
		// countdown cannot finish while the screen is hidden. onResume restarts the clock timer
		// but not the countdown, which needs a new press.
		this.getTimerDisposables().clear();
		CompositeDisposable composite = this.disposables;
		Intrinsics.checkNotNull(composite);
		composite.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.startClockTimer();
		this.startSystemBarsWatcher();
	}

	@Override
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	// Back and volume keys are swallowed while the alarm screen is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for these three keys consumes them, so back navigation and the volume
		// change do not happen. Any other key returns false.
		Intrinsics.checkNotNullParameter(event, "event");
		boolean handled;
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			handled = false;
		} else {
			handled = true;
		}

		return handled;
	}

	/**
	 * Click listener with an empty body; its single use is on the snooze button in
	 * setupLongClickListeners.
	 */
	private static final class NoOpClickListener implements View.OnClickListener {
		public static final NoOpClickListener INSTANCE = new NoOpClickListener();

		@Override
		public final void onClick(View view) {
		}
	}

	/**
	 * Records errors from the off countdown. SnoozeCountdownErrorLogger does the same for the
	 * snooze countdown.
	 */
	static final class CountdownErrorLogger<T> implements Consumer<Throwable> {
		public static final CountdownErrorLogger INSTANCE = new CountdownErrorLogger();

		@Override
		public final void accept(Throwable error) {
			CrashReporter.recordException(error);
		}
	}

	static final class SnoozeCountdownErrorLogger<T> implements Consumer<Throwable> {
		public static final SnoozeCountdownErrorLogger INSTANCE = new SnoozeCountdownErrorLogger();

		@Override
		public final void accept(Throwable error) {
			CrashReporter.recordException(error);
		}
	}
}
