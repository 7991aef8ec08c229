/*
 * Builds and posts Android notifications from a channel description held in Channel.
 * buildNotification registers the channel on API 26 and later, maps its importance to a builder
 * priority for older versions, and fills a NotificationCompat.Builder with alert settings, text
 * and an optional tap intent. The caller finishes the builder, then passes the result and an id to
 * showNotification; cancelNotification removes it by the same id.
 */
package com.chat.base.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationCompat

class NotificationUtils {

    /**
     * Its fields feed both the NotificationChannel and the builder; lockScreenVisibility goes only
     * to the builder and defaults to secret.
     */
    data class Channel(
        val channelId: String,
        val name: CharSequence,
        val importance: Int,
        val description: String? = null,
        val lockScreenVisibility: Int = NotificationCompat.VISIBILITY_SECRET,
        val vibrate: LongArray? = null,
        val sound: Uri? = null
    )

    companion object {
        /**
         * Registers the channel with the system from the Channel fields; a null sound falls back
         * to the default notification sound, and setSound reuses the audio attributes the new
         * NotificationChannel already holds.
         */
        private fun createChannel(context: Context, channel: Channel) {
            val ch = NotificationChannel(channel.channelId, channel.name, channel.importance).apply {
                description = channel.description
                vibrationPattern = channel.vibrate
                setSound(channel.sound ?: Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes)
            }
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(ch)
        }

        /**
         * Maps channel importance to the pre-O builder priority so older versions rank the
         * notification like the channel would; any value outside the four listed, such as
         * IMPORTANCE_NONE, gives PRIORITY_DEFAULT.
         */
        private fun toPriority(channel: Channel): Int {
            return when (channel.importance) {
                NotificationManager.IMPORTANCE_HIGH -> NotificationCompat.PRIORITY_HIGH
                NotificationManager.IMPORTANCE_DEFAULT -> NotificationCompat.PRIORITY_DEFAULT
                NotificationManager.IMPORTANCE_LOW -> NotificationCompat.PRIORITY_LOW
                NotificationManager.IMPORTANCE_MIN -> NotificationCompat.PRIORITY_MIN
                else -> NotificationCompat.PRIORITY_DEFAULT
            }
        }

        fun cancelNotification(context: Context, id: Int) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(id)
        }

        /**
         * Returns an unbuilt builder, so the caller can still add settings before calling build().
         */
        fun buildNotification(
            context: Context,
            channel: Channel,
            title: CharSequence?,
            text: CharSequence?,
            intent: Intent?
        ): NotificationCompat.Builder {
            // Channels exist only from API 26, so at or above that level the channel is registered
            // on every call, before the builder refers to its id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, channel)
            }
            // Vibration and sound are set on the builder too, because below API 26 no channel
            // carries them; setOnlyAlertOnce keeps a repost under the same id from alerting again.
            var builder = NotificationCompat.Builder(context, channel.channelId)
                .setPriority(toPriority(channel))
                .setVisibility(channel.lockScreenVisibility)
                .setVibrate(channel.vibrate)
                .setSound(channel.sound ?: Settings.System.DEFAULT_NOTIFICATION_URI)
                .setOnlyAlertOnce(true)
            // TextUtils.isEmpty treats null and empty alike, so either one leaves the title or
            // text unset.
            if (!TextUtils.isEmpty(title)) {
                builder.setContentTitle(title)
            }
            if (!TextUtils.isEmpty(text)) {
                builder.setContentText(text)
            }
            // Without an intent the notification has no tap action and is not auto-cancelled; the
            // request code below keeps only the low 32 bits of the current millis, so it can be
            // negative.
            if (intent != null) {
                // A time-based request code gives each notification its own PendingIntent, and
                // FLAG_UPDATE_CURRENT replaces the extras of any existing match.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    System.currentTimeMillis().toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                builder.setContentIntent(pendingIntent).setAutoCancel(true)
                // Only high-importance channels also use the same PendingIntent as a full-screen
                // intent, with the highPriority flag off.
                if (NotificationManager.IMPORTANCE_HIGH == channel.importance) {
                    builder.setFullScreenIntent(pendingIntent, false)
                }
            }
            return builder
        }

        /**
         * Posts or replaces the notification under id, the same key cancelNotification takes.
         */
        fun showNotification(context: Context, id: Int, notification: Notification?) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(id, notification)
        }
    }
}
