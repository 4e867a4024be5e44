/*
 * Holds the collection's color and name, plus the chosen color field, which is null when none is
 * chosen.
 */
package com.jalrodex.android.ui.home.colorfieldselector.model

import com.jalrodex.android.ui.base.model.ColorUIModel

data class ColorFieldSelectorUIModel(
    val collectionColor: ColorUIModel,
    val collectionName: String,
    val selectedColorField: String? = null
)
