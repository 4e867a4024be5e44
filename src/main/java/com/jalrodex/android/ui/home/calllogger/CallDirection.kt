/*
 * Runtime-retained annotation for Int call-direction parameters, whose allowed values are the
 * three companion constants.
 */
package com.jalrodex.android.ui.home.calllogger

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class CallDirection {
    companion object {
        const val NO_DIRECTION = -1
        const val INCOMING = 1
        const val OUTGOING = 2
    }
}
