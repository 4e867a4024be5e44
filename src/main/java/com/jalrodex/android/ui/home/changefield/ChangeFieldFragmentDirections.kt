/*
 * Builds the navigation action from the change-field screen to the field list, and carries the
 * collection id as its only argument.
 */
package com.jalrodex.android.ui.home.changefield

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class ChangeFieldFragmentDirections private constructor() {
    private data class ActionChangeFieldToFieldList(val collectionId: String) : NavDirections {
        override fun getActionId() = R.id.action_change_field_to_field_list

        override fun getArguments() = Bundle().apply {
            // Stores the id under the "collectionId" key, which is the same key
            // FieldListFragmentArgs.fromBundle reads.
            putString("collectionId", collectionId)
        }
    }

    companion object {
        fun actionChangeFieldToFieldList(collectionId: String): NavDirections = ActionChangeFieldToFieldList(collectionId)
    }
}
