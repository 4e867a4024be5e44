/*
 * Holds the two required string arguments of the outcome screen and converts them to and from a
 * Bundle under the keys collectionId and taskId. toBundle and fromBundle must agree on these keys
 * for the arguments to survive a round trip.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaskOutcomeFragmentArgs(
    val collectionId: String,
    val taskId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collectionId", this.collectionId)
        result.putString("taskId", this.taskId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskOutcomeFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = TaskOutcomeFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null both throw IllegalArgumentException, so
            // neither id can reach the fragment as null.
            val collectionId: String?
            if (bundle.containsKey("collectionId")) {
                collectionId = bundle.getString("collectionId")
                if (collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }

            // Same check as for collectionId. It runs only after collectionId has passed, so when
            // both are bad the collectionId error is the one thrown.
            val taskId: String?
            if (bundle.containsKey("taskId")) {
                taskId = bundle.getString("taskId")
                if (taskId == null) {
                    throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
            }

            return TaskOutcomeFragmentArgs(collectionId, taskId)
        }
    }
}
