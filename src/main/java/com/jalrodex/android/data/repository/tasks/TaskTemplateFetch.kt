package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.tasks.models.TaskNotification
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate

/**
 * Second step of
 * getTaskTemplate, after fetchTaskTemplate. It holds the repository and the notification list
 * that TaskNotificationLambda fills and TaskTemplateMapping reads, and hands the fetched template
 * to resolveTaskTemplate.
 */
internal class TaskTemplateFetch(
    val repository: TasksRepository,
    val taskNotifications: MutableList<TaskNotification>,
    private val templateId: String
) : suspend (TaskTemplateApiModel) -> RepositoryResult<TaskTemplate> {

    override suspend fun invoke(model: TaskTemplateApiModel): RepositoryResult<TaskTemplate> =
        repository.resolveTaskTemplate(model, this, templateId)
}
