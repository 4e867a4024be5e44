/*
 * Provides the global set-password navigation action as a NavDirections that carries only an
 * action ID and no arguments.
 */
package com.jalrodex.android

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class LandingNavGraphDirections private constructor() {
  public companion object {
    public fun actionGlobalSetPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_set_password)
  }
}
