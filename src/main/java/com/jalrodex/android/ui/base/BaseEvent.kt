/*
 * Closed set of screen-level events: show a dialog, go to login with a message, report an expired
 * account by its AccountCode, or close the screen.
 */
package com.jalrodex.android.ui.base

import com.jalrodex.android.data.remote.api.base.AuthException.LockoutException.Companion.AccountCode
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class BaseEvent {
    class MessageDialog(val dialog: MessageDialogUIModel) : BaseEvent()
    class ShowLoginScreen(val message: TextUIModel) : BaseEvent()
    class AccountExpired(@AccountCode val code: Int) : BaseEvent()
    object CloseScreen : BaseEvent()
}
