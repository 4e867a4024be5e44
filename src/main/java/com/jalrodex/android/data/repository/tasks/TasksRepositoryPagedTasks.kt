/*
 * Loads one page of task previews. It takes the subject, due date and details metas from
 * collection "1", adds the task owner meta, and builds the filter criteria and the list of extern
 * paths. It then calls fetchTasksInfo and passes the total count to fetchTasks, so a failed count
 * request skips the page request.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.filterExterns
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.requireMeta
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskPreview

internal suspend fun TasksRepository.getPagedTasksBody(
    backboneMeta: Map<String, CollectionMeta>,
    taskFilters: TaskFilters,
    groupId: Int?,
    searchQuery: String?,
    page: Int,
    pageSize: Int?,
): RepositoryResult<Page<TaskPreview>> {
    val objectType = backboneMeta.requireMeta("1")
    val allFieldMetas: Map<String, FieldMeta> = objectType.apiMetas
    val apiMetaFields = mutableListOf<FieldMeta>()
    val customMetaFields = mutableListOf<FieldMeta>()

    // Missing keys are skipped; date_due goes into the api list, while subject and details go into
    // the custom list.
    allFieldMetas["subject"]?.let(customMetaFields::add)
    allFieldMetas["date_due"]?.let(apiMetaFields::add)
    allFieldMetas["details"]?.let(customMetaFields::add)

    customMetaFields += getTaskOwnerCustomMeta()

    // create filter criteria from task filters
    val mapFilterCriteria: String? = tasksMapper.mapFilterCriteria(taskFilters, datastore.userId!!)?.build(true)

    // Combines the externs of the custom metas, four fixed paths and the externs of the label
    // metas picked by the mapper.
    val allExterns: List<String> = customMetaFields
        .filterExterns() +
        listOf(
            "item_id//rules",
            "item_id//resource",
            "owner//fn",
            "object_type_id//name",
        ) +
        tasksMapper.filterExternalLabelMetas(backboneMeta).filterExterns()

    return fetchTasksInfo(groupId, mapFilterCriteria, searchQuery)
        .flatMapSuspend {
            // A null pageSize falls back to 50 tasks per page.
            return@flatMapSuspend fetchTasks(
                page,
                it.count.toInt(),
                groupId,
                mapFilterCriteria,
                searchQuery,
                pageSize ?: 50,
                apiMetaFields,
                customMetaFields,
                backboneMeta,
                allExterns,
            )
        }
}
