/*
 * Summarises a task with its fields, status, type and a hasCompletion flag; as a data class it
 * compares by all six properties.
 */
package com.jalrodex.android.data.repository.tasks.models

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.base.model.HasId

data class TaskPreview(
    override val id: String,
    val listFields: List<Field>,
    val customFields: List<Field>,
    val status: TaskStatus,
    val type: TaskType,
    val hasCompletion: Boolean
) : HasId
