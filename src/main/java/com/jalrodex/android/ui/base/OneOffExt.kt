package com.jalrodex.android.ui.base

/**
 * Extension form of [oneOff]: `value.oneOff()`. Named apart on the JVM, as both forms take one
 * Object there.
 */
@JvmName("oneOffExt")
fun <T> T.oneOff(): SingleEvent<T> = SingleEvent(this)
