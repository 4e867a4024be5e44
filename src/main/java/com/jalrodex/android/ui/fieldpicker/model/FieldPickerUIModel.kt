/*
 * Holds the state of a field picker page, which is its color, its title and the list rows.
 */
package com.jalrodex.android.ui.fieldpicker.model

import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

data class FieldPickerUIModel(
    val color: ColorUIModel,
    val title: TextUIModel,
    override val items: List<FieldPickerItem>,
    override val totalCount: Int = items.size
) : PageUIModel<FieldPickerItem> {

    /**
     * copy leaves totalCount unchanged, so a filtered list still reports the original total.
     */
    override fun copyWithItems(items: List<FieldPickerItem>): FieldPickerUIModel = copy(items = items)

}
