/*
 * Turns a repository page of objects into the dropdown's UI model, either an empty state or a list
 * of rows. map picks the branch by page type and passes non-empty pages to mapNonEmptyPage. That
 * method builds rows from each item's first list field and asks PagingUIMapper for paging
 * controls. It then adds at most one special row at the top and chooses plain or filtered content.
 */
package com.jalrodex.android.ui.dropdownlist

import androidx.annotation.ColorInt
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.ui.base.PagingUIMapper
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListUIModel
import com.jalrodex.android.utils.toUIModel

class DropdownListUIMapper(
    private val pagingUIMapper: PagingUIMapper,
) {

    /**
     * Collection "3" gets its own empty-state texts and image flag; every other collection shares
     * the generic empty-list title.
     */
    fun map(
        collectionId: String,
        page: Page<ObjectListItem>,
        @ColorInt
        color: Int,
        isFiltered: Boolean,
        isQuickSearch: Boolean,
        showCreate: Boolean,
        allowNoSelect: Boolean,
    ): DropdownListUIModel {
        return when(page) {
            is Page.NonEmptyPage -> mapNonEmptyPage(
                collectionId,
                page,
                color,
                isFiltered,
                isQuickSearch,
                showCreate,
                allowNoSelect,
            )
            is Page.EmptyPage -> {
                val title: TextUIModel
                val description: TextUIModel
                // Collection "3" is the groups collection
                if (collectionId != "3") {
                    title = TextUIModel.Resource(R.string.common_content_empty_list)
                    description = TextUIModel.Empty
                } else {
                    title = TextUIModel.Resource(R.string.groups_content_empty_state_title)
                    description = TextUIModel.Resource(R.string.groups_content_empty_state_subtitle)
                }

                // The groups image resource is passed for every collection; only showEmptyImage
                // differs.
                DropdownListUIModel.Empty(
                    showEmptyImage = collectionId == "3",
                    emptyImageRes = R.drawable.img_empty_state_groups,
                    emptyTextTitle = title,
                    emptyTextCaption = description,
                    color = color,
                    showCreate = showCreate,
                    isQueried = page.isQueried,
                )
            }
        }
    }

    private fun mapNonEmptyPage(
        collectionId: String,
        page: Page.NonEmptyPage<ObjectListItem>,
        @ColorInt
        color: Int,
        isFiltered: Boolean,
        isQuickSearch: Boolean,
        showCreate: Boolean,
        allowNoSelect: Boolean,
    ): DropdownListUIModel {
        // Items whose first list field has a null display value are dropped; each item must have
        // at least one list field, since index 0 is read without a check.
        val pairs = page.items.mapNotNull { objectListItem ->
            objectListItem.listFields[0].displayValue?.let { title ->
                objectListItem.id to title
            }
        }
        // A null paging model selects the title sort below and also lets the select-all row
        // appear.
        val paging = pagingUIMapper.map(page)
        // Unpaged results are sorted by title
        val sorted = when(paging) {
            null -> pairs.sortedBy { it.second }
            else -> pairs
        }
        // mapTo fills a mutable list so a special row can be inserted at index 0 and the paging
        // row appended later.
        val items = sorted.mapTo(mutableListOf<DropdownListItemUIModel>()) { pair ->
            DropdownListItemUIModel.Selectable.Item(pair.first, pair.second.toUIModel())
        }
        when {
            // At most one special row is added and allowNoSelect wins, so collection "3" gets no
            // select-all row when allowNoSelect is set; otherwise select-all needs no paging or a
            // disabled previous button.
            allowNoSelect ->
                items.add(
                    0,
                    DropdownListItemUIModel.Selectable.SelectNone(
                        TextUIModel.Resource(R.string.common_content_drowpdown_select_none)
                    )
                )
            // Groups get a "select all" entry with id "0" on the first page
            collectionId == "3" &&
                (paging == null || !paging.previousButtonEnabled) ->
                items.add(
                    0,
                    DropdownListItemUIModel.Selectable.Item(
                        "0",
                        TextUIModel.Resource(R.string.common_content_dropdown_select_all)
                    )
                )
        }
        // The paging row always goes last, after the special row and the items.
        paging?.let { items.add(DropdownListItemUIModel.Paging(it)) }
        // Counts every row in items, special and paging rows included; e.g. 20 items plus a
        // select-none row and a paging row, with 40 on other pages, gives 62.
        val availableItems = items.size + page.numberOfItemsOnOtherPages

        // Reads as (isQueried && !isQuickSearch) || !isFiltered: isFiltered false always gives
        // Content; filtered with a quick search gives FilteredContent; filtered, queried and not a
        // quick search gives Content.
        return if (page.isQueried && !isQuickSearch || !isFiltered) {
            DropdownListUIModel.Content(
                color,
                showCreate,
                items,
                availableItems,
            )
        } else {
            DropdownListUIModel.FilteredContent(
                color,
                showCreate,
                items,
                availableItems,
            )
        }
    }
}
