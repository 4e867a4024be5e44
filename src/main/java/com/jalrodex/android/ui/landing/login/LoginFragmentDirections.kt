/*
 * Builds the login-to-reset-password navigation action with the email as its argument, and
 * re-exposes the graph's global set-password action.
 */
package com.jalrodex.android.ui.landing.login

import android.os.Bundle

import androidx.navigation.NavDirections

import com.jalrodex.android.LandingNavGraphDirections
import com.jalrodex.android.R

class LoginFragmentDirections private constructor() {
  private data class ActionLoginToResetPassword(
    val email: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_login_to_reset_password

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The "email" key is written even when the value is null, so the reset screen receives the
      // key holding null rather than no key.
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    fun actionLoginToResetPassword(email: String? = null): NavDirections =
        ActionLoginToResetPassword(email)

    fun actionGlobalSetPassword(): NavDirections =
        LandingNavGraphDirections.actionGlobalSetPassword()
  }
}
