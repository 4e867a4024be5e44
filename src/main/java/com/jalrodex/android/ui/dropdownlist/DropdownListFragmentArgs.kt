/*
 * Carries the arguments for the dropdown list screen and converts them to and from an Android
 * Bundle, keyed by each property's name. toBundle writes every field and chooses putParcelable or
 * putSerializable for relatedWidgetModel according to which interface RelatedWidgetRequest
 * implements. fromBundle reads the fields back, throws IllegalArgumentException when
 * subscriptionId, parentCollectionId or selectedIds is missing or null, and falls back to the
 * constructor defaults for the optional keys. Both methods must use the same key strings for a
 * round trip to return the same values.
 */
package com.jalrodex.android.ui.dropdownlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import java.io.Serializable

/**
 * selectedIds is an Array, so the generated equals and hashCode compare it by reference rather
 * than by content.
 */
data class DropdownListFragmentArgs(
    val subscriptionId: String,
    val parentCollectionId: String,
    val condition: String? = null,
    val selectedIds: Array<String>,
    val allowMultiSelect: Boolean = true,
    val allowNoSelect: Boolean = false,
    val withPaging: Boolean = false,
    val relatedWidgetModel: RelatedWidgetRequest? = null,
    val showCreate: Boolean = false
) : NavArgs {
    /**
     * The casts to Parcelable or Serializable only run after a runtime interface check, which is
     * why the compiler's cast warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subscriptionId", this.subscriptionId)
        result.putString("parentCollectionId", this.parentCollectionId)
        // A null condition is still written, so the key is present and fromBundle reads it back as
        // null.
        result.putString("condition", this.condition)
        result.putStringArray("selectedIds", this.selectedIds)
        result.putBoolean("allowMultiSelect", this.allowMultiSelect)
        result.putBoolean("allowNoSelect", this.allowNoSelect)
        result.putBoolean("withPaging", this.withPaging)
        // If RelatedWidgetRequest implements neither interface, the key is left out entirely, and
        // fromBundle then yields null for it.
        if (Parcelable::class.java.isAssignableFrom(RelatedWidgetRequest::class.java)) {
            result.putParcelable("relatedWidgetModel", this.relatedWidgetModel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RelatedWidgetRequest::class.java)) {
            result.putSerializable("relatedWidgetModel", this.relatedWidgetModel as Serializable?)
        }
        result.putBoolean("showCreate", this.showCreate)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION")
        fun fromBundle(bundle: Bundle): DropdownListFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's own types when
            // relatedWidgetModel is read.
            bundle.setClassLoader(DropdownListFragmentArgs::class.java.classLoader)
            val __subscriptionId : String
            // A required key must be present and non-null; otherwise construction fails instead of
            // returning partial arguments.
            if (bundle.containsKey("subscriptionId")) {
                __subscriptionId = bundle.getString("subscriptionId") ?: throw IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"subscriptionId\" is missing and does not have an android:defaultValue")
            }
            val __parentCollectionId : String
            if (bundle.containsKey("parentCollectionId")) {
                __parentCollectionId = bundle.getString("parentCollectionId") ?: throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
            }
            val __condition : String?
            if (bundle.containsKey("condition")) {
                __condition = bundle.getString("condition")
            } else {
                __condition = null
            }
            val __selectedIds : Array<String>
            if (bundle.containsKey("selectedIds")) {
                __selectedIds = bundle.getStringArray("selectedIds") ?: throw IllegalArgumentException("Argument \"selectedIds\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"selectedIds\" is missing and does not have an android:defaultValue")
            }
            val __allowMultiSelect : Boolean
            if (bundle.containsKey("allowMultiSelect")) {
                // getBoolean is reached only when the key exists, so an absent key gives true,
                // matching the constructor default instead of getBoolean's false.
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
            val __withPaging : Boolean
            if (bundle.containsKey("withPaging")) {
                __withPaging = bundle.getBoolean("withPaging")
            } else {
                __withPaging = false
            }
            val __relatedWidgetModel : RelatedWidgetRequest?
            if (bundle.containsKey("relatedWidgetModel")) {
                if (Parcelable::class.java.isAssignableFrom(RelatedWidgetRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(RelatedWidgetRequest::class.java)) {
                    // The cast succeeds for a stored RelatedWidgetRequest or null and throws
                    // ClassCastException for a value of any other type.
                    __relatedWidgetModel = bundle.get("relatedWidgetModel") as RelatedWidgetRequest?
                } else {
                    throw UnsupportedOperationException(RelatedWidgetRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __relatedWidgetModel = null
            }
            val __showCreate : Boolean
            if (bundle.containsKey("showCreate")) {
                __showCreate = bundle.getBoolean("showCreate")
            } else {
                __showCreate = false
            }
            // Arguments are passed by position, so their order must match the constructor's
            // parameter order.
            return DropdownListFragmentArgs(__subscriptionId, __parentCollectionId, __condition,
                    __selectedIds, __allowMultiSelect, __allowNoSelect, __withPaging, __relatedWidgetModel,
                    __showCreate)
        }
    }
}
