/*
 * Turns raw task payloads from the API into the app's task models, and builds server query
 * criteria from the task list filters. A task object goes through mapTaskPreview, which has
 * ObjectsMapper turn its attributes into fields for the given metas and adds one external label
 * field from the meta cache. It then reads status, type, outcome rules and any embedded form id;
 * mapTaskDetails reuses this step but keeps every field. Form JSON is parsed with the injected
 * Gson into editable fields, while templates and notifications are built from pieces the caller
 * has already mapped. A missing or unknown required value raises ApiMappingException; mapPreviews
 * catches it per task, and the notification and rule mappers log and return null or fall back to
 * defaults.
 */
package com.jalrodex.android.data.repository.tasks

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.TASK_LIST_REQUIRED_FIELDS
import com.jalrodex.android.data.remote.api.TASK_STATUS_CANCELLED
import com.jalrodex.android.data.remote.api.TASK_STATUS_COMPLETED
import com.jalrodex.android.data.remote.api.TASK_STATUS_OPEN
import com.jalrodex.android.data.remote.api.base.Criteria
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.forms.model.FormApiModel
import com.jalrodex.android.data.remote.api.forms.model.FormFieldsApiModel
import com.jalrodex.android.data.remote.api.forms.model.FormOptionApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.remote.api.tasks.model.NotificationTargetApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskRuleApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.tasks.models.TaskDetails
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskForm
import com.jalrodex.android.data.repository.tasks.models.TaskNotification
import com.jalrodex.android.data.repository.tasks.models.TaskNotificationAction
import com.jalrodex.android.data.repository.tasks.models.TaskNotificationType
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate
import com.jalrodex.android.data.repository.tasks.models.TaskType
import java.time.ZonedDateTime
import java.time.temporal.WeekFields
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Has no mutable state of its own; every method depends only on its arguments and on the injected
 * Gson, Datastore (team ids for filters) and ObjectsMapper.
 */
