/*
 * Bundles one field's color, optional field model, search highlight term and title for display.
 */
package com.jalrodex.android.ui.home.changefield.model

import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

data class ChangeFieldUIModel(
    val color: Int,
    val uiModel: FieldUIModel?,
    val searchHighlightTerm: String?,
    val title: TextUIModel
)
