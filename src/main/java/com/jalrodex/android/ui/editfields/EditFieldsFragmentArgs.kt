/*
 * Carries the two start arguments of the edit-fields destination and turns them into a Bundle and
 * back. toBundle stores collectionId as a string and stores mode as Parcelable or Serializable,
 * depending on which interface Mode implements at runtime, and throws if it implements neither.
 * fromBundle reverses this and throws IllegalArgumentException when a key is missing or holds
 * null. The "collectionId" and "mode" keys must match between the two methods.
 */
package com.jalrodex.android.ui.editfields

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class EditFieldsFragmentArgs(
    val collectionId: String,
    val mode: Mode
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collectionId", this.collectionId)
        // Parcelable is checked first, so a Mode implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        } else {
            throw UnsupportedOperationException(Mode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditFieldsFragmentArgs {
            // Setting the class loader lets app-defined Parcelable or Serializable classes be
            // unmarshalled from the bundle.
            bundle.classLoader = EditFieldsFragmentArgs::class.java.classLoader
            val __collectionId : String?
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId")
                if (__collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            val __mode : Mode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
                    Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    // get returns the value in whichever form toBundle stored it, and the nullable
                    // cast covers both forms.
                    __mode = bundle.get("mode") as Mode?
                } else {
                    throw UnsupportedOperationException(Mode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null is rejected separately from a missing key, so the
                // two cases give different messages.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null here because each null path has already thrown.
            return EditFieldsFragmentArgs(__collectionId, __mode)
        }
    }
}
