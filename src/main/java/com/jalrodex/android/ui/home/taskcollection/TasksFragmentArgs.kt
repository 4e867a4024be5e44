/*
 * Holds the task list screen's navigation arguments and converts them to and from a Bundle under
 * fixed string keys. toBundle writes each field. fromBundle reads each key back and falls back to
 * the constructor default when a key is absent, so a bundle made by toBundle gives back equal
 * arguments. The group is stored as Parcelable or Serializable, and the code checks at runtime
 * which of these interfaces the Group class implements.
 */
package com.jalrodex.android.ui.home.taskcollection

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IntegerRes
import androidx.navigation.NavArgs
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.groups.model.Group
import java.io.Serializable

data class TasksFragmentArgs(
        val minimalMode: Boolean = false,
        val pageSize: Int = 0,
        @IntegerRes
        val taskDueFilter: Int = R.integer.task_due_filter_all,
        @IntegerRes
        val taskOwnerFilter: Int = R.integer.task_owner_filter_all,
        val group: Group? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("minimal_mode", this.minimalMode)
        result.putInt("page_size", this.pageSize)
        result.putInt("task_due_filter", this.taskDueFilter)
        result.putInt("task_owner_filter", this.taskOwnerFilter)
        // Parcelable is checked first, so a Group implementing both interfaces is stored as a
        // parcelable. If it implements neither, the "group" key is not written at all.
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result.putParcelable("group", this.group as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result.putSerializable("group", this.group as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TasksFragmentArgs {
            // Setting the app's class loader lets the bundle rebuild a parcelled Group class when
            // it is read.
            bundle.classLoader = TasksFragmentArgs::class.java.classLoader
            val __minimalMode : Boolean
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
            val __taskDueFilter : Int
            if (bundle.containsKey("task_due_filter")) {
                __taskDueFilter = bundle.getInt("task_due_filter")
            } else {
                // These fallbacks match the constructor defaults, so an empty bundle gives the
                // same result as TasksFragmentArgs().
                __taskDueFilter = R.integer.task_due_filter_all
            }
            val __taskOwnerFilter : Int
            if (bundle.containsKey("task_owner_filter")) {
                __taskOwnerFilter = bundle.getInt("task_owner_filter")
            } else {
                __taskOwnerFilter = R.integer.task_owner_filter_all
            }
            val __group : Group?
            if (bundle.containsKey("group")) {
                // A present "group" key is cast back to Group, but only if the class implements
                // Parcelable or Serializable; otherwise reading it throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) || Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    __group = bundle.get("group") as Group?
                } else {
                    throw UnsupportedOperationException(Group::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __group = null
            }
            return TasksFragmentArgs(__minimalMode, __pageSize, __taskDueFilter, __taskOwnerFilter,
                    __group)
        }
    }
}
