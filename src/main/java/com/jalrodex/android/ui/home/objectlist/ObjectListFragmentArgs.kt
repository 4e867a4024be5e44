/*
 * Holds the object list fragment's arguments and converts them to and from a Bundle under the keys
 * collection_id, minimal_mode and page_size.
 */
package com.jalrodex.android.ui.home.objectlist

import android.os.Bundle
import androidx.navigation.NavArgs

data class ObjectListFragmentArgs(
    val collectionId: String,
    val minimalMode: Boolean = false,
    val pageSize: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collection_id", this.collectionId)
        result.putBoolean("minimal_mode", this.minimalMode)
        result.putInt("page_size", this.pageSize)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ObjectListFragmentArgs {
            // The class loader is set before any read so that values in the bundle resolve against
            // this app's classes.
            bundle.setClassLoader(ObjectListFragmentArgs::class.java.classLoader)
            val __collectionId : String
            // collection_id is required: a missing key or a null value throws
            // IllegalArgumentException, so no args object is built without an id.
            if (bundle.containsKey("collection_id")) {
                __collectionId = bundle.getString("collection_id") ?:
                    throw IllegalArgumentException("Argument \"collection_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"collection_id\" is missing and does not have an android:defaultValue")
            }
            val __minimalMode : Boolean
            // Optional keys fall back to the constructor's defaults, false and 0, so passing
            // toBundle's output to fromBundle gives back equal args.
            if (bundle.containsKey("minimal_mode")) {
                __minimalMode = bundle.getBoolean("minimal_mode")
            } else {
                __minimalMode = false
            }
            val __pageSize : Int
            if (bundle.containsKey("page_size")) {
                __pageSize = bundle.getInt("page_size")
            } else {
                __pageSize = 0
            }
            return ObjectListFragmentArgs(__collectionId, __minimalMode, __pageSize)
        }
    }
}
