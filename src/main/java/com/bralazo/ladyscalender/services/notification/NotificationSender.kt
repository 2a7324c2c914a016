/*
 * Posts and clears one app notification that opens the main screen when tapped. Building a sender
 * registers the notification channel on Android O and later. The companion keeps one shared
 * sender, so initialize must run before getInstance; otherwise getInstance throws because the
 * lateinit field is unset. Every notification uses the same id, so a new one replaces the one
 * shown and cancelNotification removes it.
 */
package com.bralazo.ladyscalender.services.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.bralazo.ladyscalender.MainActivity
import com.bralazo.ladyscalender.R

class NotificationSender(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from Android O on, and NotificationCompat ignores the
        // channel id on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChannel())
        }
    }

    fun showNotification(notificationText: String) {
        val builder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notificationText)
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setSmallIcon(R.drawable.ic_notifications)
                .setTicker(notificationText)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)

        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task instead
        // of stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val stackBuilder = TaskStackBuilder.create(context)
        // The back stack is rebuilt from MainActivity's declared parents, so Back from the tapped
        // notification goes through them.
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the same
        // pending intent; the mutability flag is required from Android 12 on.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notification = builder.build()

        // Id 1 is the same id that cancelNotification removes.
        notificationManager.notify(1, notification)
    }

    fun cancelNotification() {
        notificationManager.cancel(1)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(): NotificationChannel {
        return NotificationChannel(channelId, context.getString(R.string.notifications_channel_event), NotificationManager.IMPORTANCE_DEFAULT)
    }

    companion object {
        private var channelId = "event"
        private lateinit var sender: NotificationSender

        /**
         * Each call builds a new sender and replaces the stored one.
         */
        fun initialize(context: Context): NotificationSender {
            sender = NotificationSender(context)
            return sender
        }

        fun getInstance(): NotificationSender  = sender
    }
}
