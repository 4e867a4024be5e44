/*
 * Wraps the repository's tasks mapper as a function that turns fetched form models into one task
 * form.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.forms.model.FormApiModel
import com.jalrodex.android.data.repository.tasks.models.TaskForm

internal class TaskFormFromForms(
    private val repository: TasksRepository,
) : (List<FormApiModel>) -> TaskForm {
    override fun invoke(it: List<FormApiModel>): TaskForm = repository.tasksMapper.mapTaskForm(it)
}
