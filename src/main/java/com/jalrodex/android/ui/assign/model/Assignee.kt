package com.jalrodex.android.ui.assign.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The choice made on the assign screen, returned to the caller as a parcel under its response key.
 * An Owner carries the id "0", which stands for the record owner.
 */
sealed class Assignee : Parcelable {
    abstract val id: String
    abstract val name: String

    @Parcelize
    data class User(override val id: String, override val name: String) : Assignee()

    @Parcelize
    data class Role(override val id: String, override val name: String) : Assignee()

    @Parcelize
    data class Owner(override val id: String, override val name: String) : Assignee()
}
