package com.jalrodex.android.data.remote.api.tasks

import com.google.gson.JsonObject
import com.jalrodex.android.data.remote.api.ApiSortDir
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.tasks.model.AssignTaskApiModel
import com.jalrodex.android.data.remote.api.tasks.model.ReopenTaskCriteria
import com.jalrodex.android.data.remote.api.tasks.model.ReopenTasksApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskDataApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.remote.api.tasks.model.UpdateTaskApiModel

/**
 * API wrapper providing methods for tasks operations.
 */
class TasksApi(private val tasksService: TasksService) : BaseApi() {

    /**
     * Retrieves a paginated list of tasks.
     *
     * @param ids Encoded string of IDs to fetch
     * @param groupId Folder/group ID
     * @param startIndex Pagination start index
     * @param sortParam Field to sort by
     * @param sortDir Sort direction
     * @param condition Filter conditions as raw string
     * @param externs Encoded externs configuration
     * @return ApiResult containing ResponseApiModel with a list of TaskApiModel
     */
    suspend fun getTasks(
        ids: String? = null,
        groupId: Int? = null,
        startIndex: Int = 0,
        sortParam: String? = null,
        @ApiSortDir sortDir: String? = null,
        condition: String? = null,
        externs: String? = null
    ): ApiResult<ResponseApiModel<List<TaskApiModel>>> =
        apiCall { tasksService.getTasks(ids, startIndex, sortParam, sortDir, groupId, condition, externs) }

    /**
     * Retrieves metadata for tasks in a given folder/group.
     *
     * @param groupId Folder/group ID
     * @param condition Optional condition string for search filters
     * @param searchQuery Optional free-text search string
     * @return ApiResult wrapping ResponseApiModel with ObjectInfoApiModel
     */
    suspend fun getTasksInfo(
        groupId: Int? = null,
        condition: String? = null,
        searchQuery: String? = null
    ): ApiResult<ResponseApiModel<ObjectInfoApiModel>> =
        apiCall { tasksService.getTasksInfo(groupId, condition, searchQuery) }

    /**
     * Fetch a task template by ID.
     *
     * @param templateId The template ID
     * @return ApiResult wrapping ResponseApiModel with TaskTemplateApiModel
     */
    suspend fun getTaskTemplate(
        templateId: String
    ): ApiResult<ResponseApiModel<TaskTemplateApiModel>> =
        apiCall { tasksService.getTaskTemplate(templateId) }

    /**
     * Fetch outcomes for a task template.
     *
     * @param templateId The template ID to filter by
     * @return ApiResult wrapping ResponseApiModel with outcome map
     */
    suspend fun getTemplateOutcomes(
        templateId: String
    ): ApiResult<ResponseApiModel<Map<String, String>>> =
        apiCall { tasksService.getTemplateOutcomes(templateId) }

    /**
     * Fetch outcomes for a specific task.
     *
     * @param taskId The task ID to filter by
     * @return ApiResult wrapping ResponseApiModel with task-specific outcome map
     */
    suspend fun getTaskOutcomes(
        taskId: String
    ): ApiResult<ResponseApiModel<Map<String, String>>> =
        apiCall { tasksService.getTaskOutcomes(taskId) }

    /**
     * Cancel/decline one or more tasks.
     *
     * @param taskIds List of task IDs to cancel
     * @return ApiResult containing ResponseApiModel with Unit data
     */
    suspend fun cancelTasks(
        taskIds: List<Int>
    ): ApiResult<ResponseApiModel<Unit>> {
        // Cancel sends only the ids, with no data payload or completion time. The list is not
        // checked, so an empty list still produces a request.
        val body = UpdateTaskApiModel(taskIds = taskIds)
        // Errors from the service call are wrapped by apiCall into the returned ApiResult rather
        // than being handled in this method.
        return apiCall { tasksService.cancelTasks(body) }
    }

    /**
     * Complete one or more tasks with optional outcome.
     *
     * @param taskIds List of task IDs to complete
     * @param outcomeId Optional outcome ID to set on the task
     * @param formFields Additional template form field values
     * @return ApiResult containing ResponseApiModel with Unit data
     */
    suspend fun completeTasks(
        taskIds: List<Int>,
        outcomeId: String? = null,
        formFields: Map<String, String> = emptyMap()
    ): ApiResult<ResponseApiModel<Unit>> {
        // Ids are passed as given, with no duplicate removal or empty check, matching the other
        // bulk operations.
        val body = UpdateTaskApiModel(taskIds = taskIds).apply {
            // A data payload is always attached for completion, even when it ends up with no
            // outcome and no form fields.
            data = TaskDataApiModel().apply {
                // The outcome is added only when outcomeId is non-null, so a missing outcome sends
                // no "outcome" key rather than a null value. Form fields are added after it, so
                // they share the same data payload as the outcome.
                outcomeId?.let { put("outcome", it) }
                // An empty formFields map leaves the data payload with at most the outcome entry.
                if (formFields.isNotEmpty()) {
                    putAll(formFields)
                }
            }
        }
        return apiCall { tasksService.completeTasks(body) }
    }

    /**
     * Reopen one or more tasks.
     *
     * Uses `criteria.ids` instead of `ids`.
     *
     * @param taskIds List of task IDs to reopen
     * @return ApiResult containing ResponseApiModel with updated JSON object
     */
    suspend fun reopenTasks(
        taskIds: List<Int>
    ): ApiResult<ResponseApiModel<JsonObject>> {
        // Reopen needs a different body type from the other bulk calls, so UpdateTaskApiModel
        // cannot be reused here.
        val body = ReopenTasksApiModel(
            criteria = ReopenTaskCriteria(taskIds = taskIds)
        )
        return apiCall { tasksService.reopenTasks(body) }
    }

    /**
     * Reschedule one or more tasks to a new date/time.
     *
     * @param taskIds List of task IDs to update
     * @param newTime New completion time
     * @return ApiResult containing ResponseApiModel with Int data
     */
    suspend fun rescheduleTasks(
        taskIds: List<Int>,
        newTime: Long
    ): ApiResult<ResponseApiModel<Int>> {
        // newTime is passed through unchanged as the completion time, with no conversion or range
        // check here.
        val body = UpdateTaskApiModel(taskIds = taskIds, newTime = newTime)
        return apiCall { tasksService.rescheduleTasks(body) }
    }

    /**
     * Assign a single task to a new user.
     *
     * @param body Request body for the assignment
     * @return ApiResult containing ResponseApiModel with Any data
     */
    suspend fun assignTask(
        body: AssignTaskApiModel
    ): ApiResult<ResponseApiModel<Any>> =
        apiCall { tasksService.assignTask(body) }

    /**
     * Assign multiple tasks to a new user.
     *
     * @param body Request body for the assignment
     * @return ApiResult containing ResponseApiModel with String data
     */
    suspend fun assignMultipleTasks(
        body: AssignTaskApiModel
    ): ApiResult<ResponseApiModel<String>> =
        apiCall { tasksService.assignMultipleTasks(body) }
}
