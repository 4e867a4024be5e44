/*
 * Carries the arguments of the field picker screen and converts them to and from an Android
 * Bundle. toBundle writes each property under a key equal to its name, and fromBundle reads those
 * same keys back, so the two must stay in step when a property is added or renamed. Four values
 * are required: collectionId, parentCollectionId, hiddenFieldIds and hiddenFieldInputTypes. The
 * others fall back to null, or to true for includeExterns, when their key is absent.
 */
package com.jalrodex.android.ui.fieldpicker

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import java.io.Serializable

/**
 * Two properties are arrays, so the data-class equals and hashCode compare them by reference: two
 * instances whose arrays hold the same strings are still not equal.
 */
data class FieldPickerFragmentArgs(
  val collectionId: String,
  val parentCollectionId: String,
  val parentField: FieldPickerItem? = null,
  val title: String? = null,
  val includeExterns: Boolean = true,
  val collectionColorOverride: ColorUIModel? = null,
  val hiddenFieldIds: Array<String>,
  val hiddenFieldInputTypes: Array<String>
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("collectionId", this.collectionId)
    result.putString("parentCollectionId", this.parentCollectionId)
    // The type check decides how parentField is stored. If FieldPickerItem is neither Parcelable
    // nor Serializable, no parentField key is written at all, and fromBundle then yields null.
    if (Parcelable::class.java.isAssignableFrom(FieldPickerItem::class.java)) {
      result.putParcelable("parentField", this.parentField as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FieldPickerItem::class.java)) {
      result.putSerializable("parentField", this.parentField as Serializable?)
    }

    // A null title is still written, so fromBundle finds the key and reads back null, which
    // matches the default.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FieldPickerFragmentArgs {
      // The class loader is set first so the Bundle can unmarshal the app's own types for
      // parentField and collectionColorOverride before any value is read.
      bundle.classLoader = FieldPickerFragmentArgs::class.java.classLoader
      val collectionId: String
      // This is a required string: a missing key and a key holding null both throw
      // IllegalArgumentException, so callers must always supply a non-null collectionId.
      if (bundle.containsKey("collectionId")) {
        collectionId = bundle.getString("collectionId") ?: throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
      }

      val parentCollectionId: String
      if (bundle.containsKey("parentCollectionId")) {
        parentCollectionId = bundle.getString("parentCollectionId") ?: throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
      }

      var parentField: FieldPickerItem?
      if (bundle.containsKey("parentField")) {
        // The guard runs only when the key is present. It throws UnsupportedOperationException,
        // before any cast is tried, if FieldPickerItem can be stored neither way.
        if (!Parcelable::class.java.isAssignableFrom(FieldPickerItem::class.java) && !Serializable::class.java.isAssignableFrom(FieldPickerItem::class.java)) {
          throw UnsupportedOperationException(FieldPickerItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // get returns whatever was stored, and the cast to FieldPickerItem? lets a stored null
        // through. A stored value of another type fails with ClassCastException.
        parentField = bundle.get("parentField") as FieldPickerItem?
      } else {
        parentField = null
      }

      var title: String?
      if (bundle.containsKey("title")) {
        title = bundle.getString("title")
      } else {
        title = null
      }

      // The default of true applies only when the key is absent. A stored false is kept, so a
      // Bundle built by toBundle with includeExterns = false yields false here.
      val includeExterns: Boolean =
        if (bundle.containsKey("includeExterns")) bundle.getBoolean("includeExterns") else true
      var collectionColorOverride: ColorUIModel?
      if (bundle.containsKey("collectionColorOverride")) {
        if (!Parcelable::class.java.isAssignableFrom(ColorUIModel::class.java) && !Serializable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
          throw UnsupportedOperationException(ColorUIModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        collectionColorOverride = bundle.get("collectionColorOverride") as ColorUIModel?
      } else {
        collectionColorOverride = null
      }

      // Both string arrays follow the same rule as collectionId: a missing key or null throws,
      // while an empty array is accepted as is.
      val hiddenFieldIds: Array<String>
      if (bundle.containsKey("hiddenFieldIds")) {
        hiddenFieldIds = bundle.getStringArray("hiddenFieldIds") ?: throw IllegalArgumentException("Argument \"hiddenFieldIds\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"hiddenFieldIds\" is missing and does not have an android:defaultValue")
      }

      val hiddenFieldInputTypes: Array<String>
      if (bundle.containsKey("hiddenFieldInputTypes")) {
        hiddenFieldInputTypes = bundle.getStringArray("hiddenFieldInputTypes") ?: throw IllegalArgumentException("Argument \"hiddenFieldInputTypes\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"hiddenFieldInputTypes\" is missing and does not have an android:defaultValue")
      }

      // Arguments are passed by position, so this order must match the constructor's parameter
      // order.
      return FieldPickerFragmentArgs(collectionId, parentCollectionId, parentField, title, includeExterns, collectionColorOverride, hiddenFieldIds, hiddenFieldInputTypes)
    }
  }
}
