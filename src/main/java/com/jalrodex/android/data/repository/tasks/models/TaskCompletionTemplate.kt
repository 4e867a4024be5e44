/*
 * Holds a read-only list of Field entries and adds no behaviour.
 */
package com.jalrodex.android.data.repository.tasks.models

import com.jalrodex.android.data.repository.objects.model.Field

class TaskCompletionTemplate(
    val formFields: List<Field>
)
