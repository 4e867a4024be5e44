/*
 * Two UI states: a CallLogger carrying a color and mutable direction, and the LogCallSuccess
 * singleton.
 */
package com.jalrodex.android.ui.home.calllogger.model

import com.jalrodex.android.ui.home.calllogger.CallDirection

sealed class CallLoggerUIModel {
    class CallLogger(val color: Int, @CallDirection var direction: Int = -1) : CallLoggerUIModel()
    object LogCallSuccess : CallLoggerUIModel()
}