class TasksMapper(
    private val gson: Gson,
    private val datastore: Datastore,
    private val objectsMapper: ObjectsMapper,
) : BaseMapper() {

    /**
     * Maps Tasks from API to TaskPreview and strips the ones that failed
     */
    fun mapPreviews(
        tasks: List<ObjectApiModel>,
        apiMetas: List<FieldMeta>,
        customMetas: List<FieldMeta>,
        metaCache: Map<String, CollectionMeta>,
    ) = tasks.mapNotNull {
        // Only ApiMappingException is caught here, so a non-numeric status or type fails toInt
        // with a NumberFormatException that escapes the whole list mapping.
        try {
            mapTaskPreview(
                obj = it,
                apiMetas = apiMetas,
                customMetas = customMetas,
                metaCache = metaCache,
            )
        } catch (error: ApiMappingException) {
            // The failed task is logged and returns null, so mapNotNull leaves it out and the
            // other tasks still come back.
            JalrodexApp.logThrowable(error)
            null
        }
    }

    /**
     * Maps a task object to a TaskPreview model. Requires:
     * - [apiMetas] -> The base meta for the task object
     * - [customMetas] -> The custom meta for the task object
     * - [metaCache] -> All custom metas for all objects, used to determine if a
     * field is external and if so the external meta. eg. a contact firstname field in a task.
     */
    private fun mapTaskPreview(
        obj: ObjectApiModel,
        apiMetas: List<FieldMeta>,
        customMetas: List<FieldMeta>,
        metaCache: Map<String, CollectionMeta>,
        requiredFieldsOnly: Boolean = true,
    ): TaskPreview {
        // The id is the only value read before field mapping, so it can appear in the later status
        // and type error messages.
        val taskId = obj["id"]
            ?: throw ApiMappingException("[ID] is missing from TaskApiModel")
        // Can be null; the external label match below then compares collectionId with null.
        val objectId = obj["object_type_id"]
        // Fields from the base metas; mapTaskDetails passes an empty list here, so its previews
        // contain only custom and external fields.
        val taskApiFields = objectsMapper.mapFields(
            objectApiModel = obj,
            fieldMetas = apiMetas,
            metaCache = metaCache,
        )
        // Kept mutable so the external label field can be appended and exposed as a custom field
        // as well.
        val taskCustomFields = objectsMapper.mapFields(
            objectApiModel = obj,
            fieldMetas = customMetas,
            metaCache = metaCache,
        ).toMutableList()

        // Collects fields in order: base, then custom, then the external one if found.
        var allTaskFields = taskApiFields + taskCustomFields
        // Add the external field
        val externalLabelMetas = filterExternalLabelMetas(metaCache)
        // noLog is set because most collections' external labels will not resolve on this object,
        // and those misses are expected.
        objectsMapper.mapFields(
            objectApiModel = obj,
            fieldMetas = externalLabelMetas,
            metaCache = metaCache,
            noLog = true,
        ).firstOrNull {
            // Keeps only the label that belongs to this task's own object type and actually has
            // text; the first such match wins.
            it.displayValue.isNullOrEmpty().not() && it.meta.collectionId == objectId
        }?.let {
            // Added to both lists, so the label appears in the list fields and in the details'
            // custom fields.
            allTaskFields = allTaskFields + it
            taskCustomFields.add(it)
        }

        // With the default true, the fields are reduced and reordered to follow
        // TASK_LIST_REQUIRED_FIELDS. An id with no matching field is skipped, and for a repeated
        // id only the first field counts. taskCustomFields is not trimmed.
        if (requiredFieldsOnly) {
            allTaskFields = TASK_LIST_REQUIRED_FIELDS.mapNotNull { fieldId ->
                allTaskFields.firstOrNull { it.meta.id == fieldId }
            }
        }
        // Takes the text between the task_form tags, e.g. "x<task_form>42</task_form>" gives "42".
        // Without the opening tag substringAfter returns "", so the form id is empty.
        val formId = obj["item_id//resource"]?.let {
            it.substringAfter("<task_form>", "").substringBefore("</task_form>")
        }
        // A null resource or an empty id both mean no form.
        val hasTaskForm = formId.isNullOrEmpty().not()

        // A missing status throws, so mapPreviews drops the task.
        val statusString = obj["status"]
            ?: throw ApiMappingException("[STATUS] is missing from TaskApiModel (id=$taskId}")
        // mapStatus throws for a value outside the three known status constants.
        val status = mapStatus(statusString.toInt())

        val typeString = obj["type"]
            ?: throw ApiMappingException("[TYPE] is missing from TaskApiModel (id=$taskId}")
        // Only 0, 2 and -1 are accepted; any other number throws.
        val type = mapType(typeString.toInt())

        // hasCompletion is true when the rules yield at least one outcome or when a form id was
        // found.
        return TaskPreview(
            id = taskId,
            listFields = allTaskFields,
            customFields = taskCustomFields,
            status = status,
            type = type,
            hasCompletion = mapTaskOutcomes(obj).isNotEmpty() || hasTaskForm,
        )
    }

    /**
     * Wraps a full preview as TaskDetails, with or without a template depending on whether the
     * caller passed one. The raw object goes along as apiObj.
     */
    fun mapTaskDetails(
        obj: ObjectApiModel,
        customMetas: List<FieldMeta>,
        metaCache: Map<String, CollectionMeta>,
        taskTemplate: TaskTemplate? = null,
    ): TaskDetails {
        // The positional false turns off the required-field trimming, and the empty base metas
        // leave only custom fields.
        val preview = mapTaskPreview(obj, emptyList(), customMetas, metaCache, false)
        // The two branches differ only in the attached template.
        return if (taskTemplate == null) {
            TaskDetails.WithoutTemplate(
                id = preview.id,
                status = preview.status,
                type = preview.type,
                outcomes = mapTaskOutcomes(obj),
                customFields = preview.customFields,
                apiObj = obj,
            )
        } else {
            TaskDetails.WithTemplate(
                id = preview.id,
                status = preview.status,
                type = preview.type,
                outcomes = mapTaskOutcomes(obj),
                customFields = preview.customFields,
                apiObj = obj,
                template = taskTemplate
            )
        }
    }

    /**
     * Builds an owner part and a due part and ANDs them together. Returns null when both filters
     * are ALL, meaning no restriction.
     */
    fun mapFilterCriteria(
        taskFilters: TaskFilters,
        loggedInUserId: String
        ): Criteria? {
        // ME matches the given user id; TEAM matches any of the team ids held in the Datastore.
        val ownerFilter = when (taskFilters.ownerFilter) {
            TaskOwnerFilter.ALL -> null
            TaskOwnerFilter.ME -> {
                criteria("owner").eq(loggedInUserId)
            }
            TaskOwnerFilter.TEAM -> {
                criteria("owner").`in`(datastore.userTeamIds)
            }
        }
        // All bounds are epoch seconds in the device's time zone.
        val now = ZonedDateTime.now()
        // Midnight of the current day; the nanoseconds are left as they were.
        val today = now.withHour(0).withMinute(0).withSecond(0)
        val tomorrow = today.plusDays(1)
        // Day-of-week field following the device locale's week definition
        val weekFields = WeekFields.of(Locale.getDefault()).dayOfWeek()
        // Every due filter except ALL, OPEN and COMPLETED also requires status 0, which is the
        // same value the OPEN filter uses.
        val dueFilter: Criteria? = when (taskFilters.dueFilter) {
            TaskDueFilter.ALL ->
                null
            // These two compare the raw status numbers 0 and 1, not the TASK_STATUS constants.
            TaskDueFilter.OPEN ->
                criteria("status").eq(0)
            TaskDueFilter.COMPLETED ->
                criteria("status").eq(1)
            // Half-open range [tomorrow midnight, the midnight after): a task due exactly at the
            // later midnight is not included.
            TaskDueFilter.DUE_TOMORROW ->
               and(
                   and(criteria("date_due").gte(tomorrow.toEpochSecond()), criteria("date_due").lt(tomorrow.plusDays(1).toEpochSecond())),
                   criteria("status").eq(0),
               )
            // Both bounds are midnight, so the upper bound is the start of the day after the seventh
            // day of the locale's week.
            TaskDueFilter.DUE_THIS_WEEK ->
                and(
                    and(criteria("date_due").gte(today.with(weekFields, 1L).toEpochSecond()), criteria("date_due").lt(today.with(weekFields, 7L).plusDays(1).toEpochSecond())),
                    criteria("status").eq(0),
                )
            // Both filters select open tasks with a due time before the current instant, so they
            // return the same criteria.
            TaskDueFilter.PAST_DUE, TaskDueFilter.DUE_NOW ->
                and(
                    criteria("date_due").lt(now.toEpochSecond()),
                    criteria("status").eq(0),
                )
        }
        // Combines only the parts that are not null.
        return when {
            ownerFilter != null && dueFilter != null -> {
                and(ownerFilter, dueFilter)
            }
            ownerFilter != null -> ownerFilter
            dueFilter != null -> dueFilter
            else -> null
        }
    }

    /**
     * Reads only the first form in the list and ignores the rest. An empty list throws
     * NullPointerException with a message.
     */
    fun mapTaskForm(formApiModel: List<FormApiModel>): TaskForm {
        if (formApiModel.isEmpty()) {
            // Thrown on purpose to reject an empty payload instead of failing on the index below.
            throw NullPointerException("Missing payload from /Forms")
        }

        // Null elements in the parsed form give an empty field list, not an error.
        val inputFields = gson.fromJson<FormFieldsApiModel>(
            formApiModel[0].rawJsonForm,
            object : TypeToken<FormFieldsApiModel>() {}.type
        ).elements?.mapNotNull {
            // The attribute type takes priority over the element's own type for both display and
            // input mapping.
            val type = mapHtmlFormDisplayType(it.attr?.type ?: it.type)
            val inputType = mapHtmlFormInputType(it.attr?.type ?: it.type)
            // Elements with an unsupported input type or no label are dropped.
            if (inputType != null && it.label != null) {
                // Form fields get an empty collectionId and are never external.
                val meta = FieldMeta.SingleAttribute.Resolved.Simple(
                    alias = it.label,
                    collectionId = "",
                    displayType = type,
                    inputType = inputType,
                    editable = true,
                    viewable = true,
                    required = it.attr?.required == true,
                    extern = false,
                    attributeKey = it.attr?.name ?: return@mapNotNull null,
                    options = mapHtmlFormOptions(it.options),
                    colors = linkedMapOf(),
                )
                // Only select inputs become Field.Select. Every other input becomes a Field.Value
                // with dirty set to true.
                when (meta.inputType) {
                    // Starts with nothing selected; the choices are the value-to-label map built
                    // from the form options.
                    FieldInputType.SINGLE_SELECT -> Field.Select(
                        meta = meta,
                        options = meta.options,
                        selectedIds = listOf(),
                        displayValue = null,
                    )
                    else -> Field.Value(
                        meta = meta,
                        rawValue = null,
                        dirty = true,
                        displayValue = null,
                    )
                }
            } else {
                // Skips this element only; the other elements are still mapped.
                null
            }
        } ?: emptyList()

        // A null form name becomes an empty string.
        return TaskForm(formApiModel[0].formName ?: "", inputFields)
    }

    /**
     * HTML form input type conversion to field input types
     */
    private fun mapHtmlFormInputType(type: String?): FieldInputType? {
        // Returning null for any other type makes mapTaskForm leave that element out.
        return when (type) {
            "text" -> FieldInputType.TEXT
            "textarea" -> FieldInputType.LONG_TEXT
            "select" -> FieldInputType.SINGLE_SELECT
            "url" -> FieldInputType.WEB_URL
            "email" -> FieldInputType.EMAIL
            "tel" -> FieldInputType.PHONE
            "date" -> FieldInputType.DATE_ONLY
            "checkbox" -> FieldInputType.CHECK
            else -> null
        }
    }

    /**
     * Unlike the input type mapping, unknown types fall back to TEXT, although mapTaskForm drops
     * those elements anyway.
     */
    private fun mapHtmlFormDisplayType(type: String?): FieldDisplayType {
        return when (type) {
            "text" -> FieldDisplayType.TEXT
            "textarea" -> FieldDisplayType.LONG_TEXT
            "select" -> FieldDisplayType.SELECT
            "url" -> FieldDisplayType.TEXT
            "email" -> FieldDisplayType.TEXT
            "tel" -> FieldDisplayType.TEXT
            "date" -> FieldDisplayType.DATE_ONLY
            "checkbox" -> FieldDisplayType.CHECK
            else -> FieldDisplayType.TEXT
        }
    }

    /**
     * Returns option value to label in label order. For example, values "b"/Beta, "a"/Alpha and "
     * "/X give {a=Alpha, b=Beta}, because a blank value is removed.
     */
    private fun mapHtmlFormOptions(options: List<FormOptionApiModel>?): LinkedHashMap<String, String> {
        if (options == null) {
            return linkedMapOf()
        }
        // Options are sorted before being put into the LinkedHashMap, which keeps that order. If
        // two options share a value, the later label wins but the entry stays in the first
        // position.
        return options.filter { it.attr?.value?.isNotBlank() ?: false }
            .sortedBy { it.label }.mapNotNull {
                val value = it.attr?.value
                val label = it.label
                if (value != null && label != null) {
                    value to label
                } else {
                    null
                }
            }.toMap(linkedMapOf())
    }

    /**
     * Builds a template without a form. Id and subject are required, alias and details are copied
     * as they are, and a missing due-days value becomes 0.
     */
    fun mapTaskTemplate(
        templateApiModel: TaskTemplateApiModel,
        outcomes: List<String>,
        notifications: List<TaskNotification>,
    ): TaskTemplate {
        val id = templateApiModel.id ?: throw ApiMappingException("ID is missing from TaskTemplateApiModel")
        val alias = templateApiModel.alias
        val subject = templateApiModel.subject ?: throw ApiMappingException("subject is missing from TaskTemplateApiModel")
        val details = templateApiModel.details
        val dueDateDays = templateApiModel.dueDateDays?.toInt() ?: 0
        return TaskTemplate.WithoutForm(
            id = id,
            name = alias,
            subject = subject,
            details = details,
            dueDateDays = dueDateDays,
            notifications = notifications,
            outcomes = outcomes,
        )
    }

    /**
     * Same checks as the overload above, but with an already mapped form attached.
     */
    fun mapTaskTemplate(
        templateApiModel: TaskTemplateApiModel,
        outcomes: List<String>,
        notifications: List<TaskNotification>,
        form: TaskForm,
    ): TaskTemplate {
        val id = templateApiModel.id ?: throw ApiMappingException("ID is missing from TaskTemplateApiModel")
        val alias = templateApiModel.alias
        val subject = templateApiModel.subject ?: throw ApiMappingException("subject is missing from TaskTemplateApiModel")
        val details = templateApiModel.details
        val dueDateDays = templateApiModel.dueDateDays?.toInt() ?: 0
        return TaskTemplate.WithForm(
            id = id,
            name = alias,
            subject = subject,
            details = details,
            dueDateDays = dueDateDays,
            notifications = notifications,
            outcomes = outcomes,
            form = form
        )
    }

    /**
     * Yields one of three results: a specific email target, an owner target, or null when the
     * target can't be worked out. The null case is logged.
     */
    fun mapTaskNotification(
        notification: NotificationTargetApiModel,
        fromExtern: String? = null,
    ): TaskNotification? {
        // In this branch how is null, so the action always comes out as EMAIL.
        if (notification.how == null && notification.email != null) {
            return TaskNotification.SpecificEmail(
                action = mapTaskAction(notification.how),
                notificationType = mapNotificationType(notification.notifOption),
                noDays = notification.days?.toInt() ?: 0,
                emailAddress = notification.email
            )
        }
        // With neither a delivery method nor an email address the notification can't be placed, so
        // it is logged and dropped.
        if (notification.how == null) {
            JalrodexApp.logThrowable(ApiMappingException("Unknown task notification type $notification"))
            return null
        }
        // When both fromExtern and the notification's own from are null, the run block returns
        // null from the whole function.
        return TaskNotification.Owner(
            action = mapTaskAction(notification.how),
            notificationType = mapNotificationType(notification.notifOption),
            noDays = notification.days?.toInt() ?: 0,
            recipient = fromExtern ?: notification.from ?: run {
                JalrodexApp.logThrowable(ApiMappingException("Unknown task notification type $notification"))
                return null
            }
        )
    }

    /**
     * Every value other than "sms", including null, counts as email.
     */
    private fun mapTaskAction(action: String?) = when (action) {
        "sms" -> TaskNotificationAction.SMS
        else -> TaskNotificationAction.EMAIL
    }

    /**
     * Unrecognised or missing option codes map to UNKNOWN instead of throwing.
     */
    private fun mapNotificationType(notifOption: String?) = when (notifOption) {
        "1" -> TaskNotificationType.BEFORE_DUE
        "2" -> TaskNotificationType.AFTER_DUE
        "3" -> TaskNotificationType.AFTER_ASSIGNED
        "4" -> TaskNotificationType.AFTER_COMPLETE
        "5" -> TaskNotificationType.ASSIGNED
        "6" -> TaskNotificationType.DUE
        "7" -> TaskNotificationType.COMPLETE
        else -> TaskNotificationType.UNKNOWN
    }

    /**
     * The only status mapping that can fail; its exception is what mapPreviews catches.
     */
    private fun mapStatus(status: Int) = when (status) {
        TASK_STATUS_OPEN -> TaskStatus.OPEN
        TASK_STATUS_COMPLETED -> TaskStatus.COMPLETED
        TASK_STATUS_CANCELLED -> TaskStatus.CANCELLED
        else -> throw ApiMappingException("Unknown status $status in TaskApiModel")
    }

    /**
     * Unknown task types throw, so mapPreviews drops those tasks.
     */
    private fun mapType(type: Int) = when (type) {
        0 -> TaskType.TASK
        2 -> TaskType.QUICK_TASK
        -1 -> TaskType.FULFILLMENT_TASK
        else -> throw ApiMappingException("Unknown type $type in TaskApiModel")
    }

    /**
     * Interpret outcome rules and map for easy usage
     */
    private fun mapTaskOutcomes(
        obj: ObjectApiModel,
    ): List<String> {
        // Parses the rules JSON into a list of names. Without a rules attribute the result is an
        // empty list.
        return obj["item_id//rules"]?.let { rulesString ->
            (gson.fromJson<List<TaskRuleApiModel?>?>(
                rulesString,
                object : TypeToken<List<TaskRuleApiModel?>?>() {}.type
            ) ?: run {
                // A JSON null gives a null list; this is logged and treated as having no outcomes.
                JalrodexApp.logThrowable(
                    ApiMappingException("Unable to map task rules - Raw Json received -> $rulesString")
                )
                emptyList()
            }).mapNotNull {
                // Removes every ":=" from the rule name, e.g. "Done:=" gives "Done". Null entries
                // and rules without a name are skipped, and a missing name is logged.
                it?.name?.replace(":=", "").also { mappedValue ->
                    if (mappedValue == null) {
                        JalrodexApp.logThrowable(
                            ApiMappingException("Unable to map task rules - Raw Json received -> $rulesString")
                        )
                    }
                }
            }
        } ?: emptyList()
    }

    /**
     * Collects the external label meta of every collection in the meta cache that is not
     * ignored, so they can be used in mapping like basic metas.
     */
    fun filterExternalLabelMetas(metaCache: Map<String, CollectionMeta>): List<FieldMeta> {
        // Gives at most one meta per collection: the first custom meta with id "external_label".
        // Collections without one add nothing.
        return metaCache.mapNotNull { (collectionId, meta) ->
            val isIgnoredCollection = IGNORED_COLLECTION_LABELS.contains(collectionId)
            // Collections listed in IGNORED_COLLECTION_LABELS never add a label, whatever their
            // metas hold.
            if (isIgnoredCollection) {
                return@mapNotNull null
            }
            meta.customMetas.firstOrNull {
                it.id == "external_label"
            }
        }
    }
}
