package com.jalrodex.android.ui.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands messaging, e-mail, phone and map requests to the apps of the platform. Each call starts
 * one ACTION_SENDTO, ACTION_DIAL or ACTION_VIEW intent.
 */
class PlatformHelper {

    fun sendSMS(context: Context, phoneNumbers: List<String>) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumbers.joinToString(";"))))
    }

    fun sendEmail(context: Context, emails: List<String>) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, emails.toTypedArray())
        })
    }

    fun dialPhoneNumber(context: Context, phoneNumber: String) {
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))))
    }

    fun viewOnMap(context: Context, address: String) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles this request.
        }
    }
}
