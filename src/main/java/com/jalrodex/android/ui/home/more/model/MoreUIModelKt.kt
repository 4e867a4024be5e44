/*
 * Int action codes for action rows, compiled into the JVM class MoreUIModelKt.
 */
@file:JvmName("MoreUIModelKt")

package com.jalrodex.android.ui.home.more.model

const val TODAY = 1
const val SETTINGS = 2
const val HELP_CENTER = 3
const val LOGOUT = 4
