package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate
import com.jalrodex.android.data.repository.tasks.models.TaskDetails
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate
import java.time.ZonedDateTime

/**
 * Every method suspends, so it must be called from a coroutine, and each one reports its outcome
 * as a RepositoryResult. Write operations return Unit, so callers learn only success or failure.
 * The default arguments declared here are part of the contract. Kotlin does not allow an
 * overriding implementation to redeclare them, so changing a default here changes it for every
 * caller. completeTasks defaults to an empty map, meaning no extra fields are sent. getPagedTasks
 * numbers pages from 1 by default. It leaves pageSize null unless a size is given, so the page
 * size is then chosen by the implementation. In assignTask, taskType is an Int, and details and
 * templateId are optional. Due dates are ZonedDateTime
 * values, so each one carries its own zone and offset rather than relying on the device's zone.
 * The change maps passed to completeTasks and updateTask allow null values.
 */
interface TasksRepositoryContract {
    /**
     * Fetches data for a task that is already assigned.
     *
     * @param taskId Identifier of the entity to be fetched.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun getTaskDetails(taskId: String): RepositoryResult<TaskDetails>

    /**
     * Fetches data for a task template.
     *
     * @param templateId Identifier of the entity to be fetched.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun getTaskTemplate(
        templateId: String,
    ): RepositoryResult<TaskTemplate>

    /**
     * Marks one or more tasks as completed.
     *
     * It requires an additional [data] argument, useful when the task has fields to populate.
     *
     * @param taskIds Identifiers of entities to be completed.
     * @param data Data used to fill missing fields in tasks.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun completeTasks(
        taskIds: List<String>,
        data: Map<String, String?> = emptyMap(),
    ): RepositoryResult<Unit>

    /**
     * Marks one or more tasks as canceled.
     *
     * @param taskIds Identifiers of entities to be canceled.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun cancelTasks(taskIds: List<String>): RepositoryResult<Unit>

    /**
     * Changes the assigned time of one or more tasks.
     *
     * @param taskIds Identifiers of entities to be rescheduled.
     * @param dueDate [ZonedDateTime] indicating task's next moment to be triggered.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun rescheduleTasks(
        taskIds: List<String>,
        dueDate: ZonedDateTime,
    ): RepositoryResult<Unit>

    /**
     * Assigns a new task on one or more objects of a collection to a user.
     *
     * @param collectionId Identifier of the collection the objects belong to.
     * @param objectIds Identifiers of the objects the task is created for.
     * @param subject Subject of the new task.
     * @param dueDate [ZonedDateTime] indicating task's next moment to be triggered.
     * @param ownerId Identifier of the user receiving the task.
     * @param details Additional description of the task; not sent with a template.
     * @param taskType Type of the task (0 with a template, 2 without).
     * @param templateId Identifier of the task template, if one is used.
     * @return [RepositoryResult] after query's execution.
     */
    @Suppress("LongParameterList")
    suspend fun assignTask(
        collectionId: String,
        objectIds: List<String>,
        subject: String,
        dueDate: ZonedDateTime,
        ownerId: String,
        details: String? = null,
        taskType: Int,
        templateId: String? = null,
    ): RepositoryResult<Unit>

    /**
     * Marks one or more tasks as pending.
     *
     * @param taskIds Identifiers of entities to be marked as pending.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun reopenTasks(taskIds: List<String>): RepositoryResult<Unit>

    /**
     * Changes the assignee of one or more tasks to another user.
     *
     * @param taskIds Identifiers of entities to have their assignee updated.
     * @param assigneeId Identifier of the user receiving the task.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun reassignTasks(
        taskIds: List<String>,
        assigneeId: String,
    ): RepositoryResult<Unit>

    /**
     * Updates one or more fields of a pending task.
     *
     * @param taskId Identifiers of entity to be updated.
     * @param changes Values to be assigned to task.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun updateTask(
        taskId: String,
        changes: Map<String, String?>,
    ): RepositoryResult<Unit>

    /**
     * Fetches the remote value for a task completion template.
     *
     * @param taskId Identifiers of entity that should match the completion value.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun getTaskCompletionTemplate(
        taskId: String,
    ): RepositoryResult<TaskCompletionTemplate>

    /**
     * Fetches a page of remote values for tasks.
     *
     * @param page Index indicating the page to request.
     * @param groupId Identifies which group this task belongs to.
     * @param searchQuery Search filters to be used in query execution.
     * @param taskFilters Param indicating type of filter to be applied to fetched tasks.
     * @param pageSize Number of items requested per page.
     * @return [RepositoryResult] after query's execution.
     */
    suspend fun getPagedTasks(
        page: Int = 1,
        groupId: Int?,
        searchQuery: String?,
        taskFilters: TaskFilters,
        pageSize: Int? = null,
    ): RepositoryResult<Page<TaskPreview>>
}
