/*
 * Describes one field row, selectable through BaseSelectableObject under its field id.
 */
package com.jalrodex.android.ui.editfields.model

import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

data class ListItemUIModel(
    val fieldId: String,
    val title: TextUIModel,
    val color: Int,
    val deletable: Boolean
) : BaseSelectableObject(fieldId), Filterable {
    /**
     * Returns false for every query, so a search never matches any row.
     */
    override fun match(query: String) = false
}
