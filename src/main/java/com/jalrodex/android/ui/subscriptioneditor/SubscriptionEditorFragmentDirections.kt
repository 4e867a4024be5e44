/*
 * Supplies the editor's navigation directions; the single action leads to the action picker and
 * carries no arguments.
 */
package com.jalrodex.android.ui.subscriptioneditor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.jalrodex.android.R

class SubscriptionEditorFragmentDirections private constructor() {
  companion object {
    fun actionEditorToActionPicker(): NavDirections = ActionOnlyNavDirections(R.id.action_editor_to_action_picker)
  }
}
