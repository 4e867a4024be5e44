/*
 * Describes which list the sort field selector works on and the sort field and direction already
 * chosen, in a form that can be put into a Parcel. Each subclass writes its fields in a fixed
 * order, and its CREATOR reads them back in that same order to rebuild an equal object. A nullable
 * direction is written as an int flag followed by the enum constant's name only when present.
 */
package com.jalrodex.android.ui.home.sortfieldselector

import android.os.Parcel
import android.os.Parcelable
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.ui.base.model.ColorUIModel

/**
 * The differing modes of the sort field selector, passed to it as an Intent extra.
 */
sealed class Mode(
    open val selectedSortFieldId: String?,
    open val selectedDirection: SortDirection?
) : Parcelable {

    class ObjectList(
        val collectionId: String,
        override val selectedSortFieldId: String?,
        override val selectedDirection: SortDirection?
    ) : Mode(selectedSortFieldId, selectedDirection) {

        override fun describeContents(): Int = 0

        /**
         * The write order here must match the read order in createFromParcel exactly, because a
         * Parcel has no field names and a shift would misassign every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(collectionId)
            parcel.writeString(selectedSortFieldId)
            // A non-null direction writes 1 and then its name; null writes only 0, so the reader
            // checks the flag before trying to read a name.
            selectedDirection?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?: run {
                parcel.writeInt(0)
            }
        }
        
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<ObjectList> {
                override fun createFromParcel(source: Parcel): ObjectList {
                    // collectionId is asserted non-null when read back, while selectedSortFieldId
                    // may come back null.
                    return ObjectList(
                        source.readString()!!,
                        source.readString(),
                        if (source.readInt() != 0) {
                            // valueOf throws IllegalArgumentException if the stored name no longer
                            // matches a SortDirection constant.
                            SortDirection.valueOf(source.readString()!!)
                        } else null
                    )
                }

                override fun newArray(size: Int): Array<ObjectList?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    class WidgetList(
        val collectionId: String,
        val parentCollectionId: String,
        val collectionColorOverride: ColorUIModel?,
        val widgetKey: String,
        override val selectedSortFieldId: String?,
        override val selectedDirection: SortDirection?
    ) : Mode(selectedSortFieldId, selectedDirection) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(collectionId)
            parcel.writeString(parentCollectionId)
            // writeParcelable also accepts null, so a missing color override survives the round
            // trip and is read back with this class's class loader.
            parcel.writeParcelable(collectionColorOverride, flags)
            parcel.writeString(widgetKey)
            parcel.writeString(selectedSortFieldId)
            selectedDirection?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?: run {
                parcel.writeInt(0)
            }
        }
        
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<WidgetList> {
                override fun createFromParcel(source: Parcel): WidgetList {
                    // collectionId, parentCollectionId and widgetKey are asserted non-null, and
                    // the values are read in the same order they were written.
                    return WidgetList(
                        source.readString()!!,
                        source.readString()!!,
                        source.readParcelable(WidgetList::class.java.classLoader),
                        source.readString()!!,
                        source.readString(),
                        if (source.readInt() != 0) {
                            SortDirection.valueOf(source.readString()!!)
                        } else null
                    )
                }

                override fun newArray(size: Int): Array<WidgetList?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }
}
