/*
 * Describes one action row as an id plus icon and label resource ids; being Parcelable, it can
 * travel inside a Bundle.
 */
package com.jalrodex.android.ui.actions.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionUIModel(
    val id: ActionId,
    @DrawableRes val actionIcon: Int,
    @StringRes val actionText: Int
) : Parcelable
