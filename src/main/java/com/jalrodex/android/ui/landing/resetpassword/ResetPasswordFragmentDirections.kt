/*
 * Navigation actions reachable from the reset-password screen. Its single action delegates to the
 * landing graph's global set-password action.
 */
package com.jalrodex.android.ui.landing.resetpassword

import androidx.navigation.NavDirections
import com.jalrodex.android.LandingNavGraphDirections

class ResetPasswordFragmentDirections private constructor() {
    companion object {
        fun actionGlobalSetPassword(): NavDirections =
            LandingNavGraphDirections.actionGlobalSetPassword()
    }
}
