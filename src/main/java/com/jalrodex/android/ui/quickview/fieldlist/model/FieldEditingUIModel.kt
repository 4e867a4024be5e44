package com.jalrodex.android.ui.quickview.fieldlist.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * CannotEdit has no icon, but every CanEdit state carries an icon drawable and color. Editing
 * splits into Updating and Creating, so a when over Editing must cover both.
 */
sealed class FieldEditingUIModel {

    object CannotEdit : FieldEditingUIModel()

    sealed class CanEdit constructor(
        @DrawableRes val iconDrawable: Int,
        @ColorInt val iconColor: Int
    ) : FieldEditingUIModel() {

        class NotEditing(
            @DrawableRes iconDrawable: Int,
            @ColorInt iconColor: Int
        ) : CanEdit(iconDrawable, iconColor)

        sealed class Editing constructor(
            @DrawableRes iconDrawable: Int,
            @ColorInt iconColor: Int
        ) : CanEdit(iconDrawable, iconColor) {
            class Updating constructor(
                @DrawableRes iconDrawable: Int,
                @ColorInt iconColor: Int
            ) : Editing(iconDrawable, iconColor)

            class Creating constructor(
                @DrawableRes iconDrawable: Int,
                @ColorInt iconColor: Int
            ) : Editing(iconDrawable, iconColor)
        }
    }
}
