/*
 * Converts the two arguments of the new-task screen between a Bundle and a typed object. toBundle
 * writes both values under their own keys, and fromBundle reads them back. fromBundle rejects a
 * bundle that lacks either key or holds a null collection id, so the two directions must keep the
 * same key names.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the create-task graph's start destination, as create_task_nav_graph declares them.
 */
data class NewTaskFragmentArgs(
    val parentCollectionId: String,
    val taskType: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("parentCollectionId", this.parentCollectionId)
        result.putInt("taskType", this.taskType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewTaskFragmentArgs {
            // The bundle gets this class's loader before any value is read from it.
            bundle.classLoader = NewTaskFragmentArgs::class.java.classLoader
            val __parentCollectionId : String?
            if (bundle.containsKey("parentCollectionId")) {
                __parentCollectionId = bundle.getString("parentCollectionId")
                // A key that is present but holds null fails too, because the property is a
                // non-null String.
                if (__parentCollectionId == null) {
                    throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
            }
            val __taskType : Int
            if (bundle.containsKey("taskType")) {
                // The containsKey check above matters: getInt returns 0 for a missing key, so
                // without it a missing type would pass as 0.
                __taskType = bundle.getInt("taskType")
            } else {
                throw IllegalArgumentException("Required argument \"taskType\" is missing and does not have an android:defaultValue")
            }
            return NewTaskFragmentArgs(__parentCollectionId, __taskType)
        }
    }
}
