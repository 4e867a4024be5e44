/*
 * Describes the navigation action from the sort field selector to the field picker. The companion
 * factory packs the picker's arguments into a private NavDirections, and the navigation library
 * reads from it the action id and a Bundle whose keys repeat the parameter names.
 */
package com.jalrodex.android.ui.home.sortfieldselector

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.ColorUIModel
import java.io.Serializable

class SortFieldSelectorFragmentDirections private constructor() {
  private data class SortFieldSelectorToPickField(
    val collectionId: String,
    val parentCollectionId: String,
    val title: String,
    val includeExterns: Boolean,
    val collectionColorOverride: ColorUIModel? = null,
    val hiddenFieldIds: Array<String>,
    val hiddenFieldInputTypes: Array<String>
  ) : NavDirections {
    override fun getActionId(): Int = R.id.sort_field_selector_to_pick_field

    /**
     * Builds a new Bundle on each call with one entry per constructor property, so a property
     * added to the class must also be added here to reach the destination.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("collectionId", this.collectionId)
      result.putString("parentCollectionId", this.parentCollectionId)
      result.putString("title", this.title)
      result.putBoolean("includeExterns", this.includeExterns)
      // The color is stored as Parcelable or Serializable, whichever the model type supports
      if (Parcelable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
        result.putParcelable("collectionColorOverride", this.collectionColorOverride as
            Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
        result.putSerializable("collectionColorOverride",
            this.collectionColorOverride as Serializable?)
      }
      result.putStringArray("hiddenFieldIds", this.hiddenFieldIds)
      result.putStringArray("hiddenFieldInputTypes", this.hiddenFieldInputTypes)
      return result
    }
  }

  companion object {
    /**
     * The color override defaults to null, so a caller that leaves it out must pass the later
     * arguments by name.
     */
    public fun sortFieldSelectorToPickField(
      collectionId: String,
      parentCollectionId: String,
      title: String,
      includeExterns: Boolean,
      collectionColorOverride: ColorUIModel? = null,
      hiddenFieldIds: Array<String>,
      hiddenFieldInputTypes: Array<String>
    ): NavDirections = SortFieldSelectorToPickField(collectionId, parentCollectionId, title,
        includeExterns, collectionColorOverride, hiddenFieldIds, hiddenFieldInputTypes)
  }
}
