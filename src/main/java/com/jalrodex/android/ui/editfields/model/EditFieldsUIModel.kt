package com.jalrodex.android.ui.editfields.model

import com.jalrodex.android.ui.base.model.BaseUIModel
import com.jalrodex.android.ui.base.model.PageUIModel

/**
 * totalCount defaults to items.size once, at construction; copy() carries the old value over
 * instead of recounting.
 */
data class EditFieldsUIModel(
    val color: Int,
    override val items: List<ListItemUIModel>,
    val fabEnabled: Boolean,
    override val totalCount: Int = items.size
) : PageUIModel {

    /**
     * The cast is not checked per element, so callers must pass only ListItemUIModel items.
     * totalCount keeps its earlier value.
     */
    override fun copyWithItems(items: List<BaseUIModel>): PageUIModel = copy(items = items as List<ListItemUIModel>)
}
