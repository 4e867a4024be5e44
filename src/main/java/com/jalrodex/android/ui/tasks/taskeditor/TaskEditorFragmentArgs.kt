/*
 * Carries the editor's two required string arguments, collectionId and taskId, to and from a
 * Bundle. toBundle and fromBundle use the same key names, so a round trip returns equal values.
 * fromBundle throws IllegalArgumentException if either key is absent or holds null.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaskEditorFragmentArgs(
  val collectionId: String,
  val taskId: String
) : NavArgs {
  /**
   * The key names here must match the ones fromBundle reads and the argument names in the
   * navigation graph.
   */
  fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("collectionId", this.collectionId)
    bundle.putString("taskId", this.taskId)
    return bundle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TaskEditorFragmentArgs {
      // Sets the class loader before any read, so that parcelled values in the bundle can be
      // resolved with the app's classes.
      bundle.classLoader = TaskEditorFragmentArgs::class.java.classLoader
      val __collectionId : String?
      if (bundle.containsKey("collectionId")) {
        __collectionId = bundle.getString("collectionId")
        if (__collectionId == null) {
          throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
      }
      val __taskId : String?
      if (bundle.containsKey("taskId")) {
        __taskId = bundle.getString("taskId")
        if (__taskId == null) {
          throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      return TaskEditorFragmentArgs(__collectionId, __taskId)
    }
  }
}
