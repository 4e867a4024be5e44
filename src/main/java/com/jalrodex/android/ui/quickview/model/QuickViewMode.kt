/*
 * Models what a quick view is doing as a parcelable sealed type: showing an existing object,
 * creating an object or widget item, or having just created one. `hasObjectId` reads the id out of
 * any mode that holds one, and `withNewObjectId` moves a mode to its id-carrying state once an id
 * is known. Each subtype writes its own parcel form and has its own `CREATOR`, so data must be
 * read by the creator matching its writer. Id modes write one string, and the two create
 * singletons write a single int.
 */
package com.jalrodex.android.ui.quickview.model

import android.os.Parcel
import android.os.Parcelable

sealed class QuickViewMode : Parcelable {

    /**
     * Returns the id held by `Show`, `ObjectCreated` or `WidgetCreated`, and null for the two
     * create modes, which have no id yet.
     */
    fun hasObjectId(): String? {
        return when (this) {
            is Show -> objectId
            is CreateObject -> null
            is ObjectCreated -> newObjectId
            is CreateWidget -> null
            is WidgetCreated -> newWidgetItemId
        }
    }

    /**
     * `Show` stays `Show` with the new id, while each create mode and its created form maps to the
     * created form. For example, `CreateWidget` with `abc` gives `WidgetCreated(abc)`, and an
     * `ObjectCreated` has its old id replaced.
     */
    fun withNewObjectId(newObjectId: String): QuickViewMode {
        return when (this) {
            is Show -> Show(newObjectId)
            is CreateObject -> ObjectCreated(newObjectId)
            is ObjectCreated -> ObjectCreated(newObjectId)
            is CreateWidget -> WidgetCreated(newObjectId)
            is WidgetCreated -> WidgetCreated(newObjectId)
        }
    }


    class Show(val objectId: String) : QuickViewMode() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.objectId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Show> = object : Parcelable.Creator<Show> {
                override fun createFromParcel(input: Parcel): Show {
                    // The `!!` makes a null string in the parcel throw here rather than build a
                    // `Show` with no id.
                    val objectId = input.readString()!!
                    return Show(objectId)
                }
                override fun newArray(size: Int): Array<Show?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object CreateObject : QuickViewMode() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes only a marker int, since the singleton has no fields to store.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CreateObject> = object : Parcelable.Creator<CreateObject> {
            override fun createFromParcel(input: Parcel): CreateObject? {
                // Any nonzero int yields the singleton and 0 yields null, so a parcel from the
                // `writeToParcel` above always gives back `CreateObject`.
                return if (input.readInt() != 0) {
                    CreateObject
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<CreateObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ObjectCreated(val newObjectId: String) : QuickViewMode() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.newObjectId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ObjectCreated> = object : Parcelable.Creator<ObjectCreated> {
                override fun createFromParcel(input: Parcel): ObjectCreated {
                    val newObjectId = input.readString()!!
                    return ObjectCreated(newObjectId)
                }
                override fun newArray(size: Int): Array<ObjectCreated?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object CreateWidget : QuickViewMode() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CreateWidget> = object : Parcelable.Creator<CreateWidget> {
            override fun createFromParcel(input: Parcel): CreateWidget? {
                // Uses the same marker scheme as `CreateObject`: a nonzero int gives the
                // singleton, and 0 gives null.
                return if (input.readInt() != 0) {
                    CreateWidget
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<CreateWidget?> {
                return arrayOfNulls(size)
            }
        }
    }

    class WidgetCreated(val newWidgetItemId: String) : QuickViewMode() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.newWidgetItemId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WidgetCreated> = object : Parcelable.Creator<WidgetCreated> {
                override fun createFromParcel(input: Parcel): WidgetCreated {
                    // As in `Show` and `ObjectCreated`, the id must be present, and a null string
                    // throws here.
                    val newWidgetItemId = input.readString()!!
                    return WidgetCreated(newWidgetItemId)
                }
                override fun newArray(size: Int): Array<WidgetCreated?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
