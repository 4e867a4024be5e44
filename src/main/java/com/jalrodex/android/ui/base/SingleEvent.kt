package com.jalrodex.android.ui.base

/**
 * Wraps a value that LiveData should hand out once, e.g. a navigation or a dialog request.
 *
 * The first reader of [contentIfNotHandled] (or [getContentIfNotHandled]) gets the value, every
 * later read gets null. Both the property and the function form are offered because callers use
 * both.
 */
class SingleEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The value on the first read, null afterwards.
     */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled")
        get() = getContentIfNotHandled()

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * The value, whether or not it has been handled.
     */
    fun peekContent(): T = content
}
