package notification

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * The push channel "myCh", the id that the notification builder uses.
 * API 26 and above.
 */
object NotificationChannels {
    private var channel: NotificationChannel? = null

    /** Builds the channel with its id, name and importance, once. */
    fun createDefaults() {
        if (channel == null) {
            channel = NotificationChannel("myCh", "Уведомления", NotificationManager.IMPORTANCE_HIGH)
        }
    }

    fun createChannel(): NotificationChannel {
        createDefaults()
        return channel!!
    }

    fun configureChannel(channel: NotificationChannel) {
        channel.description = "Уведомления магазина"
    }

    fun enableVibration(channel: NotificationChannel) {
        channel.enableVibration(true)
    }

    fun enableLights(channel: NotificationChannel) {
        channel.enableLights(true)
    }
}
