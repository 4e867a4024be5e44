/*
 * Supplies navigation actions for the set-password screen: a direct action to login, plus a
 * pass-through to the landing graph's global set-password action.
 */
package com.jalrodex.android.ui.landing.setpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalrodex.android.LandingNavGraphDirections
import com.jalrodex.android.R

class SetPasswordFragmentDirections private constructor() {
  companion object {
    fun actionSetPasswordToLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_set_password_to_login)

    fun actionGlobalSetPassword(): NavDirections =
        LandingNavGraphDirections.actionGlobalSetPassword()
  }
}
