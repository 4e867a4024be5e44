/*
 * Builds the navigation action that opens a nested field picker. nestedPickField wraps its
 * parameters in a private NestedPickField. getActionId names the nested_pick_field action, and
 * getArguments packs the values under the same keys and rules as FieldPickerFragmentArgs.toBundle,
 * so the destination can read them back with FieldPickerFragmentArgs.fromBundle.
 */
package com.jalrodex.android.ui.fieldpicker

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import java.io.Serializable

/**
 * The private constructor means the class cannot be created from outside, which leaves the
 * companion function as the entry point.
 */
class FieldPickerFragmentDirections private constructor() {
  companion object {
    /**
     * The defaults mirror those of FieldPickerFragmentArgs, so omitted optional values arrive as
     * null, or as true for includeExterns.
     */
    fun nestedPickField(
      collectionId: String,
      parentCollectionId: String,
      parentField: FieldPickerItem? = null,
      title: String? = null,
      includeExterns: Boolean = true,
      collectionColorOverride: ColorUIModel? = null,
      hiddenFieldIds: Array<String>,
      hiddenFieldInputTypes: Array<String>
    ): NavDirections = NestedPickField(
      collectionId = collectionId,
      parentCollectionId = parentCollectionId,
      parentField = parentField,
      title = title,
      includeExterns = includeExterns,
      collectionColorOverride = collectionColorOverride,
      hiddenFieldIds = hiddenFieldIds,
      hiddenFieldInputTypes = hiddenFieldInputTypes
    )
  }

  private data class NestedPickField(
    val collectionId: String,
    val parentCollectionId: String,
    val parentField: FieldPickerItem? = null,
    val title: String? = null,
    val includeExterns: Boolean = true,
    val collectionColorOverride: ColorUIModel? = null,
    val hiddenFieldIds: Array<String>,
    val hiddenFieldInputTypes: Array<String>
  ) : NavDirections {
    override fun getActionId(): Int = R.id.nested_pick_field

    /**
     * A new Bundle is built on every call. Null values are still written under their keys, while a
     * parentField or collectionColorOverride whose type is neither Parcelable nor Serializable is
     * left out entirely.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("collectionId", this.collectionId)
      result.putString("parentCollectionId", this.parentCollectionId)
      if (Parcelable::class.java.isAssignableFrom(FieldPickerItem::class.java)) {
        result.putParcelable("parentField", this.parentField as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FieldPickerItem::class.java)) {
        result.putSerializable("parentField", this.parentField as Serializable?)
      }

      result.putString("title", this.title)
      result.putBoolean("includeExterns", this.includeExterns)
      if (Parcelable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
        result.putParcelable("collectionColorOverride", this.collectionColorOverride as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
        result.putSerializable("collectionColorOverride", this.collectionColorOverride as Serializable?)
      }

      result.putStringArray("hiddenFieldIds", this.hiddenFieldIds)
      result.putStringArray("hiddenFieldInputTypes", this.hiddenFieldInputTypes)
      return result
    }
  }
}
