/*
 * Navigation events for the lockout screen: login, live chat or contact support.
 */
package com.jalrodex.android.ui.lockout.model

sealed class LockoutUIUpdate {
    object ShowLoginScreen : LockoutUIUpdate()
    object ShowLiveChat : LockoutUIUpdate()
    object ShowContactSupport : LockoutUIUpdate()
}
