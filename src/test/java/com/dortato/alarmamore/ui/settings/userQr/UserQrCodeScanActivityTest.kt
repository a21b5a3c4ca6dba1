/*
 * Gives UserQrCodeScanActivity a QR code as a gallery picture, then follows the code into the
 * settings and into QrAlarmActivity. qrPicture encodes the text with ZXing and paints the matrix
 * into a bitmap. It then compresses the bitmap to PNG and registers the bytes for a content URI in
 * the shadow content resolver. The test taps the gallery button and answers the pick intent with
 * that URI. It expects the decoded text to be saved and shown. Turning on QR snooze and confirming
 * then makes a new QR alarm screen show its snooze button.
 */
package com.dortato.alarmamore.ui.settings.userQr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.receiverAlarm.QrAlarmActivity
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.startedActivities
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Native graphics, so the bitmap holds real pixels that survive PNG compression and decoding.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserQrCodeScanActivityTest {

    /** A PNG picture of a QR code holding [text], as the gallery would hand it over. */
    private fun qrPicture(text: String): Uri {
        // A 300 by 300 matrix for the text.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // Set modules are painted black and the rest white, one pixel per matrix cell.
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Any content URI will do; the resolver shadow answers it with the PNG below.
        val uri = Uri.parse("content://media/external/images/1")
        // Opening this URI through the application's content resolver now returns the PNG bytes.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        return uri
    }

    @Test
    fun codeFromTheGalleryIsRegisteredAndQrSnoozeReachesTheQrAlarm() {
        val scanner = Robolectric.buildActivity(UserQrCodeScanActivity::class.java, Intent(app, UserQrCodeScanActivity::class.java)).setup().get()
        // Drains earlier starts, so the gallery pick is the only start counted.
        startedActivities()
        scanner.findViewById<View>(R.id.goToGallery).performClick()
        val pick = startedActivities().single()
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Answers the pick as the gallery would, with the picture's URI as the data.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, Intent().setData(qrPicture("wake-up 42")))
        // Settles, so the result is handled before the checks.
        settle()

        // The decoded text is saved as the user's QR code.
        assertEquals("wake-up 42", SavedSettingsUtils.getQrCode(app))
        assertEquals(scanner.getString(R.string.user_qr_your_code, "wake-up 42"), scanner.findViewById<TextView>(R.id.yourCode).text.toString())
        scanner.findViewById<View>(R.id.qrSnoozeEnabled).performClick()
        // Tapping the row selects the snooze switch.
        assertTrue(scanner.findViewById<View>(R.id.snoozeSwitch).isSelected)
        scanner.findViewById<View>(R.id.okButton).performClick()
        // OK finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertTrue(scanner.isFinishing)

        // A new QR alarm screen reads the saved settings, so it shows snooze because QR snooze was
        // turned on above.
        val alarm = Robolectric.buildActivity(QrAlarmActivity::class.java, Intent(app, QrAlarmActivity::class.java)).create().get()
        assertEquals(View.VISIBLE, alarm.findViewById<View>(R.id.snooze).visibility)
    }
}
