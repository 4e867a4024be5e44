/*
 * Creates NavDirections for two actions from the home screen, one to an object list and one to a
 * task list. Each companion factory wraps its arguments in a private data class. That class
 * reports the action id and copies every field into a new Bundle under a fixed snake_case key.
 * Being data classes, two directions built from equal arguments compare equal.
 */
package com.jalrodex.android.ui.home.tabhost

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.groups.model.Group
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  companion object {
    /**
     * Only collectionId is required; the defaults give full mode, page size 0, no condition and a
     * visible group selector.
     */
    fun actionHomeToObjectList(
      collectionId: String,
      minimalMode: Boolean = false,
      pageSize: Int = 0,
      condition: String? = null,
      showGroupSelector: Boolean = true,
    ): NavDirections = ActionHomeToObjectList(collectionId, minimalMode, pageSize, condition,
        showGroupSelector)

    fun actionHomeToTaskList(
      minimalMode: Boolean = false,
      pageSize: Int = 0,
      taskDueFilter: Int = R.integer.task_due_filter_all,
      taskOwnerFilter: Int = R.integer.task_owner_filter_all,
      group: Group? = null,
    ): NavDirections = ActionHomeToTaskList(minimalMode, pageSize, taskDueFilter, taskOwnerFilter,
        group)
  }

  private data class ActionHomeToObjectList(
    val collectionId: String,
    val minimalMode: Boolean = false,
    val pageSize: Int = 0,
    val condition: String? = null,
    val showGroupSelector: Boolean = true,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_home_to_object_list

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key strings are the only link to whoever reads this Bundle, so renaming one changes
      // what the reader finds.
      result.putString("collection_id", this.collectionId)
      result.putBoolean("minimal_mode", this.minimalMode)
      result.putInt("page_size", this.pageSize)
      result.putString("condition", this.condition)
      result.putBoolean("show_group_selector", this.showGroupSelector)
      return result
    }
  }

  private data class ActionHomeToTaskList(
    val minimalMode: Boolean = false,
    val pageSize: Int = 0,
    val taskDueFilter: Int = R.integer.task_due_filter_all,
    val taskOwnerFilter: Int = R.integer.task_owner_filter_all,
    val group: Group? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_home_to_task_list

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("minimal_mode", this.minimalMode)
      result.putInt("page_size", this.pageSize)
      // Both filters default to R.integer ids, and putInt stores the id itself, not the integer it
      // resolves to.
      result.putInt("task_due_filter", this.taskDueFilter)
      result.putInt("task_owner_filter", this.taskOwnerFilter)
      // The check tests the Group class, not the value, so the same branch runs every call. A null
      // group is written as a null entry, and if Group were neither type no group key would be
      // written.
      if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
        result.putParcelable("group", this.group as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
        result.putSerializable("group", this.group as Serializable?)
      }
      return result
    }
  }
}
