/*
 * Builds the navigation action from the Today screen to the task list, packing the task-list
 * options into an argument bundle. Callers go through the companion factory, which wraps its
 * arguments in a private NavDirections implementation; the navigation framework later reads the
 * action id and the bundle from it.
 */
package com.jalrodex.android.ui.home.today

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.groups.model.Group
import java.io.Serializable

class TodayFragmentDirections private constructor() {
    /**
     * The defaults here repeat those of the factory below, so a default changed in one place must
     * be changed in the other.
     */
    private data class ActionTodayToTaskList(val minimalMode: Boolean = false, val pageSize: Int = 0, val taskDueFilter: Int = R.integer.task_due_filter_all, val taskOwnerFilter: Int = R.integer.task_owner_filter_all, val group: Group? = null) : NavDirections {
        override fun getActionId(): Int = R.id.action_today_to_task_list

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("minimal_mode", this.minimalMode)
            result.putInt("page_size", this.pageSize)
            result.putInt("task_due_filter", this.taskDueFilter)
            result.putInt("task_owner_filter", this.taskOwnerFilter)
            // Chooses the bundle type by checking Group's class at runtime: Parcelable takes
            // precedence over Serializable, and if Group is neither, no "group" key is written at
            // all. A null group is still stored under the key.
            if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
                result.putParcelable("group", this.group as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
                result.putSerializable("group", this.group as Serializable?)
            }
            return result
        }
    }

    companion object {
        /**
         * The only way to create the action, because the data class is private; every argument has
         * a default, so `actionTodayToTaskList()` opens the list unfiltered with page size 0.
         */
        fun actionTodayToTaskList(
            minimalMode: Boolean = false,
            pageSize: Int = 0,
            taskDueFilter: Int = R.integer.task_due_filter_all,
            taskOwnerFilter: Int = R.integer.task_owner_filter_all,
            group: Group? = null
        ): NavDirections = ActionTodayToTaskList(minimalMode, pageSize, taskDueFilter, taskOwnerFilter, group)
    }
}
