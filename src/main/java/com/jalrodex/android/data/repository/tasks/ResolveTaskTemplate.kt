package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate
import java.security.InvalidParameterException

/**
 * Maps a task template api models into a [TaskTemplate] in the domain scope.
 *
 * @param model raw template data fetched from API.
 * @param owner fetch step whose notification list is filled and injected into the domain model.
 * @param templateId id of the template whose outcomes are fetched.
 * @return a domain template model.
 */
internal suspend fun TasksRepository.resolveTaskTemplate(
    model: TaskTemplateApiModel,
    owner: TaskTemplateFetch,
    templateId: String,
): RepositoryResult<TaskTemplate> {
    // For each notification
    model.taskNotifications?.notifications?.forEach { taskNotification ->
        if (taskNotification.from?.startsWith("Role") == true ||
            taskNotification.from?.startsWith("User") == true
        ) {
            // Determines the type of extern object
            val objectType = when (taskNotification.from.substringBefore("//")) {
                "Role" -> "61"
                "User" -> "2"
                else -> throw InvalidParameterException("Unknown Extern ${taskNotification.from}")
            }
            // Fetches the value for its id
            val id = taskNotification.from.substringAfter("//")
            // Gets extern data and maps it into a domain notification
            objectsRepository.getObjectFields(
                parentCollectionId = objectType,
                collectionId = objectType,
                id = id,
                overview = false,
                customFieldAttrs = emptyList(),
            ).flatMap { objectFields ->
                TaskNotificationLambda(taskNotification, owner)(objectFields)
            }
        } else {
            // Senders that are null or do not start with "Role" or "User" are mapped without an
            // object lookup. A null mapping result is dropped rather than added, here and above.
            // Notifications are appended to the caller's list in source order. In the branch
            // above, a failed lookup is not returned, so it only leaves that notification out. A
            // sender that starts with "Role" or "User" but has a different part before "//" throws
            // InvalidParameterException.
            tasksMapper.mapTaskNotification(taskNotification)?.let(owner.taskNotifications::add)
        }
    }

    // Get remote data for outcomes
    return fetchTemplateOutcomes(templateId).flatMapSuspend { outcomes ->
        // Transforms the received values to domain models
        TaskTemplateMapping(owner, model)(outcomes)
    }
}
