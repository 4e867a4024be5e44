/*
 * Selection result that can be placed in a Parcel, either an id alone or an id with a name. Each
 * subclass writes its strings in a fixed order, and its Creator reads them back in that same
 * order. CREATOR is exposed through @JvmField, so Android can find it as a static field.
 */
package com.jalrodex.android.ui.dropdownlist.model

import android.os.Parcel
import android.os.Parcelable

sealed class SelectionResultItem(open val id: String) : Parcelable {
    class IdOnly(override val id: String) : SelectionResultItem(id) {
        override fun describeContents(): Int = 0
        /**
         * Writes exactly one string, which matches the single readString in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(id)
        class Creator: Parcelable.Creator<IdOnly> {
            override fun createFromParcel(parcel: Parcel) = IdOnly(
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<IdOnly?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IdOnly> = Creator()
        }
    }
    class Named(override val id: String, val name: String) : SelectionResultItem(id) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The id-then-name order must match the reads below, or the two values would come back
            // swapped.
            parcel.writeString(id)
            parcel.writeString(name)
        }
        class Creator: Parcelable.Creator<Named> {
            override fun createFromParcel(parcel: Parcel) = Named(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Named?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Named> = Creator()
        }
    }
}
