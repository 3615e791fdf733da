/*
 * Robolectric tests of PushService. Each message is delivered by starting the service with an
 * intent whose string extras the RemoteMessage stub splits into data entries and a notification
 * payload. Outcomes are read from shadows: "PUSH_EVENT" broadcasts, the "myCh" channel,
 * notification id 1 and the vibrator's pattern. The cases cover a full message, a switched-off
 * setting, a data-only message and a missing POST_NOTIFICATIONS permission.
 */
package drarovan.app.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import drarovan.app.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    private val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

    // Delivered as the messaging service delivers it: an intent that starts the service.
    private fun deliver(vararg extras: Pair<String, String>) {
        // setClass targets PushService directly, so no intent resolution is involved.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, PushService::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        // startCommand runs onStartCommand, which in the stub hands the intent straight to
        // onMessageReceived. Everything happens synchronously, so the assertions that follow see
        // the results.
        Robolectric.buildService(PushService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Only "PUSH_EVENT" broadcasts count; other broadcasts the app sends are ignored.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents.filter { it.action == "PUSH_EVENT" }
    /**
     * Gives null when no notification with id 1 was posted.
     */
    private fun shownTitle() = shadowOf(notificationManager).getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    @Test
    fun messageIsBroadcastAndShownAsANotificationThatOpensMainActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver("putExtraUrlPath" to "/sale", "gcm.notification.title" to "Скидки", "gcm.notification.body" to "До 50%")

        // single() also fails unless exactly one broadcast was sent; the data entry travels as a
        // string extra of the same name.
        assertEquals("/sale", broadcasts().single().getStringExtra("putExtraUrlPath"))
        // The package is set, so the broadcast reaches only this app.
        assertEquals(app.packageName, broadcasts().single().`package`)
        val channel = notificationManager.getNotificationChannel("myCh")
        assertTrue(channel.shouldVibrate() && channel.shouldShowLights())
        val notification = shadowOf(notificationManager).getNotification(1)
        assertEquals("myCh", notification.channelId)
        assertEquals("Скидки", shownTitle())
        assertEquals("До 50%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap intent opens MainActivity with the same path extra the message carried.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("/sale", tap.getStringExtra("putExtraUrlPath"))
        // These are millisecond durations that alternate between waiting and vibrating, starting
        // with no delay. A repeat of -1 plays the pattern once.
        assertArrayEquals(longArrayOf(0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500), vibrator.pattern)
        assertEquals(-1, vibrator.repeat)

        // The second message reuses id 1, so it replaces the first: the count stays 1 and the
        // title changes.
        deliver("gcm.notification.title" to "Новинки", "gcm.notification.body" to "Весна")
        assertEquals(1, shadowOf(notificationManager).size())
        assertEquals("Новинки", shownTitle())
    }

    @Test
    fun switchedOffDropsTheMessage() {
        // commit writes synchronously, so the false value is stored before the message arrives.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("BOOLEAN_KEY1", false).commit()
        deliver("putExtraUrlPath" to "/sale", "gcm.notification.title" to "Скидки")
        assertTrue(broadcasts().isEmpty())
        assertEquals(0, shadowOf(notificationManager).size())
    }

    @Test
    fun dataOnlyMessageIsBroadcastWithoutNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With no "gcm." keys there is no notification payload, so the service creates no channel,
        // posts nothing and does not vibrate.
        deliver("order" to "15", "status" to "sent")
        val broadcast = broadcasts().single()
        assertEquals("15" to "sent", broadcast.getStringExtra("order") to broadcast.getStringExtra("status"))
        assertNull(notificationManager.getNotificationChannel("myCh"))
        assertEquals(0, shadowOf(notificationManager).size())
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun withoutPermissionNothingIsShownAndNothingVibrates() {
        // POST_NOTIFICATIONS is never granted here. The broadcast is still sent, but no
        // notification is posted and vibrate is never called, so the pattern stays null.
        deliver("gcm.notification.title" to "Скидки", "gcm.notification.body" to "До 50%")
        assertEquals(1, broadcasts().size)
        assertEquals(0, shadowOf(notificationManager).size())
        assertNull(vibrator.pattern)
    }
}
