/*
 * Builds the navigation directions for the create-task action. Callers get a NavDirections from
 * the companion factory, which wraps the five arguments in a private data class. That class
 * reports the action ID and packs the values into a Bundle under fixed string keys. Equality,
 * hashing and toString are written by hand so that the selectedIds array is compared, hashed and
 * printed by its contents rather than by reference.
 */
package com.jalrodex.android

import android.os.Bundle
import androidx.navigation.NavDirections
import java.util.Arrays

public class CreateTaskNavGraphDirections private constructor() {
  private data class ActionDestCreateTask(
    val collectionId: String,
    val parentCollectionId: String,
    val taskType: Int,
    val selectedIds: Array<String>,
    val selectedObjectText: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_dest_create_task

    /**
     * A new Bundle is built on every call, and each key is the same as the property name it
     * carries.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("collectionId", this@ActionDestCreateTask.collectionId)
      result.putString("parentCollectionId", this@ActionDestCreateTask.parentCollectionId)
      result.putInt("taskType", this@ActionDestCreateTask.taskType)
      result.putStringArray("selectedIds", this@ActionDestCreateTask.selectedIds)
      result.putString("selectedObjectText", this@ActionDestCreateTask.selectedObjectText)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionDestCreateTask) return false
      if (this@ActionDestCreateTask.collectionId != other.collectionId) return false
      if (this@ActionDestCreateTask.parentCollectionId != other.parentCollectionId) return false
      if (this@ActionDestCreateTask.taskType != other.taskType) return false
      // contentEquals compares the arrays element by element, whereas the default data-class
      // equals would compare array references.
      if (!this@ActionDestCreateTask.selectedIds.contentEquals(other.selectedIds)) return false
      if (this@ActionDestCreateTask.selectedObjectText != other.selectedObjectText) return false
      return true
    }

    /**
     * Combines the fields with the 31-multiplier pattern and uses contentHashCode for the array,
     * so directions that are equal by content also get equal hashes.
     */
    override fun hashCode(): Int {
      var result = this@ActionDestCreateTask.collectionId.hashCode()
      result = 31 * result +this@ActionDestCreateTask.parentCollectionId.hashCode()
      result = 31 * result +this@ActionDestCreateTask.taskType
      result = 31 * result +this@ActionDestCreateTask.selectedIds.contentHashCode()
      result = 31 * result +this@ActionDestCreateTask.selectedObjectText.hashCode()
      return result
    }

    override fun toString(): String = "ActionDestCreateTask(collectionId=${this.collectionId}," +
        " parentCollectionId=${this.parentCollectionId}, taskType=${this.taskType}," +
        " selectedIds=${Arrays.toString(this.selectedIds)}," +
        " selectedObjectText=${this.selectedObjectText})"
  }

  public companion object {
    /**
     * Because the data class is private, callers outside this class can get these directions only
     * through this factory.
     */
    public fun actionDestCreateTask(
      collectionId: String,
      parentCollectionId: String,
      taskType: Int,
      selectedIds: Array<String>,
      selectedObjectText: String
    ): NavDirections = ActionDestCreateTask(collectionId, parentCollectionId,
        taskType, selectedIds, selectedObjectText)
  }
}
