/*
 * Starts the task-details chain. From the collection metadata map it picks the field metas to map
 * and builds the extern paths to request. It then fetches the task and hands the task object to
 * TaskDetailsFlatMap with those metas.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.filterExterns
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.tasks.models.TaskDetails

internal class TaskDetailsFetch(
    val repository: TasksRepository,
    private val taskId: String
) : suspend (Map<String, CollectionMeta>) -> RepositoryResult<TaskDetails> {

    override suspend fun invoke(
        collectionMetas: Map<String, CollectionMeta>
    ): RepositoryResult<TaskDetails> {
        // The entry under key "1" is required, and without it this throws. listOfNotNull below
        // drops any missing meta, so customMetas holds zero to four entries.
        val apiMetas = collectionMetas["1"] ?: throw NullPointerException("Tasks Meta is null")

        // Prepare to choose custom fields for mapping
        val customMetas = listOfNotNull(
            apiMetas.apiMetas["date_due"],
            apiMetas.apiMetas["subject"],
            apiMetas.apiMetas["details"],
            repository.objectsMapper.resolveMeta(
                "owner//fn",
                "1",
                false,
                collectionMetas,
                false,
            )
        )

        val externalMetas = repository.tasksMapper.filterExternalLabelMetas(collectionMetas)
        // The two fixed paths always come first, followed by whatever filterExterns yields from
        // the external label metas.
        val fields = listOf(
            "owner//fn",
            "object_type_id//name"
        ) + externalMetas.filterExterns()

        return repository.fetchTask(
            taskId = taskId,
            externs = fields
        ).flatMapSuspend(TaskDetailsFlatMap(this, customMetas, collectionMetas))
    }
}
