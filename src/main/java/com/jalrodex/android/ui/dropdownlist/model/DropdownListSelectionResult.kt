/*
 * Carries the items picked in a dropdown through a Parcel, writing a count followed by each item
 * and reading them back in the same order.
 */
package com.jalrodex.android.ui.dropdownlist.model

import android.os.Parcel
import android.os.Parcelable

class DropdownListSelectionResult(
    val selection: List<SelectionResultItem>,
) : Parcelable {

    override fun describeContents(): Int {
        // No flags are reported, since only a count and parcelable items are written.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selection.size)
        // Each item goes through writeParcelable, so its class is recorded and read back with this
        // class's class loader.
        selection.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DropdownListSelectionResult> = object :
            Parcelable.Creator<DropdownListSelectionResult> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): DropdownListSelectionResult {
                // Reads the count first, then exactly that many items, mirroring writeToParcel;
                // the cast only drops the nullable element type that readParcelable returns.
                val list = List(source.readInt()) {
                    source.readParcelable<SelectionResultItem>(DropdownListSelectionResult::class.java.classLoader)
                }
                return DropdownListSelectionResult(list as List<SelectionResultItem>)
            }

            override fun newArray(size: Int): Array<DropdownListSelectionResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
