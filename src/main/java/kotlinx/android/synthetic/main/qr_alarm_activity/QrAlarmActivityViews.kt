// The views of layout qr_alarm_activity that QrAlarmActivity reads through the Kotlin Android
// Extensions import (not available in this build): one findViewById property each.
package kotlinx.android.synthetic.main.qr_alarm_activity

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.dortato.alarmamore.R
import com.github.zagum.switchicon.SwitchIconView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.shawnlin.numberpicker.NumberPicker

/**
 * Each read calls Activity.findViewById again. The getter promises a non-null type, so a read
 * before the layout is set, or with the id absent, fails rather than yielding null.
 */
val Activity.scannerLine: View get() = findViewById(R.id.scannerLine)
val Activity.scannerLineShadowTop: View get() = findViewById(R.id.scannerLineShadowTop)
val Activity.scannerLineShadowBottom: View get() = findViewById(R.id.scannerLineShadowBottom)
val Activity.snooze: RelativeLayout get() = findViewById(R.id.snooze)
/**
 * This NumberPicker comes from the com.shawnlin library, not android.widget, so its value and
 * formatting are that library's.
 */
val Activity.snoozeTimePicker: NumberPicker get() = findViewById(R.id.snoozeTimePicker)
/**
 * SwitchIconView comes from the zagum switchicon library. The same type serves the snooze, flash
 * and volume icons below.
 */
val Activity.snoozeIcon: SwitchIconView get() = findViewById(R.id.snoozeIcon)
val Activity.snoozeTimePickerMinutes: TextView get() = findViewById(R.id.snoozeTimePickerMinutes)
val Activity.flashLite: SwitchIconView get() = findViewById(R.id.flashLite)
val Activity.volumeDownIcon: SwitchIconView get() = findViewById(R.id.volumeDownIcon)
val Activity.volumeDownProgress: ProgressBar get() = findViewById(R.id.volumeDownProgress)
val Activity.errorMessage: TextView get() = findViewById(R.id.errorMessage)
/**
 * The name keeps the layout's id, so it matches R.id.zxing_barcode_scanner.
 */
val Activity.zxing_barcode_scanner: DecoratedBarcodeView get() = findViewById(R.id.zxing_barcode_scanner)
