/*
 * Lets the user register a code either by scanning it live with the camera or by decoding an image
 * picked from the gallery, and stores it through SavedSettingsUtils. onCreate starts the scanner
 * (or asks for camera permission first), builds the scan-line animations, wires the buttons and
 * calls updateViews. Both the scan callback and the gallery result write the decoded text and call
 * updateViews again, which switches from the scanning layout to a summary layout. Delete clears
 * the stored code to return to scanning, and OK closes the screen with RESULT_OK. Camera lifecycle
 * calls are forwarded to the CaptureManager and the barcode view, both of which stay null until
 * permission is granted.
 */
package com.dortato.alarmamore.ui.settings.userQr

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultPoint
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.util.components.BottomSheetConfirmDialog
import com.dortato.alarmamore.util.customViews.MySwitchButton

import java.io.FileNotFoundException
import java.util.EnumSet
import java.util.Hashtable

/**
 * Suppresses deprecation warnings for the older framework calls used here, such as
 * startActivityForResult and onBackPressed.
 */
@Suppress("DEPRECATION")
class UserQrCodeScanActivity : BaseActivity() {

    /**
     * Left empty; all view setup runs from onCreate.
     */
    override fun initViews() {

    }

    /**
     * Layout that holds every view looked up by findViewById in this activity.
     */
    override fun getLayoutResId(): Int {
        return R.layout.qr_user_scan_activity
    }

    /**
     * Both stay null while the camera permission is missing, which is why every use below is
     * null-checked.
     */
    private var barcodeView: DecoratedBarcodeView? = null
    private var captureManager: CaptureManager? = null

    /**
     * The scan line sweeps up and down, and each time it turns, the shadow on the side it leaves
     * runs once.
     */
    private var scanLineAnimation: Animation? = null
    private var topShadowAnimation: Animation? = null
    private var bottomShadowAnimation: Animation? = null
    /**
     * Tells the next repeat of the scan line which shadow to start; it flips on every repeat.
     */
    private var isTopShadowNext:Boolean = false

    //region onCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.makeStatusBarTranslucent()
        if (window != null) {
            window.navigationBarColor = Color.BLACK
        }

        // If permission is missing, the scanner starts later from onRequestPermissionsResult,
        // while the views set up below are prepared either way.
        startScanner(savedInstanceState)
        setupScannerAnimations()
        // Picks the layout from the stored code, so reopening the screen with a code already saved
        // goes straight to the summary.
        updateViews()

