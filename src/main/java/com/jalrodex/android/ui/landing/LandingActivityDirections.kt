/*
 * Forwards the global set-password action from the landing nav graph; the private constructor
 * leaves only the companion usable.
 */
package com.jalrodex.android.ui.landing

import androidx.navigation.NavDirections

import com.jalrodex.android.LandingNavGraphDirections

class LandingActivityDirections private constructor() {
    companion object {
        fun actionGlobalSetPassword(): NavDirections {
            return LandingNavGraphDirections.actionGlobalSetPassword()
        }
    }
}
