/*
 * Describes the lockout screen's state: either a fully populated Lockout with texts and visibility
 * flags for the links and the account-locked notice, or a Loading placeholder carrying no data.
 */
package com.jalrodex.android.ui.lockout.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class LockoutUIModel {
    data class Lockout(
        val logoutLinkVisible: Boolean,
        val contactSupportLinkVisible: Boolean,
        val title: TextUIModel,
        val message: TextUIModel,
        val actionText: TextUIModel,
        val buttonText: TextUIModel,
        val accountLockedVisible: Boolean
    ) : LockoutUIModel()

    object Loading : LockoutUIModel()
}
