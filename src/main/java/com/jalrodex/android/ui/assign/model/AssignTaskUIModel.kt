package com.jalrodex.android.ui.assign.model

import androidx.annotation.ColorInt
import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * The assign screen's header state: the collection colour and the label of the record owner row.
 */
data class AssignTaskUIModel(
    @ColorInt val color: Int,
    val objectOwnerText: TextUIModel
)
