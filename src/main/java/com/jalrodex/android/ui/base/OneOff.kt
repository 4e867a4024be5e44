package com.jalrodex.android.ui.base

/**
 * Wraps [value] in a [SingleEvent], so an observer consumes it once.
 */
fun <T> oneOff(value: T): SingleEvent<T> = SingleEvent(value)
