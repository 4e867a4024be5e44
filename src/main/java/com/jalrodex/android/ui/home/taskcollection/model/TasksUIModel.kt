/*
 * Holds the UI state of a task collection page as a sealed hierarchy: every variant shares the
 * page color, toolbar texts, filter menu texts, group labels and a total count, and adds its own
 * list and flags. copyWithItems swaps the item list of a page while keeping every other field.
 * Tasks and FilteredTasks get the new list through their data-class copy. Empty always keeps zero
 * items and a total count of 0.
 */
package com.jalrodex.android.ui.home.taskcollection.model

import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * The data-class variants redeclare these fields with override val, so their generated copy and
 * equals include them.
 */
sealed class TasksUIModel(
    open val color: Int,
    open val toolbarText: TextUIModel,
    open val toolbarSubtitle: TextUIModel,
    open val dueFilterOptionMenuText: TextUIModel,
    open val ownerFilterOptionMenuText: TextUIModel,
    open val groupTitle: TextUIModel,
    open val groupName: TextUIModel,
    override val totalCount: Int
) : PageUIModel<TaskPreviewUIModel> {
    override fun copyWithItems(items: List<TaskPreviewUIModel>): PageUIModel<TaskPreviewUIModel> {
        // The when needs no else branch because the class is sealed, and adding a variant makes
        // this stop compiling until it gets a branch. Empty ignores the argument, so passing it
        // three items still returns a page with zero items.
        return when (this) {
            is Empty -> this
            is Tasks -> copy(items = items)
            is FilteredTasks -> copy(items = items)
        }
    }

    /**
     * Unlike FilteredTasks, this variant carries showGroupSelector. paging may be null.
     */
    data class Tasks(
        override val items: List<TaskPreviewUIModel>,
        val showGroupSelector: Boolean,
        override val color: Int,
        override val toolbarText: TextUIModel,
        override val toolbarSubtitle: TextUIModel,
        override val dueFilterOptionMenuText: TextUIModel,
        override val ownerFilterOptionMenuText: TextUIModel,
        override val groupTitle: TextUIModel,
        override val groupName: TextUIModel,
        val scrollToTop: Boolean,
        override val totalCount: Int,
        val paging: PagingUIModel?
    ) : TasksUIModel(
        color = color,
        toolbarText = toolbarText,
        toolbarSubtitle = toolbarSubtitle,
        dueFilterOptionMenuText = dueFilterOptionMenuText,
        ownerFilterOptionMenuText = ownerFilterOptionMenuText,
        groupTitle = groupTitle,
        groupName = groupName,
        totalCount = totalCount
    )

    data class FilteredTasks(
        override val items: List<TaskPreviewUIModel>,
        override val color: Int,
        override val toolbarText: TextUIModel,
        override val toolbarSubtitle: TextUIModel,
        override val dueFilterOptionMenuText: TextUIModel,
        override val ownerFilterOptionMenuText: TextUIModel,
        override val groupTitle: TextUIModel,
        override val groupName: TextUIModel,
        val scrollToTop: Boolean,
        override val totalCount: Int,
        val paging: PagingUIModel?
    ) : TasksUIModel(
        color = color,
        toolbarText = toolbarText,
        toolbarSubtitle = toolbarSubtitle,
        dueFilterOptionMenuText = dueFilterOptionMenuText,
        ownerFilterOptionMenuText = ownerFilterOptionMenuText,
        groupTitle = groupTitle,
        groupName = groupName,
        totalCount = totalCount
    )

    /**
     * Empty is a plain class rather than a data class, so it has no copy method and compares by
     * reference.
     */
    class Empty(
        color: Int,
        toolbarText: TextUIModel,
        toolbarSubtitle: TextUIModel,
        dueFilterOptionMenuText: TextUIModel,
        ownerFilterOptionMenuText: TextUIModel,
        groupTitle: TextUIModel,
        groupName: TextUIModel,
        val isQueried: Boolean,
        val showGroupSelector: Boolean
    ) : TasksUIModel(
        color = color,
        toolbarText = toolbarText,
        toolbarSubtitle = toolbarSubtitle,
        dueFilterOptionMenuText = dueFilterOptionMenuText,
        ownerFilterOptionMenuText = ownerFilterOptionMenuText,
        groupTitle = groupTitle,
        groupName = groupName,
        totalCount = 0
    ) {
        // An empty page carries an empty item list.
        override val items: List<TaskPreviewUIModel> = emptyList()
    }
}
