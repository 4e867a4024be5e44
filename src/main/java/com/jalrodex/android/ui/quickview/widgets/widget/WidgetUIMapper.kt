/*
 * Turns one page of list items into the model a collection widget shows: map builds the sort,
 * highlight-colour and list-field menu titles, then returns an Empty model or hands a non-empty
 * page to mapNonEmptyPage. That method maps each item to a Task, Note or CustomObject row by
 * collection id, drops tasks the due filter hides, and may append a paging row. It then picks a
 * multi-select menu and a subtitle, and chooses between Content and FilteredContent. Task status
 * codes are converted both ways by the two mapStatus overloads, and buildTaskActionUIModel derives
 * action flags from a multi-selection.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import android.graphics.Color
import android.net.Uri
import com.jalrodex.android.R
import com.jalrodex.android.data.remote.api.TASK_STATUS_CANCELLED
import com.jalrodex.android.data.remote.api.TASK_STATUS_COMPLETED
import com.jalrodex.android.data.remote.api.TASK_STATUS_OPEN
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.ui.base.BaseTaskUIModel
import com.jalrodex.android.ui.base.PagingUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.model.CollectionConfig
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TaskActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetUIModel
import com.jalrodex.android.utils.BaseTaskUIMapper
import com.jalrodex.android.utils.initials
import com.jalrodex.android.utils.nonEmptyOrNull
import com.jalrodex.android.utils.toUIModel

class WidgetUIMapper(
    private val fieldsUIMapper: FieldsUIMapper,
    private val pagingUIMapper: PagingUIMapper,
) : BaseTaskUIMapper() {

    /**
     * Four of the five flags are true only when every selected task is neither complete nor
     * cancelled; the fourth is true only when every task is complete or cancelled. For an empty
     * selection all() returns true, so all five flags are true.
     */
    fun buildTaskActionUIModel(selectedTasks: List<WidgetItemUIModel.WidgetItem.Task>): TaskActionUIModel {
        return TaskActionUIModel(
            selectedTasks.all { !it.taskObservable.isComplete && !it.taskObservable.isCancelled },
            selectedTasks.all { !it.taskObservable.isComplete && !it.taskObservable.isCancelled },
            selectedTasks.all { !it.taskObservable.isComplete && !it.taskObservable.isCancelled },
            selectedTasks.all { it.taskObservable.isComplete || it.taskObservable.isCancelled },
            selectedTasks.all { !it.taskObservable.isComplete && !it.taskObservable.isCancelled },
        )
    }

    fun map(
        modelRequestCollectionId: String,
        page: Page<ObjectListItem>,
        canCreate: Boolean,
        canEditDelete: Boolean,
        canCompleteTasks: Boolean,
        isLocallyFiltered: Boolean,
        isQuickSearch: Boolean,
        collectionConfig: CollectionConfig,
        widgetNamePlural: String?,
        subHeader: String?,
        taskFilters: TaskFilters,
    ): WidgetUIModel {
        // The same colour feeds the Empty and Content models and is passed to the field mapper as
        // the collection colour.
        val widgetColor = collectionConfig.color

        // The argument is the highlight field's alias, or a nested "none" resource when the page
        // has no settings or no highlight field.
        val highlightColorMenuTitle = TextUIModel.Resource(
            R.string.widget_menu_color,
            page.pageSettings?.highlightColorFieldMeta?.alias ?: TextUIModel.Resource(R.string.object_list_menu_color_none),
        )
        // Unlike the other two titles, a missing sort field or direction becomes an empty string
        // rather than a "none" text.
        val sortFieldMenuTitle = TextUIModel.Resource(
            R.string.object_list_menu_sort,
            page.pageSettings?.sortFieldMeta?.alias ?: "",
            page.pageSettings?.sortDirection?.strValue ?: "",
        )

        // Falls back to a nested "none" resource when the page reports no list fields.
        val listFieldsMenuTitle = TextUIModel.Resource(
            R.string.widget_menu_list_fields,
            page.listFields ?: TextUIModel.Resource(R.string.widget_menu_list_fields_none),
        )

        // The three menu titles are built before this branch so that empty and non-empty pages
        // show the same menus.
        return when (page) {
            is Page.NonEmptyPage -> {
                mapNonEmptyPage(
                    modelRequestCollectionId = modelRequestCollectionId,
                    widgetNamePlural = widgetNamePlural,
                    subHeader = subHeader,
                    page = page,
                    canCreate = canCreate,
                    canEditDelete = canEditDelete,
                    canCompleteTasks = canCompleteTasks,
                    isLocallyFiltered = isLocallyFiltered,
                    isQuickSearch = isQuickSearch,
                    widgetColor = widgetColor,
                    sortFieldMenuTitle = sortFieldMenuTitle,
                    highlightColorMenuTitle = highlightColorMenuTitle,
                    listFieldsMenuTitle = listFieldsMenuTitle,
                    taskFilters = taskFilters,
                )
            }
            is Page.EmptyPage -> WidgetUIModel.Empty(
                color = widgetColor,
                title = widgetNamePlural.toUIModel(),
                count = TextUIModel.Text("(0)"),
                subtitle = subHeader.toUIModel(),
                isQueried = page.isQueried,
                canCreate = canCreate,
                canEditDelete = canEditDelete,
                taskOwnerOptionText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                taskDueOptionText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                sortFieldMenuTitle = sortFieldMenuTitle,
                highlightColorMenuTitle = highlightColorMenuTitle,
                listFieldsMenuTitle = listFieldsMenuTitle,
                emptyText = widgetNamePlural?.let {
                    // The empty-state text needs the plural name as its argument; without a name
                    // the model gets TextUIModel.Empty instead.
                    TextUIModel.Resource(R.string.widget_content_empty_state, it)
                } ?: TextUIModel.Empty,
            )
        }
    }

    /**
     * Takes the menu titles already built by map and returns Content or FilteredContent, never
     * Empty, even when every task is filtered out.
     */
    private fun mapNonEmptyPage(
        modelRequestCollectionId: String,
        widgetNamePlural: String?,
        subHeader: String?,
        page: Page.NonEmptyPage<ObjectListItem>,
        canCreate: Boolean,
        canEditDelete: Boolean,
        canCompleteTasks: Boolean,
        isLocallyFiltered: Boolean,
        isQuickSearch: Boolean,
        widgetColor: Int,
        sortFieldMenuTitle: TextUIModel,
        highlightColorMenuTitle: TextUIModel,
        listFieldsMenuTitle: TextUIModel,
        taskFilters: TaskFilters,
    ): WidgetUIModel {
        // The result may be null; then no paging row is added and both result models get a null
        // paging value.
        val pagingUIModel = pagingUIMapper.map(page)
        // mapNotNull drops only the task rows that shouldTaskBeHidden rejects; notes and custom
        // objects always produce a row.
        val itemsList = page.items.mapNotNull { item ->
            val labelField = item.customFields.firstOrNull { it.meta.id == "label" }

            // Uses the first highlight-colour field, reads its first selected option id and parses
            // that option's value with Color.parseColor, which accepts strings such as "#FF0000".
            // With nothing selected, or an id missing from options, the colour is null.
            val highlightColor = (item.customFields.firstOrNull { it.meta.displayType == FieldDisplayType.HIGHLIGHT_COLOR } as Field.Select?)
                ?.let { field ->
                    if (field.selectedIds.isNotEmpty() && field.options.containsKey(field.selectedIds[0])) {
                        Color.parseColor(field.options[field.selectedIds[0]] as String)
                    } else {
                        null
                    }
                }

            // The collection id alone decides the row type, so every row of one page has the same
            // kind.
            when (modelRequestCollectionId) {
                // Tasks collection
                "1" -> {
                    // Reads the text between <task_form> and </task_form>. A null resource counts
                    // as false, and so does a value without the tags.
                    val isOpenTaskOnForm = !item.apiObject["item_id//resource"]?.substringAfter("<task_form>", "")
                        ?.substringBefore("</task_form>", "").isNullOrEmpty()
                    // A hidden task maps to null here and is removed by the surrounding
                    // mapNotNull.
                    val shouldBeHidden = shouldTaskBeHidden(taskFilters.dueFilter, item)

                    when {
                        shouldBeHidden -> null
                        else -> {
                            // A missing status is read as 0, and any code other than the three
                            // status constants makes mapStatus throw ApiMappingException. A
                            // non-numeric value makes toInt throw.
                            val status = mapStatus(item.apiObject["status"]?.toInt() ?: 0)

                            // hasOutcomes is true when the item has non-empty rules or its
                            // resource holds a non-empty task_form section.
                            val taskObservable = BaseTaskUIModel(
                                taskId = item.id,
                                hasOutcomes = !item.apiObject["item_id//rules"].isNullOrEmpty() || isOpenTaskOnForm,
                                isComplete = status == TaskStatus.COMPLETED,
                                isCancelled = status == TaskStatus.CANCELLED,
                            )

                            // The checkmark is enabled only by the caller's canCompleteTasks flag,
                            // whatever the task's own status.
                            WidgetItemUIModel.WidgetItem.Task(
                                id = item.id,
                                profileImage = mapProfileImage(
                                    labelField = labelField,
                                    obj = item,
                                ),
                                listFields = fieldsUIMapper.mapListFields(
                                    labelField = labelField,
                                    fields = item.listFields,
                                    collectionColor = widgetColor,
                                ),
                                apiObject = item.apiObject,
                                highlightColor = highlightColor,
                                taskObservable = taskObservable,
                                completeCheckmarkEnabled = canCompleteTasks,
                            )
                        }
                    }
                }
                // Notes collection
                "12" -> {
                    // Same fields as a task row but with no task state or checkmark.
                    WidgetItemUIModel.WidgetItem.Note(
                        id = item.id,
                        profileImage = mapProfileImage(
                            labelField = labelField,
                            obj = item,
                        ),
                        listFields = fieldsUIMapper.mapListFields(
                            labelField = labelField,
                            fields = item.listFields,
                            collectionColor = widgetColor,
                        ),
                        apiObject = item.apiObject,
                        highlightColor = highlightColor,
                    )
                }
                else -> {
                    // Fallback for any other collection id, built the same way as a note row.
                    WidgetItemUIModel.WidgetItem.CustomObject(
                        id = item.id,
                        profileImage = mapProfileImage(
                            labelField = labelField,
                            obj = item,
                        ),
                        listFields = fieldsUIMapper.mapListFields(
                            labelField = labelField,
                            fields = item.listFields,
                            collectionColor = widgetColor,
                        ),
                        apiObject = item.apiObject,
                        highlightColor = highlightColor,
                    )
                }
            }
        }.toMutableList<WidgetItemUIModel>().apply {
            // The paging row is added when the list is not locally filtered or was queried, and
            // the search is not a quick search. For example, a locally filtered list that was not
            // queried gets no paging row.
            if ((!isLocallyFiltered || page.isQueried) && !isQuickSearch && pagingUIModel != null) {
                add(WidgetItemUIModel.Paging(pagingUIModel))
            }
        }

        // The count adds the loaded items to those on other pages, e.g. 20 + 35 = 55. It uses
        // page.items, so hidden tasks are still counted.
        val listSuffix = TextUIModel.Resource(
            R.string.widget_previews_content_widget_count,
            page.items.size + page.numberOfItemsOnOtherPages,
        )

        // filterIsInstance leaves out the paging row. If every task was hidden, the first all()
        // holds for the empty list and the task menu is chosen.
        val contextMenuRes = when {
            itemsList.filterIsInstance<WidgetItemUIModel.WidgetItem>().all {
                it is WidgetItemUIModel.WidgetItem.Task
            } -> R.menu.menu_tasks_multi_select

            itemsList.filterIsInstance<WidgetItemUIModel.WidgetItem>().all {
                it is WidgetItemUIModel.WidgetItem.Note
            } -> R.menu.menu_widget_notes_multi_select

            itemsList.filterIsInstance<WidgetItemUIModel.WidgetItem>().all {
                it is WidgetItemUIModel.WidgetItem.CustomObject
            } -> R.menu.menu_widget_objects_multi_select

            else -> null
        }

        // Task widgets describe their due and owner filters; other widgets show subHeader only
        // when it is non-empty.
        val toolbarSubtitle = when (modelRequestCollectionId) {
            "1" -> mapToolbarSubtitle(taskFilters)
            else -> subHeader?.nonEmptyOrNull()?.let { TextUIModel.Text(it) } ?: TextUIModel.Empty
        }

        return when {
            // && binds tighter than ||, so this reads (queried and not quick search) or not
            // locally filtered. A locally filtered quick search therefore gets FilteredContent,
            // which has no isQueried value.
            page.isQueried && !isQuickSearch || !isLocallyFiltered -> WidgetUIModel.Content(
                color = widgetColor,
                title = widgetNamePlural.toUIModel(),
                count = listSuffix,
                subtitle = toolbarSubtitle,
                canCreate = canCreate,
                isQueried = page.isQueried,
                canEditDelete = canEditDelete,
                taskOwnerOptionText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                taskDueOptionText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                items = itemsList,
                menuRes = contextMenuRes,
                sortFieldMenuTitle = sortFieldMenuTitle,
                highlightColorMenuTitle = highlightColorMenuTitle,
                listFieldsMenuTitle = listFieldsMenuTitle,
                paging = pagingUIModel,
            )

            else -> WidgetUIModel.FilteredContent(
                color = widgetColor,
                title = widgetNamePlural.toUIModel(),
                count = listSuffix,
                subtitle = toolbarSubtitle,
                canCreate = canCreate,
                canEditDelete = canEditDelete,
                taskOwnerOptionText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                taskDueOptionText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                items = itemsList,
                menuRes = contextMenuRes,
                sortFieldMenuTitle = sortFieldMenuTitle,
                highlightColorMenuTitle = highlightColorMenuTitle,
                listFieldsMenuTitle = listFieldsMenuTitle,
                paging = pagingUIModel,
            )
        }
    }

    /**
     * Cancelled tasks are hidden under every filter except ALL. OPEN also hides completed tasks,
     * and COMPLETED hides everything not completed. Under any other filter a completed task stays
     * visible and only cancelled ones are hidden.
     */
    private fun shouldTaskBeHidden(
        dueFilter: TaskDueFilter,
        task: ObjectListItem,
    ): Boolean {
        // The status is parsed again here, with the same default of 0 and the same exceptions as
        // in the row mapping.
        val status = mapStatus(task.apiObject["status"]?.toInt() ?: 0)

        val shouldBeHiddenByFilter = dueFilter != TaskDueFilter.ALL && status == TaskStatus.CANCELLED ||
            dueFilter == TaskDueFilter.OPEN && status == TaskStatus.COMPLETED ||
            dueFilter == TaskDueFilter.COMPLETED && status != TaskStatus.COMPLETED

        return shouldBeHiddenByFilter
    }

    /**
     * The uploaded profile image comes first and the Gravatar URL second. d=404 makes Gravatar
     * answer 404 when no avatar exists, and s=204 asks for a 204-pixel image. Initials come from
     * the label field's display value, or from null when there is no label field.
     */
    private fun mapProfileImage(labelField: Field?, obj: ObjectListItem): ProfileImageUIModel {
        return ProfileImageUIModel(
            uris = listOfNotNull(
                obj.apiObject["profile_image"]?.let { Uri.parse(it) },
                obj.apiObject["emailHash"]?.let { Uri.parse("https://www.gravatar.com/avatar/$it?s=204&d=404") },
            ),
            initials = labelField?.displayValue.initials(),
            initialsTextAppearance = R.style.TextAppearance_Jalrodex_Body1,
            imageSize = R.dimen.thumbnail_size,
        )
    }

    /**
     * Converts a raw API status code to the enum and throws ApiMappingException for any code
     * outside the three constants.
     */
    private fun mapStatus(status: Int) = when (status) {
        TASK_STATUS_OPEN -> TaskStatus.OPEN
        TASK_STATUS_COMPLETED -> TaskStatus.COMPLETED
        TASK_STATUS_CANCELLED -> TaskStatus.CANCELLED
        else -> throw ApiMappingException("Unknown status $status in TaskApiModel")
    }

    /**
     * The inverse of the private overload; the when is exhaustive over TaskStatus, so every enum
     * value has a code.
     */
    fun mapStatus(status: TaskStatus): Int {
        return when (status) {
            TaskStatus.OPEN -> TASK_STATUS_OPEN
            TaskStatus.COMPLETED -> TASK_STATUS_COMPLETED
            TaskStatus.CANCELLED -> TASK_STATUS_CANCELLED
        }
    }

    /**
     * Passes the due-filter text first and the owner-filter text second as the format arguments of
     * the subtitle string.
     */
    private fun mapToolbarSubtitle(filters: TaskFilters): TextUIModel = TextUIModel.Resource(
        R.string.tasks_content_subtitle,
        mapDueFilterText(filters.dueFilter),
        mapOwnerFilterText(filters.ownerFilter),
    )
}
