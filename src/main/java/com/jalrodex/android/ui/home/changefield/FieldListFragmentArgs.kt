/*
 * Holds the field list screen's collection id argument and converts it to and from a Bundle under
 * the "collectionId" key.
 */
package com.jalrodex.android.ui.home.changefield

import android.os.Bundle
import androidx.navigation.NavArgs

data class FieldListFragmentArgs(
        val collectionId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Writes the same key that fromBundle reads, so a round trip returns an equal instance.
        result.putString("collectionId", this.collectionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FieldListFragmentArgs {
            bundle.classLoader = FieldListFragmentArgs::class.java.classLoader
            val __collectionId : String
            // Both a missing key and a key mapped to null throw IllegalArgumentException, so a
            // returned instance always has a non-null id.
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId") ?: throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            return FieldListFragmentArgs(__collectionId)
        }
    }
}
