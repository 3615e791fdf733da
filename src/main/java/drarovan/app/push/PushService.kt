/*
 * Receives Firebase Cloud Messaging intents and ignores all of them while the "settings"
 * preference BOOLEAN_KEY1 is false. Otherwise every message's data is rebroadcast inside the app.
 * Messages that carry a notification payload are also posted as a high-priority notification that
 * opens MainActivity with the data as extras, followed by a vibration. The preference is checked
 * again right before posting.
 */
package drarovan.app.push

import notification.NotificationChannels

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import drarovan.app.MainActivity
import drarovan.app.R

class PushService : FirebaseMessagingService() {

    /**
     * These only carry values within one onMessageReceived call, and each notification message
     * overwrites both.
     */
    var notification: Notification? = null
    var compatManager: NotificationManagerCompat? = null

    /**
     * Gate for every intent the service receives. When the preference is false, super.handleIntent
     * is skipped, so neither onMessageReceived nor onNewToken is reached.
     */
    override fun handleIntent(intent: Intent) {
        val prefMainName = "settings"
        val KEY1 = "BOOLEAN_KEY1"
        val prefMain = getSharedPreferences(prefMainName, Context.MODE_PRIVATE)
        // A missing key counts as enabled, so pushes arrive until the user turns them off.
        val pushEnabled: Boolean = prefMain.getBoolean(KEY1, true)

        if (pushEnabled) {
            super.handleIntent(intent)
        }
    }

    /**
     * Every data entry is broadcast as a string extra with action "PUSH_EVENT", even for data-only
     * messages, to this app alone. The notification part below runs only when a notification
     * payload is present.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val broadcast = Intent("PUSH_EVENT")

        // Data entries are string pairs and are copied into the broadcast unchanged.
        val data = remoteMessage.data
        for ((key, value) in data) {
            broadcast.putExtra(key, value)
        }
        broadcast.setPackage(packageName)
        sendBroadcast(broadcast)

        remoteMessage.notification?.let {
            // Notification channels exist only from Android O (API 26); older versions post
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.createDefaults()
                val mChannel = NotificationChannels.createChannel()
                val mNotificationManager: NotificationManager =
                    this.getSystemService(NotificationManager::class.java)
                NotificationChannels.configureChannel(mChannel)
                NotificationChannels.enableVibration(mChannel)
                NotificationChannels.enableLights(mChannel)
                mNotificationManager.createNotificationChannel(mChannel)
            }

            val activityIntent = Intent(this, MainActivity::class.java)
            for ((key, value) in remoteMessage.data.entries) {
                activityIntent.putExtra(key, value)
            }

            // Request code 1 combined with FLAG_UPDATE_CURRENT means each new notification
            // replaces the extras of the earlier pending intent. Tapping an older notification
            // then opens MainActivity with the latest data.
            val pendingIntent: PendingIntent? = PendingIntent.getActivity(
                this,
                1,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            notification = NotificationCompat.Builder(this, "myCh")
                    .setSmallIcon(R.drawable.ic_stat_push_ok)
                    .setContentTitle(it.title)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setContentText(it.body)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setLocalOnly(true)
                    .build()

            compatManager = NotificationManagerCompat.from(this)

            val prefMainName = "settings"
            val KEY1 = "BOOLEAN_KEY1"
            val prefMain = getSharedPreferences(prefMainName, Context.MODE_PRIVATE)
            val pushEnabled: Boolean = prefMain.getBoolean(KEY1, true)

            if (pushEnabled) {
                notification?.let { it1 ->
                    // Without the permission nothing is shown and the phone does not vibrate
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        return
                    }

                    // Because the id is fixed at 1, a newer notification replaces the one still
                    // shown instead of stacking.
                    compatManager?.notify(1, it1)
                }

                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // The pattern alternates off and on durations in milliseconds, starting with a 0
                // ms wait. The -1 plays it once without repeating.
                vibrator.vibrate(longArrayOf(0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500), -1)
            }
        }
    }

    override fun onNewToken(newToken: String) {
    }
}
