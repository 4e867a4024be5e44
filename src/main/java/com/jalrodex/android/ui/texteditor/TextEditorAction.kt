/*
 * Parcelable result the text editor sends back, tagged with one of three action codes.
 * writeToParcel writes the code, the optional id and the text in that order, and CREATOR reads
 * them in the same order.
 */
package com.jalrodex.android.ui.texteditor

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

/**
 * The result of TextEditor's actions.
 *
 * @param actionType specific selected action
 * @param objectId specific objectId of the edited object
 * @param objectText the current text
 */
class TextEditorAction(
    @Companion.TextEditorActionType val actionType: Int,
    val objectId: String? = null,
    val objectText: String
) : Parcelable {

    companion object {

        const val REFRESH = 1

        const val DELETE = 2

        const val ADD = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextEditorAction> {
            // objectText is never null when written, so parcels produced by writeToParcel always
            // satisfy the !!.
            override fun createFromParcel(`in`: Parcel) =
                TextEditorAction(`in`.readInt(), `in`.readString(), `in`.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<TextEditorAction>(size)
        }

        /**
         * Lint restricts actionType to REFRESH, DELETE or ADD; runtime retention keeps the
         * annotation visible to reflection.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(REFRESH, DELETE, ADD)
        annotation class TextEditorActionType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionType)
        dest.writeString(objectId)
        dest.writeString(objectText)
    }
}