        setupFlashToggle()
        setupSnoozeToggle()
        setupCancelButton()
        setupGalleryButton()
        setupOkButton()
        setupDeleteButton()
    }

    /**
     * Only a confirmed answer in the bottom sheet clears the code; cancelling or dismissing leaves
     * it stored.
     */
    private fun setupDeleteButton(){
        val button = findViewById<MaterialButton>(R.id.delete)
        button.setOnClickListener {
            val title: String = getString(R.string.user_qr_delete_question)
            showSummaryDialog(title, object : BottomSheetConfirmDialog.BottomSheetListener {
                override fun onConfirm() {
                    // Clearing the QR code to null is what switches updateViews back to the
                    // scanning layout.
                    SavedSettingsUtils.setQrCode(this@UserQrCodeScanActivity, null)
                    updateViews()
                }

                override fun onCancel() {
                    //ignore
                }

                override fun onDismiss() {
                    //ignore
                }
            })
        }

    }

    private fun setupCancelButton(){
        val button = findViewById<MaterialButton>(R.id.cancelButton)
        // Leaves the way back does, without calling setResult here.
        button.setOnClickListener { onBackPressed() }
    }

    private fun setupOkButton(){
        val button = findViewById<MaterialButton>(R.id.okButton)
        button.setOnClickListener {
            val resultIntent = Intent()
            // The result intent carries no extras, so the caller only learns that setup finished
            // and must read the QR code from SavedSettingsUtils.
            this.setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun setupGalleryButton(){
        val button = findViewById<MaterialButton>(R.id.goToGallery)
        button.setOnClickListener {
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.type = "image/*"
            // Request code 350 is the one onActivityResult checks for.
            startActivityForResult(pickIntent, 350)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, missing data and other request codes skip decoding and go straight to
        // super.
        if (requestCode == 350 && resultCode == Activity.RESULT_OK && data != null) {

            val selectedImage = loadBitmapFromIntent(data)
            if (selectedImage != null) {
                // The first try assumes a clean image holding only the code; decodeQrFromBitmap
                // retries itself without that assumption, and an empty string means nothing usable
                // was found.
                val codeFromImage = decodeQrFromBitmap(selectedImage, true)
                if (codeFromImage.isNotEmpty()) {
                    SavedSettingsUtils.setQrCode(this@UserQrCodeScanActivity, codeFromImage)
                    updateViews()
                } else {
                    showErrorSnackbar()
                }
            } else {
                showErrorSnackbar()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns null when the intent carries no URI, when the resolver gives no stream, when the
     * content is not an image, or when the file cannot be found.
     */
    private fun loadBitmapFromIntent(data: Intent): Bitmap? {
        try {
            val selectedImage = data.data
            return if (data.data != null) {
                // decodeStream returns null for content that is not a decodable image, which the
                // caller reports. The stream is closed after decoding.
                contentResolver.openInputStream(selectedImage!!)?.use { BitmapFactory.decodeStream(it) }
            } else {
                null
            }
        } catch (e: FileNotFoundException) {
            showErrorSnackbar()
            return null
        }

    }

    /**
     * Returns the decoded text, or an empty string after showing the error snackbar. It recurses
     * at most once: a pure-barcode attempt that finds nothing calls itself with pureBarcode false,
     * and that call cannot recurse again.
     */
    private fun decodeQrFromBitmap(selectedImage: Bitmap, pureBarcode: Boolean): String {
        // lowMemory is the system-wide flag from ActivityManager, read fresh through the
        // memoryInfo getter each time.
        if (memoryInfo.lowMemory) {
            showErrorSnackbar()
        } else if (selectedImage.width > 4000 || selectedImage.height > 4000) {
            showErrorSnackbar()
        } else {
            try {
                // One ARGB int per pixel, copied row by row with the width as the stride.
                val pixels = IntArray(selectedImage.width * selectedImage.height)
                selectedImage.getPixels(pixels, 0, selectedImage.width, 0, 0, selectedImage.width, selectedImage.height)

                // ZXing turns the ARGB pixels into luminance, and HybridBinarizer thresholds it
                // into black and white for the reader.
                val source = RGBLuminanceSource(selectedImage.width, selectedImage.height, pixels)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                val reader = MultiFormatReader()

                val hints = Hashtable<DecodeHintType, Any>()
                // TRY_HARDER makes the reader spend more time looking for a code in exchange for a
                // better chance of finding one.
                hints[DecodeHintType.TRY_HARDER] = true
                // Every format is accepted, so a non-QR barcode in the picture can also be stored
                // as the QR code.
                hints[DecodeHintType.POSSIBLE_FORMATS] = EnumSet.allOf(BarcodeFormat::class.java)
                // PURE_BARCODE tells ZXing the image holds only an unrotated code with little
                // border, which suits screenshots of a code but fails on photos.
                if (pureBarcode) {
                    hints[DecodeHintType.PURE_BARCODE] = true
                }

                // decode throws instead of returning null when it finds nothing, so the failure
                // paths are mostly the catch blocks below.
                val rawResult = reader.decode(binaryBitmap, hints)
                if (rawResult.text != null) {
                    if (rawResult.text.isNotEmpty()) {
                        return rawResult.text
                    } else if (pureBarcode) {
                        return decodeQrFromBitmap(selectedImage, false)
                    } else {
                        showErrorSnackbar()
                    }
                } else if (pureBarcode) {
                    return decodeQrFromBitmap(selectedImage, false)
                } else {
                    showErrorSnackbar()
                }
            } catch (e: NotFoundException) {
                if (pureBarcode) {
                    return decodeQrFromBitmap(selectedImage, false)
                } else {
                    showErrorSnackbar()
                }
                e.printStackTrace()
            } catch (e: ChecksumException) {
                showErrorSnackbar()
            } catch (e: FormatException) {
                showErrorSnackbar()
            } catch (e: NullPointerException) {
                showErrorSnackbar()
            } catch (e: OutOfMemoryError) {
                showErrorSnackbar()
            }

        }
        return ""
    }

    /**
     * Builds a new MemoryInfo snapshot on every access instead of caching it.
     */
    private val memoryInfo: ActivityManager.MemoryInfo
        get() {
            val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager!!.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

    /**
     * Shows one generic message in red for every failure, whether loading, size, memory or
     * decoding.
     */
    private fun showErrorSnackbar(){
        val coordinator = findViewById<RelativeLayout>(R.id.qr_scan_coordinator_user)

        val snackbar = Snackbar.make(coordinator, getString(R.string.user_file_wrong), Snackbar.LENGTH_SHORT)
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.red))
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white))
        snackbar.show()
    }

    /**
     * The CaptureManager state saved here is handed back through initializeFromIntent when
     * startScanner runs with the restored bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    /**
     * With permission, this binds the CaptureManager to the barcode view and starts continuous
     * decoding into barcodeCallback. Without it, it asks for the camera with request code 250,
     * which onRequestPermissionsResult answers.
     */
    private fun startScanner(bundle: Bundle?) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView = findViewById(R.id.zxing_barcode_scanner)
            captureManager = CaptureManager(this, barcodeView)
            captureManager!!.initializeFromIntent(intent, bundle)
            if (barcodeView != null) {
                barcodeView!!.decodeContinuous(barcodeCallback)
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 250)
        }
    }

    /**
     * The icon state mirrors the torch. While barcodeView is null (no permission), clicks change
     * neither the icon nor the torch.
     */
    private fun setupFlashToggle() {
        val flashButton : SwitchIconView = findViewById(R.id.flashLite)
        flashButton.setOnClickListener {

            val flashView : SwitchIconView = findViewById(R.id.flashLite)
            if (flashView.isIconEnabled()) {
                if (barcodeView != null) {
                    val flash : SwitchIconView = findViewById(R.id.flashLite)
                    flash.setIconEnabled(false)
                    if (barcodeView != null) {
                        barcodeView?.setTorchOff()
                    }
                }
            } else {
                if (barcodeView != null) {
                    val flash : SwitchIconView = findViewById(R.id.flashLite)
                    flash.setIconEnabled(true)
                    if (barcodeView != null) {
                        barcodeView!!.setTorchOn()
                    }
                }
            }
        }
    }

    /**
     * Each tap flips the persisted snooze setting and moves the switch to match, so the switch
     * always shows the stored value.
     */
    private fun setupSnoozeToggle() {
        val snoozeButton : RelativeLayout = findViewById(R.id.qrSnoozeEnabled)
        snoozeButton.setOnClickListener {
            if (SavedSettingsUtils.isQrSnoozeEnabled(this@UserQrCodeScanActivity)) {
                SavedSettingsUtils.setQrSnoozeEnabled(this@UserQrCodeScanActivity, false)
                val switch : MySwitchButton = findViewById(R.id.snoozeSwitch)
                switch.setActive(false)
            } else {
                SavedSettingsUtils.setQrSnoozeEnabled(this@UserQrCodeScanActivity, true)
                val switch : MySwitchButton = findViewById(R.id.snoozeSwitch)
                switch.setActive(true)
            }
        }
    }

    /**
     * RELATIVE_TO_PARENT values scale with the parent's height. In a 300 px parent, the line moves
     * 300 px in 2 s and back, and each shadow moves 600 px (down for the top one, up for the
     * bottom one) in 4 s. The shadows keep the default repeat count, so each run is a single pass
     * started from the line's repeat callback.
     */
    private fun setupScannerAnimations() {
        topShadowAnimation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 2f)

        topShadowAnimation!!.duration = 4000
        topShadowAnimation!!.repeatMode = Animation.RESTART
        topShadowAnimation!!.interpolator = LinearInterpolator()

        //bottom shadow animation
        bottomShadowAnimation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -2f)

        bottomShadowAnimation!!.duration = 4000
        bottomShadowAnimation!!.repeatMode = Animation.RESTART
        bottomShadowAnimation!!.interpolator = LinearInterpolator()

        //line animation
        scanLineAnimation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f)

        scanLineAnimation!!.duration = 2000
        // INFINITE with REVERSE makes onAnimationRepeat fire every 2 s, once at each turn of the
        // line.
        scanLineAnimation!!.repeatCount = Animation.INFINITE
        scanLineAnimation!!.repeatMode = Animation.REVERSE
        scanLineAnimation!!.interpolator = LinearInterpolator()
        scanLineAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // each time the line turns, the shadow on the side it leaves is animated
            override fun onAnimationRepeat(animation: Animation) {

                if (isTopShadowNext) {
                    val shadowView : View = findViewById(R.id.scannerLineShadowTop)
                    shadowView.animation = topShadowAnimation
                    findViewById<View>(R.id.scannerLineShadowTop).animation.start()
                    isTopShadowNext = false
                } else {
                    val shadowView : View = findViewById(R.id.scannerLineShadowBottom)
                    shadowView.animation = bottomShadowAnimation
                    findViewById<View>(R.id.scannerLineShadowBottom).animation.start()
                    isTopShadowNext = true
                }

            }

            override fun onAnimationEnd(animation: Animation) {
            }
        })

        // The top shadow is attached up front, and isTopShadowNext starts false, so the first turn
        // runs the bottom shadow and the two alternate from then on.
        val lineView = findViewById<View>(R.id.scannerLine)
        lineView.animation = scanLineAnimation
        val topShadow = findViewById<View>(R.id.scannerLineShadowTop)
        topShadow.animation = topShadowAnimation
    }

    /**
     * An empty grantResults (an interrupted request) leaves the screen open without a scanner.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission requested in startScanner
        if (requestCode == 250 && grantResults.isNotEmpty()) {
            // A denial closes the screen, and reports RESULT_OK only if a QR code was stored
            // earlier, so a previous setup still counts as done.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val resultIntent = Intent()
                if (SavedSettingsUtils.getQrCode(this) != null) {
                    setResult(RESULT_OK, resultIntent)
                }
                // The screen closes on denial whether or not a result was set.
                finish()
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts with no saved state, because the earlier startScanner call created
                // nothing to restore.
                startScanner(null)
            }
        }
    }

    /**
     * The camera runs only while the screen is in the foreground; onPause below releases it in the
     * same order.
     */
    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
        if (barcodeView != null) {
            barcodeView!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
        if (barcodeView != null) {
            barcodeView!!.pause()
        }
    }

    /**
     * The CaptureManager is torn down before the activity itself is destroyed.
     */
    override fun onDestroy() {
        captureManager?.onDestroy()
        barcodeView?.destroyDrawingCache()
        super.onDestroy()
    }

    /**
     * Key events go to the barcode view first, and only the ones it does not consume reach the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return (barcodeView != null && barcodeView!!.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event))
    }

    /**
     * The stored QR code alone chooses between two layouts: the configured summary with delete,
     * snooze and OK, or the live scanner with flash, gallery and cancel. Each branch sets every
     * toggled view, so calling this repeatedly is harmless.
     */
    private fun updateViews() {
        if (SavedSettingsUtils.getQrCode(this) != null) {
            val headlinePic: ImageView = findViewById(R.id.qrIcon)
            headlinePic.visibility = View.VISIBLE
            val yourCodeView : TextView = findViewById(R.id.yourCode)
            yourCodeView.visibility = View.VISIBLE
            val deleteButton = findViewById<Button>(R.id.delete)
            deleteButton.visibility = View.VISIBLE
            val textView : TextView = findViewById(R.id.printDescription)
            textView.visibility = View.VISIBLE
            val switchView : SwitchIconView = findViewById(R.id.flashLite)
            switchView.visibility = View.GONE
            val closeButton = findViewById<Button>(R.id.cancelButton)
            closeButton.visibility = View.GONE
            val galleryButton = findViewById<Button>(R.id.goToGallery)
            galleryButton.visibility = View.GONE
            val snoozeToggle : RelativeLayout = findViewById(R.id.qrSnoozeEnabled)
            snoozeToggle.visibility = View.VISIBLE
            val okButton = findViewById<Button>(R.id.okButton)
            okButton.visibility = View.VISIBLE
            val lineLayout : LinearLayout = findViewById(R.id.scannerLineLayout)
            lineLayout.visibility = View.GONE

            // The yourCode view shown in this branch receives the formatted code.
            val headingView : TextView = findViewById(R.id.yourCode)
            val text: String = getString(R.string.user_qr_your_code)
            // The format string from resources is expected to hold one placeholder for the code.
            val stringText: String = text.format(SavedSettingsUtils.getQrCode(this))
            headingView.setText(stringText)

            val scanLabel : TextView = findViewById(R.id.qrScanLabel)
            val answerText = getString(R.string.user_qr_config_done)
            scanLabel.text = answerText

        } else {
            val headlinePic: ImageView = findViewById(R.id.qrIcon)
            headlinePic.visibility = View.GONE
            val yourCodeView : TextView = findViewById(R.id.yourCode)
            yourCodeView.visibility = View.GONE
            val deleteButton = findViewById<Button>(R.id.delete)
            deleteButton.visibility = View.GONE
            val textView : TextView = findViewById(R.id.printDescription)
            textView.visibility = View.GONE
            val switchView : SwitchIconView = findViewById(R.id.flashLite)
            switchView.visibility = View.VISIBLE
            val closeButton = findViewById<Button>(R.id.cancelButton)
            closeButton.visibility = View.VISIBLE
            val galleryButton = findViewById<Button>(R.id.goToGallery)
            galleryButton.visibility = View.VISIBLE
            val snoozeToggle : RelativeLayout = findViewById(R.id.qrSnoozeEnabled)
            snoozeToggle.visibility = View.GONE
            val okButton = findViewById<Button>(R.id.okButton)
            okButton.visibility = View.GONE
            val lineLayout : LinearLayout = findViewById(R.id.scannerLineLayout)
            lineLayout.visibility = View.VISIBLE

            val scanLabel : TextView = findViewById(R.id.qrScanLabel)
            val text = getString(R.string.user_qr_scanner_label)
            scanLabel.text = text
        }
        // The switch is synced from storage in both branches, so it stays correct after a delete
        // or a new scan.
        val snoozeSwitch : MySwitchButton = findViewById(R.id.snoozeSwitch)
        snoozeSwitch.setActive(SavedSettingsUtils.isQrSnoozeEnabled(this))
    }

    /**
     * Receives every result from the continuous decoding started in startScanner.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Scans are ignored while a QR code is already stored, so repeated frames of the
            // same code cannot overwrite it. After the first hit the views switch to the
            // configured layout.
            if (SavedSettingsUtils.getQrCode(this@UserQrCodeScanActivity) == null) {
                SavedSettingsUtils.setQrCode(this@UserQrCodeScanActivity, result.text)
                updateViews()
                // The configured layout hides the flash toggle, so the torch is turned off here
                // instead of being left on.
                barcodeView?.setTorchOff()
            }
        }

        // Candidate points are not drawn, so nothing marks where a code might be.
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            //ignore
        }
    }

}
