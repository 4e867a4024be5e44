/*
 * Factories for the help center's navigation actions; the private constructor leaves only the
 * companion calls, and each result carries just an action id with no arguments.
 */
package com.jalrodex.android.ui.helpcenter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class HelpCenterFragmentDirections private constructor() {
  companion object {
    fun actionHelpCenterToResources(): NavDirections = ActionOnlyNavDirections(R.id.action_help_center_to_resources)

    fun actionHelpCenterToSupportCenter(): NavDirections = ActionOnlyNavDirections(R.id.action_help_center_to_support_center)
  }
}
