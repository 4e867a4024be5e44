@file:JvmName("JalrodexAppKt")

package com.jalrodex.android.app

/**
 * JvmName exposes these constants to Java callers as JalrodexAppKt members.
 */
const val LOG_TAG = "Jalrodex:App"
const val MISSING_ATTR_TAG = "Jalrodex:MissingAttr"
