/*
 * Holds a color either as a resource id or as a ready color int, so it can be parcelled and turned
 * into a color int later given a Context. The factories pick one of two private subclasses; each
 * writes its single int to the Parcel and rebuilds itself through its own CREATOR.
 */
package com.jalrodex.android.ui.base.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

sealed class ColorUIModel : Parcelable {
    abstract fun resolve(context: Context): kotlin.Int

    companion object {
        fun ofColorRes(@ColorRes color: kotlin.Int): ColorUIModel = Res(color)
        fun ofColorInt(@ColorInt color: kotlin.Int): ColorUIModel = Int(color)
    }

    private class Res(@ColorRes private val color: kotlin.Int) : ColorUIModel() {
        override fun resolve(context: Context): kotlin.Int {
            // The result depends on the Context passed, unlike the Int subclass.
            return ContextCompat.getColor(context, color)
        }

        override fun describeContents(): kotlin.Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: kotlin.Int) {
            // Only the int is written, not which subclass it came from.
            parcel.writeInt(color)
        }

        companion object CREATOR : Parcelable.Creator<Res> {
            override fun createFromParcel(parcel: Parcel): Res {
                return Res(parcel.readInt())
            }

            override fun newArray(size: kotlin.Int): Array<Res?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This class name shadows kotlin.Int inside ColorUIModel, which is why every plain integer
     * here is written as kotlin.Int.
     */
    private class Int(@ColorInt private val color: kotlin.Int) : ColorUIModel() {
        override fun resolve(context: Context): kotlin.Int {
            return color
        }

        override fun describeContents(): kotlin.Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: kotlin.Int) {
            parcel.writeInt(color)
        }

        companion object CREATOR : Parcelable.Creator<Int> {
            override fun createFromParcel(parcel: Parcel): Int {
                return Int(parcel.readInt())
            }

            override fun newArray(size: kotlin.Int): Array<Int?> {
                return arrayOfNulls(size)
            }
        }
    }
}
