/*
 * Models a task's details as an open base class with two data subclasses, where only WithTemplate
 * also carries a TaskTemplate, so callers tell the two apart with a type check.
 */
package com.jalrodex.android.data.repository.tasks.models

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.objects.model.Field

/**
 * status is a var, so it can be changed in place after construction; each subclass overrides every
 * property and passes the same values up to this constructor.
 */
open class TaskDetails(
    open val id: String,
    open var status: TaskStatus,
    open val type: TaskType,
    open val outcomes: List<String>,
    open val customFields: List<Field>,
    open val apiObj: ObjectApiModel
) {

    data class WithoutTemplate(
        override val id: String,
        override var status: TaskStatus,
        override val type: TaskType,
        override val outcomes: List<String>,
        override val customFields: List<Field>,
        override val apiObj: ObjectApiModel
    ) : TaskDetails(id, status, type, outcomes, customFields, apiObj)

    data class WithTemplate(
        override val id: String,
        override var status: TaskStatus,
        override val type: TaskType,
        override val outcomes: List<String>,
        override val customFields: List<Field>,
        override val apiObj: ObjectApiModel,
        val template: TaskTemplate
    ) : TaskDetails(id, status, type, outcomes, customFields, apiObj)
}
