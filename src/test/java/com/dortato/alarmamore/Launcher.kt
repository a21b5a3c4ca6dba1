/*
 * The launcher activity is found by class name at run time, so the test names no activity class.
 * It runs through Robolectric's lifecycle, then the decor view tree is walked for text and drawn
 * into a bitmap. Native graphics mode makes the drawing produce real pixels. The qualifier fixes
 * the screen size, for example 411dp at xxhdpi (3x) gives a width of 1233 px.
 */
package com.dortato.alarmamore

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program as the system would: the application from the manifest, then the manifest's
 * launcher activity. Prints the texts on screen and writes target/screen.png.
 * Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Throws NullPointerException if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() drives create, start, postCreate, resume and visible, so the window has been
        // laid out before the drawing.
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Three idle passes also run work that earlier idle passes posted.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} on ${app.javaClass.simpleName}")
        printTexts(root)
        // createBitmap throws IllegalArgumentException if layout left the decor view with zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory.
        val png = File("target/screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not VISIBLE, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        // Children are visited depth-first in index order, so the output follows view order rather
        // than on-screen position.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
