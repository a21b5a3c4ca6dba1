/*
 * Alarm screen that keeps ringing until the camera reads a QR code whose text equals the saved
 * one. onCreate either starts continuous decoding or asks for the camera permission, and a granted
 * answer starts decoding the same way. initAlarmUi wires up the moving scan line, the snooze
 * toggle, the torch button and a 15-second volume-down pause. A matching scan stops the alarm
 * service, cancels pending work, and then snoozes or dismisses, while a wrong scan shows an error
 * and blocks scanning for 4 seconds. The lifecycle overrides pass pause, resume, save and destroy
 * on to the CaptureManager and the scanner view.
 */
package com.dortato.alarmamore.ui.receiverAlarm

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import kotlinx.android.synthetic.main.qr_alarm_activity.*

@SuppressLint("Registered")
class QrAlarmActivity : AlarmBaseActivity() {

    // ============================
    //          FIELDS
    // ============================
    private var topScanLineAnimation: Animation? = null
    private var bottomScanLineAnimation: Animation? = null
    // Chooses which shadow animation the next repeat of the main scan line starts, and flips on
    // every repeat.
    private var scanLineAtTop = false
    // Once true, later decoded frames are ignored; only the wrong-code path sets it back to false,
    // after its 4-second delay.
    private var resultHandled = false
    private var snoozeEnabled = false
    // Blocks a second tap on the volume-down icon from stacking another 15-second pause while one
    // is running.
    private var volumeDownActive = false
    private var capture: CaptureManager? = null
    // Assigned in onCreate after startQrScanner, so handler?. calls made before then do nothing;
    // it is cleared on a successful scan and in onDestroy.
    private var handler: Handler? = null

    override fun getLayoutResId() = R.layout.qr_alarm_activity

    override fun bindViews() {
    }

    // ============================
    //        ALARM SETUP
    // ============================

    override fun initAlarmUi() {
        // Kept so a successful scan can set the alarm and music streams to zero when
        // volumeAdjusted is true.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setupScannerAnimations()
        startSystemBarsWatcher()
        setupSnoozeControls()
        setupFlashToggle()
        setupVolumeDownButton()
    }

    private fun setupScannerAnimations() {
        // Moves the top shadow down by two parent heights over 4 s, and repeatCount keeps its
        // default, so each start plays the movement once.
        topScanLineAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 2f
        )
        topScanLineAnimation?.duration = 4000
        topScanLineAnimation?.repeatMode = Animation.RESTART
        topScanLineAnimation?.interpolator = LinearInterpolator()

