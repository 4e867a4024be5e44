/*
 * Carries a task's completion data as a string-to-string map that can travel in a Parcel.
 * writeToParcel writes the entry count and then each key and value in the map's iteration order.
 * CREATOR reads them back in the same order into a LinkedHashMap, so the rebuilt map keeps that
 * order.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome.model

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashMap

data class TaskCompletion(
    val data: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCompletion> = object : Parcelable.Creator<TaskCompletion> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(input: Parcel): TaskCompletion {
                val size = input.readInt()
                val map = LinkedHashMap<String?, String?>(size)
                repeat(size) {
                    map[input.readString()] = input.readString()
                }
                return TaskCompletion(map as Map<String, String>)
            }
            override fun newArray(size: Int): Array<TaskCompletion?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeInt(data.size)
        data.forEach { entry ->
            output.writeString(entry.key)
            output.writeString(entry.value)
        }
    }
}
