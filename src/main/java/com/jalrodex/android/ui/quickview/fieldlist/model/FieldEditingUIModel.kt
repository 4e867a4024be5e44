package com.jalrodex.android.ui.quickview.fieldlist.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * CannotEdit has no icon, but every CanEdit state carries an icon drawable and color resource. Editing
 * splits into Updating and Creating, so a when over Editing must cover both.
 */
sealed class FieldEditingUIModel {

    object CannotEdit : FieldEditingUIModel()

    sealed class CanEdit constructor(
        @DrawableRes val iconDrawable: Int,
        @ColorRes val iconColor: Int
    ) : FieldEditingUIModel() {

        class NotEditing(
            @DrawableRes iconDrawable: Int,
            @ColorRes iconColor: Int
        ) : CanEdit(iconDrawable, iconColor)

        sealed class Editing constructor(
            @DrawableRes iconDrawable: Int,
            @ColorRes iconColor: Int
        ) : CanEdit(iconDrawable, iconColor) {
            class Updating constructor(
                @DrawableRes iconDrawable: Int,
                @ColorRes iconColor: Int
            ) : Editing(iconDrawable, iconColor)

            class Creating constructor(
                @DrawableRes iconDrawable: Int,
                @ColorRes iconColor: Int
            ) : Editing(iconDrawable, iconColor)
        }
    }
}
