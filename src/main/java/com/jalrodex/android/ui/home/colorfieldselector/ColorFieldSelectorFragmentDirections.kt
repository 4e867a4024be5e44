/*
 * Supplies one argument-free navigation action from the color field selector to the color field
 * list, built only through the companion function.
 */
package com.jalrodex.android.ui.home.colorfieldselector

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class ColorFieldSelectorFragmentDirections private constructor() {
  companion object {
    fun actionColorFieldSelectorToColorFieldList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_color_field_selector_to_color_field_list)
  }
}
