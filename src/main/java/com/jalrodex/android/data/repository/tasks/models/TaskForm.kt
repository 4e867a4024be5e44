/*
 * Holds a form's name together with its ordered list of fields.
 */
package com.jalrodex.android.data.repository.tasks.models

import com.jalrodex.android.data.repository.objects.model.Field

class TaskForm(
    val formName: String,
    val fields: List<Field>
)
