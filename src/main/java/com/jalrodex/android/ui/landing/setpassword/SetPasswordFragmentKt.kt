/*
 * Argument keys read in onCreate for the reset login id and email key.
 */
package com.jalrodex.android.ui.landing.setpassword

internal const val EXTRA_EMAIL_KEY = "Jalrodex:EMAIL_KEY"

internal const val EXTRA_LOGIN_ID = "Jalrodex:LOGIN_ID"
