/*
 * Carries the list screen's navigation arguments and converts them to and from a Bundle under
 * fixed string keys. toBundle writes every field, and fromBundle reads them back. fromBundle
 * requires title, parentCollectionId and list. For the other keys it falls back to the constructor
 * defaults when a key is missing. The key strings in both methods must match: a mismatch makes
 * fromBundle throw for a required argument or quietly use a default.
 */
package com.jalrodex.android.ui.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jalrodex.android.ui.base.model.ColorUIModel
import java.io.Serializable

/**
 * selectedIds is an Array, so the generated data-class equals compares it by reference, not by
 * contents.
 */
data class ListFragmentArgs(
	val title: String,
	val parentCollectionId: String,
	val selectedIds: Array<String>? = null,
	val allowMultiSelect: Boolean = true,
	val allowNoSelect: Boolean = false,
	val list: ListItems,
	val collectionColorOverride: ColorUIModel? = null,
	val colors: ListItems? = null,
) : NavArgs {
	/**
	 * Null optional fields are still written, so their keys exist in the Bundle and fromBundle
	 * reads them back as null instead of defaulting.
	 */
	@Suppress("CAST_NEVER_SUCCEEDS") fun toBundle(): Bundle {
		val result = Bundle()
		result.putString("title", this.title)
		result.putString("parentCollectionId", this.parentCollectionId)
		result.putStringArray("selectedIds", this.selectedIds)
		result.putBoolean("allowMultiSelect", this.allowMultiSelect)
		result.putBoolean("allowNoSelect", this.allowNoSelect)
		// ListItems extends LinkedHashMap, which is Serializable but not Parcelable, so the
		// putSerializable branch is the one taken.
		if (Parcelable::class.java.isAssignableFrom(ListItems::class.java)) {
			result.putParcelable("list", this.list as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ListItems::class.java)) {
			result.putSerializable("list", this.list as Serializable)
		} else {
			throw UnsupportedOperationException(ListItems::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		// This optional field has no throwing else branch; if neither check matched, the key would
		// be absent and fromBundle would yield null.
		if (Parcelable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
			result.putParcelable("collectionColorOverride",
					this.collectionColorOverride as Parcelable?)
		} else if (Serializable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
			result.putSerializable("collectionColorOverride",
					this.collectionColorOverride as Serializable?)
		}
		if (Parcelable::class.java.isAssignableFrom(ListItems::class.java)) {
			result.putParcelable("colors", this.colors as Parcelable?)
		} else if (Serializable::class.java.isAssignableFrom(ListItems::class.java)) {
			result.putSerializable("colors", this.colors as Serializable?)
		}
		return result
	}

	companion object {
		@JvmStatic fun fromBundle(bundle: Bundle): ListFragmentArgs {
			// Setting the class loader first lets the Bundle restore the custom ListItems and
			// ColorUIModel values using this app's classes.
			bundle.classLoader = ListFragmentArgs::class.java.classLoader
			val __title : String?
			if (bundle.containsKey("title")) {
				__title = bundle.getString("title")
				// A key that is present with a null value is rejected just like a missing key,
				// because the field is non-null.
				if (__title == null) {
					throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
			}
			val __parentCollectionId : String?
			if (bundle.containsKey("parentCollectionId")) {
				__parentCollectionId = bundle.getString("parentCollectionId")
				if (__parentCollectionId == null) {
					throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
			}
			val __selectedIds : Array<String>?
			if (bundle.containsKey("selectedIds")) {
				__selectedIds = bundle.getStringArray("selectedIds")
			} else {
				__selectedIds = null
			}
			val __allowMultiSelect : Boolean
			// getBoolean returns false for a missing key, so the explicit containsKey check is
			// what keeps the default of true.
			if (bundle.containsKey("allowMultiSelect")) {
				__allowMultiSelect = bundle.getBoolean("allowMultiSelect")
			} else {
				__allowMultiSelect = true
			}
			val __allowNoSelect : Boolean
			if (bundle.containsKey("allowNoSelect")) {
				__allowNoSelect = bundle.getBoolean("allowNoSelect")
			} else {
				__allowNoSelect = false
			}
			val __list : ListItems?
			if (bundle.containsKey("list")) {
				// For ListItems the Serializable check passes, so this guard does not throw with
				// the shown class.
				if (!Parcelable::class.java.isAssignableFrom(ListItems::class.java) &&
						!Serializable::class.java.isAssignableFrom(ListItems::class.java)) {
					throw UnsupportedOperationException(ListItems::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				// Bundle.get returns an untyped object, and the cast fails with ClassCastException
				// if another type was stored under this key.
				__list = bundle.get("list") as ListItems?
				if (__list == null) {
					throw IllegalArgumentException("Argument \"list\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"list\" is missing and does not have an android:defaultValue")
			}
			val __collectionColorOverride : ColorUIModel?
			if (bundle.containsKey("collectionColorOverride")) {
				if (!Parcelable::class.java.isAssignableFrom(ColorUIModel::class.java) &&
						!Serializable::class.java.isAssignableFrom(ColorUIModel::class.java)) {
					throw UnsupportedOperationException(ColorUIModel::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				__collectionColorOverride = bundle.get("collectionColorOverride") as ColorUIModel?
			} else {
				__collectionColorOverride = null
			}
			val __colors : ListItems?
			if (bundle.containsKey("colors")) {
				if (!Parcelable::class.java.isAssignableFrom(ListItems::class.java) &&
						!Serializable::class.java.isAssignableFrom(ListItems::class.java)) {
					throw UnsupportedOperationException(ListItems::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				__colors = bundle.get("colors") as ListItems?
			} else {
				__colors = null
			}
			// Arguments go in constructor order, so swapping same-typed values such as the two
			// Booleans or the two ListItems would compile but mix them up.
			return ListFragmentArgs(__title, __parentCollectionId, __selectedIds, __allowMultiSelect,
					__allowNoSelect, __list, __collectionColorOverride, __colors)
		}
	}
}
