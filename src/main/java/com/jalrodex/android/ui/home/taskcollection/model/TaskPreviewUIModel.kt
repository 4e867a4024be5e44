/*
 * Models the rows of a task list, which are either a task row or a paging row, so both can be
 * selected and filtered. A task row carries the fields it shows, the fields a search reads and its
 * completion and cancel flags. A paging row only exposes paging state. A query matches a task when
 * any search field's text contains it, ignoring case, and paging rows and cancelled tasks never
 * match.
 */
package com.jalrodex.android.ui.home.taskcollection.model

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.PagingUIModelSource
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

sealed class TaskPreviewUIModel(override val id: String) : BaseSelectableObject(id), Filterable {

    data class TaskPreview(
        val taskId: String,
        val listFields: FieldsUIModel,
        val searchFields: List<Field>,
        val isQuickTask: Boolean,
        val hasCompletion: Boolean,
        val completeCheckmarkEnabled: Boolean,
        val isCancelled: Boolean,
        val isComplete: Boolean
    ) : TaskPreviewUIModel(taskId)

    /**
     * Passes an empty string as its id rather than a task id.
     */
    data class Paging(
        override val paging: PagingUIModel
    ): TaskPreviewUIModel(""), PagingUIModelSource

    override fun match(query: String): Boolean {
        return when(val task = this) {
            is Paging -> false
            is TaskPreview -> {
                // Cancelled tasks are hidden from every search, even an empty query.
                if (task.isCancelled)
                    false
                else
                    task.searchFields.mapNotNull {
                    // Fields with no text are dropped, so they can never match.
                    it.tryResolvedValue()
                }.any {
                    // Case is ignored, so the query "lab" matches the text "Lab results", and an
                    // empty query matches any text.
                    it.contains(query, true)
                }
            }
        }
    }


}

/**
 * The text a search matches: a lazy field's resolved value once it has one, otherwise the value
 * shown.
 */
private fun Field.tryResolvedValue(): String? =
    ((this as? Field.Lazy)?.resolvedField ?: this).displayValue
