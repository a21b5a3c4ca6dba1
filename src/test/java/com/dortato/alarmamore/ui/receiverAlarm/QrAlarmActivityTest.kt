/*
 * Robolectric tests for the QR screen, which rings for off type 1, with "ALARM-42" set as the
 * registered code. `scan` feeds a decoded code by reading zxing BarcodeView's private
 * resultHandler through reflection and posting a decode-succeeded message to it. The tests cover
 * refusing a wrong code and hiding its error, snoozing with the picker, toggling the torch, and
 * the screen's answer to a camera permission request that is denied or comes back empty.
 */
package com.dortato.alarmamore.ui.receiverAlarm

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.view.View
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.github.zagum.switchicon.SwitchIconView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrAlarmActivityTest {

    private fun open(cameraAllowed: Boolean = true): QrAlarmActivity {
        // With cameraAllowed false the permission is left ungranted, so the screen has to ask for
        // CAMERA as it opens.
        if (cameraAllowed) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        SavedSettingsUtils.setQrCode(app, "ALARM-42")
        val screen = ring<QrAlarmActivity>(alarmBroadcast(store(alarm(7, 0, 1)), 1))
        assertEquals(listOf(0), startedServices().toneStates())
        return screen
    }

    /** Hands the scanner a decoded code the way zxing's decoder thread does: a message to the view. */
    private fun scan(screen: QrAlarmActivity, text: String) {
        val view = screen.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView
        // The field is private, so it is made accessible and read from this view instance.
        val results = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(view) as Handler
        // The message's what is zxing's decode-succeeded id and its obj is a QR_CODE result
        // carrying only the text.
        results.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
        // The message is handled on the main looper, so it is run here before any assertions.
        idle()
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRegisteredCodeDismissesTheAlarm() {
        val screen = open()
        scan(screen, "OTHER")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.errorMessage).visibility)
        assertFalse(screen.isFinishing)
        // By 4000 ms of looper time the error message is hidden again, while the screen stays on
        // the same alarm.
        idle(4000)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.errorMessage).visibility)

        scan(screen, "ALARM-42")
        assertDismissed(screen)
    }

    @Test
    fun withSnoozeOnTheRegisteredCodeSnoozesTheAlarmForThePickedMinutes() {
        SavedSettingsUtils.setQrSnoozeEnabled(app, true)
        // Both settings are needed for the snooze button to show the time picker.
        SavedSettingsUtils.setSnoozePickerEnabled(app, true)
        val screen = open()
        screen.findViewById<View>(R.id.snooze).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.snoozeTimePicker).visibility)
        val now = System.currentTimeMillis()
        scan(screen, "ALARM-42")

        val snooze = systemAlarms(screen).single()
        // The scheduled snooze intent carries the QR off type 1.
        assertEquals(1, shadowOf(snooze.operation).savedIntent.getIntExtra(OFF_TYPE, -1))
        // The picker is left untouched, so its value gives 10 minutes: within a minute of now +
        // 600,000 ms.
        assertEquals((now + 10 * 60_000).toDouble(), snooze.triggerAtMs.toDouble(), 60_000.0)
        assertEquals(1, shadowOf(notifications).size())
        assertTrue(shadowOf(app).nextStartedActivity.hasExtra("FROM_ALARM_EXTRA_SNOOZE"))
    }

    @Test
    fun theTorchTurnsOnAtTheFirstTapAndOffAtTheNext() {
        val screen = open()
        val torch = mutableListOf<Boolean>()
        // Records each torch change in order, so the two taps must yield exactly on then off.
        screen.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() { torch += true }
            override fun onTorchOff() { torch += false }
        })
        val button = screen.findViewById<SwitchIconView>(R.id.flashLite)
        button.performClick()
        assertTrue(button.isIconEnabled)
        button.performClick()
        assertEquals(listOf(true, false), torch)
    }

    @Test
    fun aDeniedOrCutOffCameraRequestStopsTheToneAndDismissesTheAlarm() {
        val camera = arrayOf(Manifest.permission.CAMERA)
        // Two cases: an explicit denial, and empty permission and result arrays, as delivered when
        // the request is cut off.
        for ((asked, answer) in listOf(camera to intArrayOf(PackageManager.PERMISSION_DENIED), arrayOf<String>() to intArrayOf())) {
            val screen = open(cameraAllowed = false)
            // The screen asked for CAMERA as its only permission.
            assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
            // The result is handed straight to the screen with request code 250.
            screen.onRequestPermissionsResult(250, asked, answer)
            assertDismissed(screen)
        }
    }
}
