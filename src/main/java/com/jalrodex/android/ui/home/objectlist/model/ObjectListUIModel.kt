/*
 * Models an object list screen's three states as a sealed hierarchy that shares header titles,
 * menu titles, a collection color, page settings and a color-bar flag. Objects and FilteredObjects
 * carry a list of items and a total count. Empty has no items and fixes totalCount at 0.
 * copyWithItems, required by PageUIModel, replaces only the item list and keeps every other field.
 * Objects and Empty also carry showCreateFab and showGroupSelector, which FilteredObjects lacks.
 */
package com.jalrodex.android.ui.home.objectlist.model

import com.jalrodex.android.data.repository.objects.model.PageSettings
import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * Shared fields are open so each data subclass can override them as its own constructor
 * properties, which brings them into that subclass's equals, hashCode and copy.
 */
sealed class ObjectListUIModel(
    open val collectionColor: Int,
    open val title: TextUIModel,
    open val groupTitle: TextUIModel,
    open val groupName: TextUIModel,
    open val pageSettings: PageSettings?,
    open val sortFieldMenuTitle: TextUIModel,
    open val highlightColorMenuTitle: TextUIModel,
    open val listFieldsMenuTitle: TextUIModel,
    open val hasColorBar: Boolean,
    override val totalCount: Int,
) : PageUIModel<ObjectListItemUIModel> {

    /**
     * totalCount is carried over, not recounted. Copying an Objects with totalCount 50 and a
     * 20-item list keeps 50.
     */
    override fun copyWithItems(items: List<ObjectListItemUIModel>): PageUIModel<ObjectListItemUIModel> {
        // The when is exhaustive over the sealed subclasses, so a new subclass will not compile
        // until it is handled here. Empty returns itself, so any list passed to it is dropped.
        return when (this) {
            is Empty -> this
            is Objects -> copy(items = items)
            is FilteredObjects -> copy(items = items)
        }
    }

    data class Objects(
        override val collectionColor: Int,
        override val title: TextUIModel,
        override val items: List<ObjectListItemUIModel>,
        override val groupTitle: TextUIModel,
        override val groupName: TextUIModel,
        val showCreateFab: Boolean,
        val showGroupSelector: Boolean,
        override val pageSettings: PageSettings?,
        override val sortFieldMenuTitle: TextUIModel,
        override val highlightColorMenuTitle: TextUIModel,
        override val listFieldsMenuTitle: TextUIModel,
        override val hasColorBar: Boolean,
        override val totalCount: Int,
    ) : ObjectListUIModel(
        collectionColor = collectionColor,
        title = title,
        groupTitle = groupTitle,
        groupName = groupName,
        pageSettings = pageSettings,
        sortFieldMenuTitle = sortFieldMenuTitle,
        highlightColorMenuTitle = highlightColorMenuTitle,
        listFieldsMenuTitle = listFieldsMenuTitle,
        hasColorBar = hasColorBar,
        totalCount = totalCount,
    )

    /**
     * Same shape as Objects minus the two visibility flags, so code that reads those flags must
     * handle Objects or Empty.
     */
    data class FilteredObjects(
        override val collectionColor: Int,
        override val title: TextUIModel,
        override val items: List<ObjectListItemUIModel>,
        override val groupTitle: TextUIModel,
        override val groupName: TextUIModel,
        override val pageSettings: PageSettings?,
        override val sortFieldMenuTitle: TextUIModel,
        override val highlightColorMenuTitle: TextUIModel,
        override val listFieldsMenuTitle: TextUIModel,
        override val hasColorBar: Boolean,
        override val totalCount: Int,
    ) : ObjectListUIModel(
        collectionColor = collectionColor,
        title = title,
        groupTitle = groupTitle,
        groupName = groupName,
        pageSettings = pageSettings,
        sortFieldMenuTitle = sortFieldMenuTitle,
        highlightColorMenuTitle = highlightColorMenuTitle,
        listFieldsMenuTitle = listFieldsMenuTitle,
        hasColorBar = hasColorBar,
        totalCount = totalCount,
    )

    /**
     * A plain class rather than a data class, so it has no copy and compares by identity.
     */
    class Empty(
        collectionColor: Int,
        title: TextUIModel,
        groupTitle: TextUIModel,
        groupName: TextUIModel,
        val isQueried: Boolean,
        val showCreateFab: Boolean,
        val showGroupSelector: Boolean,
        pageSettings: PageSettings?,
        sortFieldMenuTitle: TextUIModel,
        highlightColorMenuTitle: TextUIModel,
        listFieldsMenuTitle: TextUIModel,
        hasColorBar: Boolean,
    ) : ObjectListUIModel(
        collectionColor = collectionColor,
        title = title,
        groupTitle = groupTitle,
        groupName = groupName,
        pageSettings = pageSettings,
        sortFieldMenuTitle = sortFieldMenuTitle,
        highlightColorMenuTitle = highlightColorMenuTitle,
        listFieldsMenuTitle = listFieldsMenuTitle,
        hasColorBar = hasColorBar,
        totalCount = 0,
    ) {

        // Only Empty can assign this, and its body never does, so it stays the initial empty list.
        override var items: List<ObjectListItemUIModel> = emptyList()
            private set
    }
}
