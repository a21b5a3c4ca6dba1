/*
 * Fills in FeedbackActivity and sends it. It then checks the mail intent inside the chooser that
 * sending starts: plain text, the fixed subject line, and the typed text as the body.
 */
package com.dortato.alarmamore.ui.settings.feedback

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dortato.alarmamore.R
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.startedActivities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun sendOffersATextMailWithTheChosenKind() {
        // Built with an explicit intent and taken through setup, so the views are ready to tap.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java)).setup().get()
        // Picks the suggestion kind before the message is typed.
        feedback.findViewById<View>(R.id.typeSuggestion).performClick()
        feedback.findViewById<EditText>(R.id.feedbackEdit).setText("More themes")
        feedback.findViewById<View>(R.id.sendButton).performClick()

        // Sending must start exactly one activity, a chooser.
        val chooser = startedActivities().single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent is wrapped in the chooser as its EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("text/plain", "[Feedback] Alarmore", "More themes"),
            listOf(mail.type, mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
