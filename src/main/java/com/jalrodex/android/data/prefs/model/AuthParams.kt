/*
 * Pairs an app id with an API key as plain strings.
 */
package com.jalrodex.android.data.prefs.model

class AuthParams(
    val appId: String,
    val apiKey: String
)
