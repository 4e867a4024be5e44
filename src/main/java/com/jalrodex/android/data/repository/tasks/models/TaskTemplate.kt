/*
 * A sealed hierarchy of reusable task blueprints with two variants that share every base field;
 * only WithForm also carries a TaskForm, so a when over both subclasses is exhaustive.
 */
package com.jalrodex.android.data.repository.tasks.models

sealed class TaskTemplate(
    val id: String,
    val name: String?,
    val subject: String,
    val details: String?,
    val dueDateDays: Int,
    val notifications: List<TaskNotification>,
    val outcomes: List<String>
) {
    /**
     * Variant for templates with no form; it only forwards its arguments to the base constructor.
     */
    class WithoutForm(
        id: String,
        name: String?,
        subject: String,
        details: String?,
        dueDateDays: Int,
        notifications: List<TaskNotification>,
        outcomes: List<String>
    ) : TaskTemplate(
        id = id,
        name = name,
        subject = subject,
        details = details,
        dueDateDays = dueDateDays,
        notifications = notifications,
        outcomes = outcomes
    )

    /**
     * Adds the form as its own property, the one field the base class lacks.
     */
    class WithForm(
        id: String,
        name: String?,
        subject: String,
        details: String?,
        dueDateDays: Int,
        notifications: List<TaskNotification>,
        outcomes: List<String>,
        val form: TaskForm
    ) : TaskTemplate(
        id = id,
        name = name,
        subject = subject,
        details = details,
        dueDateDays = dueDateDays,
        notifications = notifications,
        outcomes = outcomes
    )
}
