/*
 * Base model for selectable list items, observable through data binding and parcelable by id
 * alone. isSelected changes only while isSelectable is true, and each setter notifies binding only
 * on an actual change.
 */
package com.jalrodex.android.ui.base.selection.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

open class BaseSelectableObject(open val id: String) : BaseObservable(), Parcelable {

    @get:Bindable
    @get:JvmName("getIsSelected")
    @set:JvmName("setIsSelected")
    var isSelected: Boolean = false
        set(value) {
            // Writes are dropped while the item is unselectable, so neither toggling nor
            // select-all can mark it.
            if (isSelectable && field != value) {
                field = value
                notifyPropertyChanged(5)
            }
        }

    @get:Bindable
    @get:JvmName("getIsSelectable")
    @set:JvmName("setIsSelectable")
    var isSelectable: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(4)
            }
        }

    override fun describeContents(): Int = 0

    /**
     * Only the id is parcelled, so a restored object comes back unselected and selectable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(id)

    class Creator : Parcelable.Creator<BaseSelectableObject> {
        override fun createFromParcel(parcel: Parcel) = BaseSelectableObject(parcel.readString()!!)
        override fun newArray(i: Int) = arrayOfNulls<BaseSelectableObject?>(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseSelectableObject> = Creator()
    }
}
