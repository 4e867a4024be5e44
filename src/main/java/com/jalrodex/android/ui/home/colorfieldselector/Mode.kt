/*
 * Describes which color-field list the selector works on: either a collection's objects, or
 * widgets tied to a parent collection with an optional color override. Both kinds carry the
 * collection id and the selected field id, which is null when no field is selected. Both are
 * Parcelable, so they can travel in a Bundle. Each subclass writes its fields in a fixed order,
 * and its CREATOR reads them back in exactly that order.
 */
package com.jalrodex.android.ui.home.colorfieldselector

import android.os.Parcel
import android.os.Parcelable
import com.jalrodex.android.ui.base.model.ColorUIModel

sealed class Mode(
    open val collectionId: String,
    open val selectedColorFieldId: String?
) : Parcelable {
    class ObjectList(
        override val collectionId: String,
        override val selectedColorFieldId: String?
    ) : Mode(collectionId, selectedColorFieldId) {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(collectionId)
                writeString(selectedColorFieldId)
            }
        }

        /**
         * Reads the fields in the order writeToParcel wrote them. If the parcel holds a null
         * collectionId, the !! throws.
         */
        companion object CREATOR : Parcelable.Creator<ObjectList> {
            override fun createFromParcel(parcel: Parcel) =
                ObjectList(
                    collectionId = parcel.readString()!!,
                    selectedColorFieldId = parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<ObjectList>(size)
        }
    }

    class WidgetList(
        override val collectionId: String,
        val widgetKey: String,
        val parentCollectionId: String,
        val collectionColorOverride: ColorUIModel?,
        override val selectedColorFieldId: String?
    ) : Mode(collectionId, selectedColorFieldId) {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(collectionId)
                writeString(widgetKey)
                writeString(parentCollectionId)
                // A null override is written as a null marker, and readParcelable below turns it
                // back into null.
                writeParcelable(collectionColorOverride, flags)
                writeString(selectedColorFieldId)
            }
        }

        companion object CREATOR : Parcelable.Creator<WidgetList> {
            override fun createFromParcel(parcel: Parcel) =
                WidgetList(
                    collectionId = parcel.readString()!!,
                    widgetKey = parcel.readString()!!,
                    parentCollectionId = parcel.readString()!!,
                    collectionColorOverride = parcel.readParcelable(WidgetList::class.java.classLoader),
                    selectedColorFieldId = parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<WidgetList>(size)
        }
    }
}
