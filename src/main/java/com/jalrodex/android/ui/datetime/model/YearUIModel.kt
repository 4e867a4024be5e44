/*
 * One selectable year row: display text and its numeric year value.
 */
package com.jalrodex.android.ui.datetime.model

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

class YearUIModel(
    val year: TextUIModel,
    val value: Int
) : BaseSelectableObject("")
