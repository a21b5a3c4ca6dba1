/*
 * Delivers a push message to CustomFirebaseMessagingService as a MESSAGING_EVENT intent whose
 * gcm.notification extras carry the title and body. It then checks the notification the service
 * posts. The notification is looked up by its fixed id and must carry the same title and text, use
 * the app's channel and open MainActivity when tapped.
 */
package com.dortato.alarmamore.push

import android.app.NotificationManager
import android.content.Intent
import com.dortato.alarmamore.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomFirebaseMessagingServiceTest {

    @Test
    fun aPushMessagePostsANotificationThatOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val message = Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, CustomFirebaseMessagingService::class.java)
            .putExtra("gcm.notification.title", "New articles").putExtra("gcm.notification.body", "Sleep better tonight")
        // create() and then startCommand() run the service for one delivered message.
        Robolectric.buildService(CustomFirebaseMessagingService::class.java, message).create().startCommand(0, 1)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(23477)
        assertEquals("New articles", shadowOf(notification).contentTitle)
        assertEquals("Sleep better tonight", shadowOf(notification).contentText)
        assertEquals("AAM72349532", notification.channelId)
        // The content intent's saved intent names MainActivity as its component.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
