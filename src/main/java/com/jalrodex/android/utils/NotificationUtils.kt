package com.jalrodex.android.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jalrodex.android.R

/**
 * Used as both the pending intent request code and the notification id, so each new notification
 * replaces the one before it and updates its intent.
 */
private const val NOTIFICATION_ID = 9001

/**
 * Must match the id given to the builder. On API 26 and later a notification posted to a channel
 * that was never created is not shown. The system keeps a channel's settings once it exists, so
 * changing its importance or lights here only applies under a new id or after reinstall.
 */
private const val CHANNEL_ID = "Jalrodex:CallLogging"

/** Prepare a notification logging channel for the application. */
fun createChannel(context: Context) {
    // notification channels were added in api 26 (8.0)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // setup an importance level for the channel
        val importance = NotificationManager.IMPORTANCE_HIGH
        // use context to get the notification channel name
        val channelName = context.getString(R.string.jalrodex_notification_call_log_channel)
        // create the notification channel
        NotificationChannel(CHANNEL_ID, channelName, importance).apply {
            // set whether notifications should be visible through icons
            setShowBadge(false)
            // set whether lights should be enabled through channel
            enableLights(true)
            // define the color for the lights based on the theme
            lightColor = context.getColor(R.color.color_primary)
            // set whether vibrations exist upon receiving the given notification
            enableVibration(true)
            // set the description of the notification channel
            description = context.getString(R.string.jalrodex_notification_call_log_description)
        }.let {
            // register the notifications channel with the default notification manager
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(it)
        }
    }
}

/** Send a notification using given NotificationManager. */
fun NotificationManager.sendNotificationWithMessage(context: Context, message: Int,
                                                    contentIntent: Intent) {
    // create a pending intent that launches the given content intent on click
    val pendingIntent = PendingIntent.getActivity(
            context, NOTIFICATION_ID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    // create a notification builder with the specified channel
    // set the notification contents using the provided context
    // set a high display priority
    // set the pending intent to be launched on click
    // set the notification to be cancelled on click
    // set a small icon for the notification
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_phone_log)
    // send the notification through the notification manager for display
    notify(NOTIFICATION_ID, builder.build())
}
