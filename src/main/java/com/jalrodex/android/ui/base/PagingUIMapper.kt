/*
 * Builds UI models for paging controls and for group-size titles from repository pages.
 */
package com.jalrodex.android.ui.base

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

class PagingUIMapper {
    fun map(page: Page.NonEmptyPage<*>): PagingUIModel? = page.run {
        // A single page gives null, so no paging controls are shown. With 3 pages on page 1,
        // previous is disabled and next is enabled. On page 3, only previous is enabled.
        if (pageCount > 1) mapPaging(pageCount, this.page) else null
    }

    private fun mapPaging(pageCount: Int, currentPage: Int) = PagingUIModel(
        text = TextUIModel.Resource(R.string.common_content_paging, currentPage, pageCount),
        previousButtonEnabled = currentPage > 1,
        nextButtonEnabled = currentPage < pageCount
    )

    fun mapGroupTitle(page: Page<*>, actualDisplayedItemCount: Int? = null): TextUIModel =
        TextUIModel.Resource(R.string.common_content_group_size, mapGroupSize(page, actualDisplayedItemCount))

    private fun mapGroupSize(page: Page<*>, actualDisplayedItemCount: Int?): Int {
        return when (page) {
            is Page.NonEmptyPage<*> -> page.numberOfItemsOnOtherPages + (actualDisplayedItemCount ?: page.items.size)
            is Page.EmptyPage -> 0
        }
    }
}
