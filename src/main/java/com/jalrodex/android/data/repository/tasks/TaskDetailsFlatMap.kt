/*
 * Maps a fetched task object to TaskDetails, branching on its item_id. For "0", null, empty or
 * blank ids, the task is mapped directly and wrapped as success. For any other id, the template is
 * first loaded with getTaskTemplate and then mapped together with the task through flatMap.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.tasks.models.TaskDetails

internal class TaskDetailsFlatMap(
    private val owner: TaskDetailsFetch,
    private val customMetas: List<FieldMeta>,
    private val collectionMetas: Map<String, CollectionMeta>
) : suspend (ObjectApiModel) -> RepositoryResult<TaskDetails> {

    override suspend fun invoke(taskObject: ObjectApiModel): RepositoryResult<TaskDetails> {
        // A missing item_id gives null, which the blank branch handles. A value that is not a
        // String makes this cast throw.
        val taskTemplateId = taskObject["item_id"] as String?
        return when {
            // Template id "0" is mapped without fetching a template
            taskTemplateId == "0" -> RepositoryResult.success(
                owner.repository.tasksMapper.mapTaskDetails(
                    obj = taskObject,
                    customMetas = customMetas,
                    metaCache = collectionMetas,
                )
            )
            // This branch is reached only when the id is not "0". isNullOrBlank covers null, ""
            // and whitespace such as " ". Past this check, taskTemplateId is smart-cast to
            // non-null for the else branch.
            taskTemplateId.isNullOrBlank() -> RepositoryResult.success(
                owner.repository.tasksMapper.mapTaskDetails(
                    obj = taskObject,
                    customMetas = customMetas,
                    metaCache = collectionMetas,
                )
            )

            else -> owner.repository.getTaskTemplate(
                templateId = taskTemplateId
            ).flatMap { taskTemplate ->
                owner.repository.tasksMapper.mapTaskDetails(
                    obj = taskObject,
                    customMetas = customMetas,
                    metaCache = collectionMetas,
                    taskTemplate = taskTemplate,
                )
            }
        }
    }
}
