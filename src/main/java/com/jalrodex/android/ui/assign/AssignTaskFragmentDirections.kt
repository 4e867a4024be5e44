/*
 * Builds the navigation action from the assign screen to the assignee list. It packs the list type
 * into the arguments Bundle under the key "type" and uses 1 when no type is given.
 */
package com.jalrodex.android.ui.assign

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class AssignTaskFragmentDirections private constructor() {
  private data class ActionAssignToAssignList(
    @AssignListType
    val type: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_assign_to_assign_list

    override fun getArguments(): Bundle = Bundle().apply {
      putInt("type", this@ActionAssignToAssignList.type)
    }
  }


  companion object {
    fun actionAssignToAssignList(@AssignListType type: Int = 1): NavDirections =
        ActionAssignToAssignList(type)
  }
}
