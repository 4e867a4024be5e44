/*
 * Holds the create-task screen's five navigation arguments and converts them to and from a Bundle.
 * toBundle writes each field under its own name, and fromBundle reads the same names back. Every
 * argument is required: fromBundle throws IllegalArgumentException for any string or array key
 * that is missing or holds null, and for a missing taskType. The key strings must match in both
 * methods, or a round trip fails.
 */
package com.jalrodex.android.ui.tasks.createtask.create

import android.os.Bundle

import androidx.navigation.NavArgs

data class CreateTaskFragmentArgs(
    val collectionId: String,
    val parentCollectionId: String,
    val taskType: Int,
    val selectedIds: Array<String>,
    val selectedObjectText: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collectionId", this.collectionId)
        result.putString("parentCollectionId", this.parentCollectionId)
        result.putInt("taskType", this.taskType)
        result.putStringArray("selectedIds", this.selectedIds)
        result.putString("selectedObjectText", this.selectedObjectText)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): CreateTaskFragmentArgs {
            // Set before any read so values in the bundle resolve against this app's classes.
            bundle.classLoader = CreateTaskFragmentArgs::class.java.classLoader
            val __collectionId : String?
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId")
                if (__collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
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
            // An int cannot be null, so only a missing key is rejected here; any stored value,
            // such as 0 or 2, is taken as is.
            val __taskType : Int
            if (bundle.containsKey("taskType")) {
                __taskType = bundle.getInt("taskType")
            } else {
                throw IllegalArgumentException("Required argument \"taskType\" is missing and does not have an android:defaultValue")
            }
            // An empty array passes; only a missing key or null is rejected.
            val __selectedIds : Array<String>?
            if (bundle.containsKey("selectedIds")) {
                __selectedIds = bundle.getStringArray("selectedIds")
                if (__selectedIds == null) {
                    throw IllegalArgumentException("Argument \"selectedIds\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedIds\" is missing and does not have an android:defaultValue")
            }
            val __selectedObjectText : String?
            if (bundle.containsKey("selectedObjectText")) {
                __selectedObjectText = bundle.getString("selectedObjectText")
                if (__selectedObjectText == null) {
                    throw IllegalArgumentException("Argument \"selectedObjectText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedObjectText\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed in constructor order: collection, parent, type, ids, object
            // text.
            return CreateTaskFragmentArgs(__collectionId, __parentCollectionId, __taskType,
                    __selectedIds, __selectedObjectText)
        }
    }
}