        // Mirror of the top shadow, moving up by two parent heights over 4 s.
        bottomScanLineAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -2f
        )
        bottomScanLineAnimation?.duration = 4000
        bottomScanLineAnimation?.repeatMode = Animation.RESTART
        bottomScanLineAnimation?.interpolator = LinearInterpolator()

        // The main line crosses the full parent height in 2 s, and INFINITE with REVERSE makes
        // each repeat turn it around, so it goes down, up, down and so on.
        val animation = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
        )
        animation.duration = 2000
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        animation.interpolator = LinearInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
                // The shadows take turns, one per repeat: on the first repeat the flag is false,
                // so the bottom shadow runs and the flag becomes true, and on the next repeat the
                // top shadow runs.
                if (scanLineAtTop) {
                    scannerLineShadowTop.animation = topScanLineAnimation
                    scannerLineShadowTop.animation.start()
                    scanLineAtTop = false
                } else {
                    scannerLineShadowBottom.animation =
                        bottomScanLineAnimation
                    scannerLineShadowBottom.animation.start()
                    scanLineAtTop = true
                }
            }

            override fun onAnimationEnd(animation: Animation) {}
        })
        scannerLine.animation = animation
        // The top shadow gets its animation here so it has one before the first repeat; after that
        // the listener swaps the shadows.
        scannerLineShadowTop.animation = topScanLineAnimation
    }

    private fun setupSnoozeControls() {
        // The snooze button exists only when QR snooze is on in settings; otherwise snoozeEnabled
        // stays false and a correct scan always dismisses.
        if (SavedSettingsUtils.isQrSnoozeEnabled(this)) {
            snooze.visibility = View.VISIBLE
            val typeFace = ResourcesCompat.getFont(this, R.font.lato_regular)
            snoozeTimePicker.typeface = typeFace
            // The picker starts at the saved snooze time, so a snooze done while the picker is
            // hidden still uses that value, for example 10 minutes if 10 is saved.
            snoozeTimePicker.value = SavedSettingsUtils.getSnoozeTime(this)
            snooze.setOnClickListener {
                if (!snoozeEnabled) {
                    snoozeEnabled = true
                    snoozeIcon.isIconEnabled = true
                    // Turning snooze on shows the picker only if the picker setting is on, while
                    // turning it off always hides it.
                    if (SavedSettingsUtils.isSnoozePickerEnabled(this)) {
                        snoozeTimePicker.visibility = View.VISIBLE
                        snoozeTimePickerMinutes.visibility = View.VISIBLE
                    }
                } else {
                    snoozeEnabled = false
                    snoozeIcon.isIconEnabled = false
                    snoozeTimePicker.visibility = View.GONE
                    snoozeTimePickerMinutes.visibility = View.GONE
                }
            }
        } else {
            snooze.visibility = View.GONE
        }
    }

    private fun setupFlashToggle() {
        flashLite.setOnClickListener {
            // The icon state decides whether the torch is on, and neither the icon nor the torch
            // changes while the scanner view is null.
            if (flashLite.isIconEnabled) {
                if (zxing_barcode_scanner != null) {
                    flashLite.isIconEnabled = false
                    zxing_barcode_scanner.setTorchOff()
                }
            } else {
                if (zxing_barcode_scanner != null) {
                    flashLite.isIconEnabled = true
                    zxing_barcode_scanner.setTorchOn()
                }
            }
        }
    }

    /*
    * Volume down button pressed -> pause alarm for 15 sec and then continue.
    * still listening for qr result.
    * */
    private fun setupVolumeDownButton() {
        volumeDownIcon.setOnClickListener {
            if (volumeDownActive) return@setOnClickListener
            if (alarm == null) return@setOnClickListener

            volumeDownActive = true
            volumeDownIcon.isIconEnabled = true
            volumeDownProgress.visibility = View.VISIBLE
            // Starts the alarm service with 2, passing whether YouTube was already muted or
            // paused, for the 15-second pause.
            startAlarmService(
                2,
                mIsYoutubeMuted || mIsYoutubePaused
            )
            pauseYoutube()

            if (isAnimationEnabled) {
                // Progress goes from 0 to 1000 in 15000 ms, so the bar grows by about 67 units per
                // second until the end listener resets it.
                val animTimer =
                    ObjectAnimator.ofInt(volumeDownProgress, "progress", 0, 1000)
                        .setDuration(15000)
                animTimer.setInterpolator(LinearInterpolator())
                animTimer
                    .addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Returns early when the activity is finishing, so the service is not
                            // started with 3 after the alarm has closed.
                            if (isFinishing) {
                                return
                            }
                            volumeDownProgress.progress = 0
                            volumeDownIcon.isIconEnabled = false
                            YoYo.with(Techniques.Pulse).duration(300).playOn(volumeDownIcon)
                            volumeDownProgress.visibility = View.INVISIBLE
                            startAlarmService(
                                3,
                                mIsYoutubeMuted || mIsYoutubePaused
                            )
                            resumeYoutubeAfterMute()
                            volumeDownActive = false
                        }
                    })
                animTimer.start()
            } else {
                // With animations off, the same 15 seconds is timed on the shared handler, so a
                // correct scan or onDestroy can cancel it.
                handler?.postDelayed({
                    if (isFinishing) return@postDelayed
                    volumeDownIcon.isIconEnabled = false
                    volumeDownProgress.visibility = View.INVISIBLE
                    startAlarmService(3, false)
                    volumeDownActive = false
                }, 15000)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null)
            // Sets the navigation bar to black while this screen is shown.
            window.navigationBarColor = Color.BLACK
        startQrScanner(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
    }

    private fun startQrScanner(savedInstanceState: Bundle?) {
        // Without the permission, a request goes out with code 250, and onRequestPermissionsResult
        // runs this method again when it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            capture = CaptureManager(this, zxing_barcode_scanner)
            // Passes the launch intent and any saved state to the CaptureManager before decoding
            // starts on the scanner view.
            capture?.initializeFromIntent(intent, savedInstanceState)
            zxing_barcode_scanner
                .decodeContinuous(object : BarcodeCallback {
                    override fun barcodeResult(result: BarcodeResult) {
                        // if has no result handled, let it inputs to here.
                        // if it's the first time, let 'resultHandled' be true so
                        // the next results can't get inside.
                        if (!resultHandled && alarm != null) {
                            // The scanned text must equal the saved QR code exactly, with no
                            // trimming or case folding. Any other code is treated as wrong.
                            if (result.text == SavedSettingsUtils.getQrCode(this@QrAlarmActivity)) {
                                // Set before anything else, so frames decoded while this handling
                                // runs cannot trigger it a second time.
                                resultHandled = true
                                startAlarmService(
                                    1,
                                    mIsYoutubeMuted || mIsYoutubePaused
                                )
                                // Clears the base timers and every pending post on the shared
                                // handler, including a delayed volume-down resume, so nothing
                                // restarts the alarm afterwards.
                                timerDisposables.clear()
                                handler?.removeCallbacksAndMessages(null)
                                if (volumeAdjusted) {
                                    audioManager?.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0)
                                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                                }
                                if (snoozeEnabled) {
                                    // The snooze length comes from the picker value, which is the
                                    // saved time unless the user changed it.
                                    snoozeAlarm(snoozeTimePicker.value)
                                    snoozeAndOpenMain()
                                } else dismissAlarm()
                            } else {
                                // the code is wrong.
                                resultHandled = true
                                errorMessage.visibility = View.VISIBLE
                                // A separate Handler is used, so removeCallbacksAndMessages on the
                                // shared handler does not cancel this 4-second unlock.
                                Handler(Looper.getMainLooper())
                                    .postDelayed(object : Runnable {
                                        override fun run() {
                                            resultHandled = false
                                            errorMessage.visibility = View.GONE
                                        }
                                    }, 4000)
                            }
                        }
                    }

                    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
                })
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                250
            )
        }
    }

    override fun onDestroy() {
        if (capture != null)
            // The CaptureManager is released before the activity is destroyed, and pending posts
            // on the shared handler are dropped.
            capture?.onDestroy()
        if (zxing_barcode_scanner != null)
            zxing_barcode_scanner?.destroyDrawingCache()
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Home, both volume keys and Back are consumed by returning true; any other key goes to
        // the scanner view first, then to the superclass.
        return if (keyCode == KeyEvent.KEYCODE_HOME ||
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
            keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
            keyCode == KeyEvent.KEYCODE_BACK
        ) {
            true
        } else (zxing_barcode_scanner != null && zxing_barcode_scanner.onKeyDown(
            keyCode,
            event
        )) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if (capture != null)
            // Stops the camera capture and the scanner while paused, and clears the base timers,
            // which onResume starts again.
            capture?.onPause()
        if (zxing_barcode_scanner != null)
            zxing_barcode_scanner?.pause()
        timerDisposables.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 250 is the request code used in startQrScanner.
        if (requestCode == 250) {
            // An empty result array is treated like a denial, which also keeps grantResults[0]
            // from being read out of range.
            if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A denied camera permission, or a request cut off with no answer, stops the tone
                // and closes the screen as dismissed.
                startAlarmService(1, mIsYoutubeMuted || mIsYoutubePaused)
                dismissAlarm()
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Passes null because no saved state exists when scanning starts after a
                // permission request.
                startQrScanner(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (capture != null)
            capture?.onResume()
        if (zxing_barcode_scanner != null)
            zxing_barcode_scanner?.resume()
        // Restarts the clock timer cleared in onPause and the system bars watcher.
        startClockTimer()
        startSystemBarsWatcher()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (capture != null)
            // Lets the CaptureManager save its state, which initializeFromIntent reads back when
            // the activity is recreated.
            capture?.onSaveInstanceState(outState)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // When the user tries to leave, this task is brought back to the front, so the alarm stays
        // on screen.
        activityManager.moveTaskToFront(taskId, 0)
    }
}
