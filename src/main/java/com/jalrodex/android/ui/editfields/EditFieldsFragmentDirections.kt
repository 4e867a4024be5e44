/*
 * Builds the navigation action from the edit-fields screen to the field picker. The companion
 * factory is the only way to create it. The private data class holds the two collection ids and
 * the hidden field ids and input types until navigation asks for the action id and the argument
 * Bundle.
 */
package com.jalrodex.android.ui.editfields

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class EditFieldsFragmentDirections private constructor() {
  private data class EditFieldsToPickField(
    val collectionId: String,
    val parentCollectionId: String,
    val hiddenFieldIds: Array<String>,
    val hiddenFieldInputTypes: Array<String>
  ) : NavDirections {
    override fun getActionId(): Int = R.id.edit_fields_to_pick_field

    /**
     * Each call builds a new Bundle under fixed string keys, with both arrays stored as string
     * arrays.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("collectionId", this.collectionId)
      result.putString("parentCollectionId", this.parentCollectionId)
      result.putStringArray("hiddenFieldIds", this.hiddenFieldIds)
      result.putStringArray("hiddenFieldInputTypes", this.hiddenFieldInputTypes)
      return result
    }
  }

  companion object {
    fun editFieldsToPickField(
      collectionId: String,
      parentCollectionId: String,
      hiddenFieldIds: Array<String>,
      hiddenFieldInputTypes: Array<String>
    ): NavDirections = EditFieldsToPickField(collectionId, parentCollectionId, hiddenFieldIds,
        hiddenFieldInputTypes)
  }
}
