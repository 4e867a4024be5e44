/*
 * One-off events for the call log screen; closing is the only one.
 */
package com.jalrodex.android.ui.settings.calllogging.model

sealed class CallLogSettingUIUpdate {
    object CloseScreen : CallLogSettingUIUpdate()
}
