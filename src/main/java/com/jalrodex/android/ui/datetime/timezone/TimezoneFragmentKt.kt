/*
 * Declares the argument key under which the picker color is passed.
 */
@file:JvmName("TimezoneFragmentKt")

package com.jalrodex.android.ui.datetime.timezone

internal const val EXTRA_COLOR = "Jalrodex:COLOR"
