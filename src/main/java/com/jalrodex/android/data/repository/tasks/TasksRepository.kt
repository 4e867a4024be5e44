/*
 * Turns task screen actions into calls on the tasks, objects and forms APIs and returns each
 * outcome as a RepositoryResult. Every raw response goes through tasksMapper.mapApiResponse with a
 * label naming the endpoint, and some results are then chained with flatMap or flatMapSuspend into
 * a helper object. Readers first load collection metas or a template or outcome list, then hand
 * that result, together with this repository, to a fetch object that calls the internal fetch
 * helpers further down. Task objects are always addressed as collection "1", and writes turn
 * string ids into Ints or comma-joined strings before sending.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.forms.FormsApi
import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.tasks.TasksApi
import com.jalrodex.android.data.remote.api.tasks.model.AssignTaskApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskMessageApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.BaseCollectionRepository
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.PagingRepositoryHelper
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate
import com.jalrodex.android.data.repository.tasks.models.TaskDetails
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskForm
import com.jalrodex.android.data.repository.tasks.models.TaskNotification
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * Several dependencies are internal rather than private, so code in the module, such as the
 * objects this repository passes itself to, can reach them; pagingHelper is the one
 * BaseCollectionRepository requires.
 */
internal class TasksRepository(
    override val pagingHelper: PagingRepositoryHelper,
    internal val tasksMapper: TasksMapper,
    private val tasksApi: TasksApi,
    private val objectsApi: ObjectsApi,
    internal val objectsMapper: ObjectsMapper,
    internal val objectsRepository: ObjectsRepositoryContract,
    private val formsApi: FormsApi,
    internal val datastore: Datastore
) : BaseCollectionRepository,
    TasksRepositoryContract {

    /**
     * Collection metas are loaded first, and only a successful result reaches getPagedTasksBody as
     * backboneMeta. The arguments are passed in a different order from this signature, so any
     * reordering must follow that callee's parameters.
     */
    override suspend fun getPagedTasks(
        page: Int,
        groupId: Int?,
        searchQuery: String?,
        taskFilters: TaskFilters,
        pageSize: Int?
    ): RepositoryResult<Page<TaskPreview>> =
        objectsRepository.getCollectionMetas().flatMapSuspend { backboneMeta ->
            getPagedTasksBody(
                backboneMeta,
                taskFilters,
                groupId,
                searchQuery,
                page,
                pageSize
            )
        }

    /**
     * The lookup of the task itself is left to TaskDetailsFetch, which is given this repository so
     * it can use the fetch helpers below once the collection metas are available.
     */
    override suspend fun getTaskDetails(taskId: String): RepositoryResult<TaskDetails> =
        objectsRepository.getCollectionMetas().flatMapSuspend(
            TaskDetailsFetch(
                this,
                taskId
            )
        )

    override suspend fun getTaskTemplate(templateId: String): RepositoryResult<TaskTemplate> {
        // A new list is made on each call and shared with TaskTemplateFetch, so notifications
        // gathered for one template never carry over to another call.
        val taskNotifications = mutableListOf<TaskNotification>()
        return fetchTaskTemplate(templateId)
            .flatMapSuspend(
                TaskTemplateFetch(
                    this,
                    taskNotifications,
                    templateId
                )
            )
    }

    override suspend fun getTaskCompletionTemplate(taskId: String): RepositoryResult<TaskCompletionTemplate> {
        // These attribute keys are handed to the completion fetch; owner//fn is also the key of
        // the synthetic meta built by getTaskOwnerCustomMeta.
        val excludeSelects = listOf("owner//fn", "object_type_id//name")
        return fetchTaskOutcomes(taskId)
            .flatMapSuspend(
                CompletionTemplateFetch(
                    this,
                    taskId,
                    excludeSelects
                )
            )
    }

    /**
     * Due dates become whole days counted from today, not an instant. For example, today the 10th
     * and a due date on the 13th give 3, and a past date gives a negative count. LocalDate.now
     * uses the system zone, while toLocalDate keeps the due date's own zone.
     */
    override suspend fun assignTask(
        collectionId: String,
        objectIds: List<String>,
        subject: String,
        dueDate: ZonedDateTime,
        ownerId: String,
        details: String?,
        taskType: Int,
        templateId: String?
    ): RepositoryResult<Unit> {
        // The details are only sent along when no template is given
        val taskMessage = if (templateId == null) {
            // In this branch templateId is null, so id goes out as null and the details travel
            // in task_data instead.
            TaskMessageApiModel(
                id = templateId,
                subject = subject,
                dueDate = ChronoUnit.DAYS.between(
                    LocalDate.now(),
                    dueDate.toLocalDate()
                ),
                taskOwner = ownerId,
                details = details,
                taskType = taskType,
                collectionId = collectionId.toInt()
            )
        } else {
            // With a template, details is not passed, so any text given by the caller is dropped.
            TaskMessageApiModel(
                id = templateId,
                subject = subject,
                dueDate = ChronoUnit.DAYS.between(
                    LocalDate.now(),
                    dueDate.toLocalDate()
                ),
                taskOwner = ownerId,
                taskType = taskType,
                collectionId = collectionId.toInt()
            )
        }

        // The collection id is sent both on the request and inside the message. toInt throws
        // NumberFormatException for non-numeric ids, before any call is made.
        val assignTaskModel = AssignTaskApiModel(objectIds, collectionId.toInt(), taskMessage)
        // The mapped response goes on to AssignTaskIgnoredResult, which is what yields the Unit
        // result.
        return tasksMapper.mapApiResponse(
            tasksApi.assignTask(assignTaskModel), "/task/assign"
        ).flatMap(AssignTaskIgnoredResult)
    }

    override suspend fun cancelTasks(taskIds: List<String>): RepositoryResult<Unit> {
        // Every id must parse as an Int; one non-numeric id throws NumberFormatException before
        // the request goes out.
        return tasksMapper.mapApiResponse(tasksApi.cancelTasks(taskIds.map { it.toInt() }), "/task/cancel")
    }

    /**
     * The reserved key "outcome" becomes the outcome id, and every other non-null entry becomes a
     * form field. For example, {"outcome":"2","notes":"ok","x":null} sends outcomeId "2" and
     * formFields {"task_form_notes":"ok"}.
     */
    override suspend fun completeTasks(
        taskIds: List<String>,
        data: Map<String, String?>
    ): RepositoryResult<Unit> {
        // Both stay null and empty when data is empty or has no "outcome" entry, so the request
        // then carries no outcome and no form fields.
        var outcome: String? = null
        val formData = mutableMapOf<String, String>()
        if (data.isNotEmpty()) {
            outcome = data["outcome"]
            data.forEach { (key, value) ->
                if (value != null && key != "outcome") formData["task_form_$key"] = value
            }
        }

        return tasksMapper.mapApiResponse(
            tasksApi.completeTasks(
                taskIds = taskIds.map { it.toInt() },
                outcomeId = outcome,
                formFields = formData
            ), "/task/complete"
        )
    }


    /**
     * As in cancelTasks, each id is parsed to an Int before the call, and the mapped result goes
     * through ReopenTasksHandler.
     */
    override suspend fun reopenTasks(taskIds: List<String>): RepositoryResult<Unit> =
        tasksMapper.mapApiResponse(tasksApi.reopenTasks(taskIds.map { it.toInt() }), "/task/reopen")
            .flatMap(ReopenTasksHandler)


    override suspend fun rescheduleTasks(
        taskIds: List<String>,
        dueDate: ZonedDateTime
    ): RepositoryResult<Unit> {
        // Unlike assignTask's day count, rescheduling sends the exact instant, so the time of day
        // and zone of dueDate are kept.
        val epochSeconds = dueDate.toEpochSecond()
        return tasksMapper.mapApiResponse(tasksApi.rescheduleTasks(taskIds.map { it.toInt() }, epochSeconds), "/task/reschedule")
            .flatMap(RescheduleTasksHandler)
    }

    override suspend fun reassignTasks(
        taskIds: List<String>,
        assigneeId: String
    ): RepositoryResult<Unit> {
        // Reassigning is a mass field update of owner on collection "1". The ids go as one
        // comma-joined string and are not parsed to Int, so they reach the server as given.
        return tasksMapper.mapApiResponse(
            objectsApi.updateField(
                collectionId = "1",
                objectIds = taskIds.joinToString(separator = ","),
                groupId = null,
                attributeKey = "owner",
                value = assigneeId
            ), "[PUT] /objects/massUpdateField"
        ).flatMap(ReassignTasksHandler)
    }

    override suspend fun updateTask(
        taskId: String,
        changes: Map<String, String?>
    ): RepositoryResult<Unit> {
        // The changes are copied, so the caller's map is not altered. id and objectID are written
        // last and override any same-named keys in changes.
        // Keys with a null value are left out.
        val taskModel = mutableMapOf<String, String>().also {
            changes.forEach { (key, value) -> if (value != null) it[key] = value }
            it["id"] = taskId
            it["objectID"] = "1"
        }
        // The labels on this call and the one in reassignTasks carry the HTTP method, because both
        // use objects endpoints.
        return tasksMapper.mapApiResponse(objectsApi.updateObject(updates = taskModel), "[PUT] /objects")
            .flatMap(UpdateTaskHandler)
    }

    /**
     * A single task is read as an object of collection "1", with the requested extern attributes
     * comma-joined into one query value.
     */
    internal suspend fun fetchTask(
        taskId: String,
        externs: List<String>
    ): RepositoryResult<ObjectApiModel> {
        val response = objectsApi.getObjects(
            collectionId = "1",
            ids = taskId,
            externs = externs.joinToString(separator = ",")
        )
        // Only the mapping step is inside the try; an exception from the getObjects call above
        // still propagates. A NoSuchElementException raised while mapping or picking the object
        // becomes an error result.
        return try {
            tasksMapper.mapApiResponse(response, "/Tasks").flatMap(FirstObjectModel)
        } catch (e: NoSuchElementException) {
            RepositoryResult.error(RepositoryError.fromException(e))
        }
    }

    internal suspend fun fetchTaskTemplate(templateId: String): RepositoryResult<TaskTemplateApiModel> =
        tasksMapper.mapApiResponse(tasksApi.getTaskTemplate(templateId), "/Message")

    /**
     * This uses the same endpoint label as fetchTaskOutcomes but keeps only a collection of
     * strings, via TemplateOutcomeValues, while fetchTaskOutcomes returns the full map.
     */
    internal suspend fun fetchTemplateOutcomes(templateId: String): RepositoryResult<Collection<String>> =
        tasksMapper.mapApiResponse(tasksApi.getTemplateOutcomes(templateId), "/task/getOutcomes")
            .flatMap(TemplateOutcomeValues)

    /**
     * The form is loaded through the forms API and converted by TaskFormFromForms, which gets this
     * repository for any mapping it needs.
     */
    internal suspend fun fetchTaskForm(id: String): RepositoryResult<TaskForm> {
        return tasksMapper.mapApiResponse(formsApi.getFormById(id), "/Forms")
            .flatMap(
                TaskFormFromForms(this)
            )
    }

    internal suspend fun fetchTaskOutcomes(taskId: String): RepositoryResult<Map<String, String>> =
        tasksMapper.mapApiResponse(tasksApi.getTaskOutcomes(taskId), "/task/getOutcomes")

    /**
     * Paging is left to pagingHelper. It calls modelProvider with a pageOrder that is sent as
     * startIndex, then maps each API list into previews using the given metas and cache. A search
     * counts as queried only when searchQuery is neither null nor empty.
     */
    internal suspend fun fetchTasks(
        page: Int,
        totalObjectCount: Int,
        groupId: Int?,
        condition: String? = null,
        searchQuery: String? = null,
        pageSize: Int,
        apiMetas: List<FieldMeta>,
        customMetas: List<FieldMeta>,
        metaCache: Map<String, CollectionMeta>,
        externs: List<String>
    ): RepositoryResult<Page<TaskPreview>> {
        return pagingHelper.callWithPaging(
            page = page,
            totalObjectCount = totalObjectCount,
            objectName = "Tasks",
            modelMapper = { apiList -> tasksMapper.mapPreviews(apiList, apiMetas, customMetas, metaCache) },
            modelProvider = { pageOrder ->
                objectsApi.getObjects(
                    collectionId = "1",
                    condition = condition,
                    externs = externs.joinToString(separator = ","),
                    startIndex = pageOrder,
                    groupId = groupId,
                    searchQuery = searchQuery,
                    pageSize = pageSize
                )
            },
            isQueried = !searchQuery.isNullOrEmpty(),
            pageSize,
            null
        )
    }

    /**
     * The criteria parameter is sent as the API's condition, so callers can pass the same filter
     * they use for fetchTasks.
     */
    internal suspend fun fetchTasksInfo(
        groupId: Int? = null,
        criteria: String? = null,
        searchQuery: String? = null
    ): RepositoryResult<ObjectInfoApiModel> {
        return tasksMapper.mapApiResponse(
            tasksApi.getTasksInfo(groupId = groupId, condition = criteria, searchQuery = searchQuery),
            "/objects/getInfo"
        )
    }

    /**
     * Builds a synthetic, read-only meta for the assigned-to column: it is external, not editable,
     * not viewable and has no options or colors. A fresh instance is built on each call, so
     * callers may keep or compare it without sharing state.
     */
    internal fun getTaskOwnerCustomMeta(): FieldMeta.SingleAttribute.Resolved.Simple {
        return FieldMeta.SingleAttribute.Resolved.Simple(
            alias = "Assigned To",
            collectionId = "1",
            displayType = FieldDisplayType.TEXT,
            inputType = FieldInputType.NONE,
            required = false,
            extern = true,
            editable = false,
            viewable = false,
            attributeKey = "owner//fn",
            options = linkedMapOf(),
            colors = linkedMapOf()
        )
    }
}
