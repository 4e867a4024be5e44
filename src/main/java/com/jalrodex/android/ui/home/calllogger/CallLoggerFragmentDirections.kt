/*
 * Supplies the navigation action from the call logger to the direction list; the private
 * constructor leaves only the companion factory.
 */
package com.jalrodex.android.ui.home.calllogger

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.jalrodex.android.R

public class CallLoggerFragmentDirections private constructor() {
  public companion object {
    public fun actionCallLoggerToDirectionList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_call_logger_to_direction_list)
  }
}
