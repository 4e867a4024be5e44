/*
 * Lets lint limit Int values marked with this annotation to the user list or role list constants.
 */
package com.jalrodex.android.ui.assign

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(AssignListType.ASSIGN_USERS, AssignListType.ASSIGN_ROLES)
annotation class AssignListType {

    companion object {
        const val ASSIGN_USERS = 1
        const val ASSIGN_ROLES = 2
    }
}
