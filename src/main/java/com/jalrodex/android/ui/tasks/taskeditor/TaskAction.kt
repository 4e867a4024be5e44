/*
 * Bundles an action-type code with a task id so the pair can travel through a Parcel, such as in
 * an Intent or Bundle. writeToParcel writes the int and then the string, and CREATOR reads them
 * back in that same order. Lint restricts the type code to the three companion constants.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

class TaskAction(
        @Companion.TaskActionType val actionType: Int,
        val taskId: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionType)
        dest.writeString(taskId)
    }

    companion object {
        const val REOPEN_TASKS = 2
        const val CANCEL_TASKS = 1
        const val REFRESH_TASKS = 3

        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(REOPEN_TASKS, CANCEL_TASKS, REFRESH_TASKS)
        annotation class TaskActionType

        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskAction> {
            // readString() is nullable, so the !! throws if a null task id was written.
            override fun createFromParcel(parcel: Parcel) = TaskAction(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<TaskAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
