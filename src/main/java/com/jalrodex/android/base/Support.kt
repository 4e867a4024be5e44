package com.jalrodex.android.base

import android.app.Activity
import android.content.Context
import com.jalrodex.android.BuildConfig
import com.jalrodex.android.data.Datastore
import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk
import zendesk.support.request.RequestActivity

/**
 * This class represents the Zendesk SDK implementation.
 * It handles initialization and identity verification.
 * It also handles the Ticket Submit screen.
 */
class Support(private val datastore: Datastore) {

    /**
     * Initialize Zendesk with:
     *  - Zendesk URL.
     *  - Zendesk App ID.
     *  - Zendesk Client ID.
     * Verify current session.
     * Init Zendesk Support with Zendesk.
     */
    fun init(context: Context) {
        // Core Zendesk must be initialised before an identity is set or Support is initialised.
        Zendesk.INSTANCE.init(
            context,
            BuildConfig.ZENDESK_URL,
            BuildConfig.ZENDESK_APP_ID,
            BuildConfig.ZENDESK_CLIENT_ID
        )

        // The identity is set before Support starts, so requests are tied to the user.
        verifySession()

        zendesk.support.Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    /**
     * Verify Zendesk support tasks will be associated with the logged in user.
     */
    fun verifySession() {
        // When logged out no identity is set here, and any earlier identity is left unchanged.
        if (datastore.isLoggedIn) {
            val identity: Identity = AnonymousIdentity.Builder()
                .withNameIdentifier(datastore.userName)
                .withEmailIdentifier(datastore.userEmail)
                .build()

            Zendesk.INSTANCE.setIdentity(identity)
        }
    }

    fun showSubmitTicketScreen(activity: Activity) {
        RequestActivity.builder().show(activity)
    }
}
