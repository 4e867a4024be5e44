/*
 * Builds a TaskTemplate from a template API model and its outcomes, passing in the
 * taskNotifications list held by the owning TaskTemplateFetch. TaskNotificationLambda appends to
 * that same list. Without a formId, the template is mapped at once and wrapped as success.
 * Otherwise the form is fetched first and mapped in through flatMap.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.tasks.models.TaskOutcome
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate

internal class TaskTemplateMapping(
    private val owner: TaskTemplateFetch,
    private val templateApiModel: TaskTemplateApiModel
) : suspend (Collection<TaskOutcome>) -> RepositoryResult<TaskTemplate> {

    /**
     * outcomes are copied to a List as given, in their order.
     */
    override suspend fun invoke(outcomes: Collection<TaskOutcome>): RepositoryResult<TaskTemplate> {
        // formId is copied to a local so that the null check smart-casts it to non-null for
        // fetchTaskForm.
        val formId = templateApiModel.formId
        return if (formId == null) RepositoryResult.success(
            owner.repository.tasksMapper.mapTaskTemplate(
                templateApiModel = templateApiModel,
                outcomes = outcomes.toList(),
                notifications = owner.taskNotifications
            )
        ) else owner.repository.fetchTaskForm(formId).flatMap { taskForm ->
            owner.repository.tasksMapper.mapTaskTemplate(
                templateApiModel = templateApiModel,
                outcomes = outcomes.toList(),
                notifications = owner.taskNotifications,
                form = taskForm
            )
        }
    }
}
