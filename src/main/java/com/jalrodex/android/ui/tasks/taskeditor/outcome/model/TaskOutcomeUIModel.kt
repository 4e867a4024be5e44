/*
 * Screen state for a task outcome: Empty carries only a color, and Content adds form fields. The
 * private constructor limits subclasses to the nested ones.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome.model

import com.jalrodex.android.ui.base.fields.model.FieldUIModel

abstract class TaskOutcomeUIModel private constructor(
    open val color: Int
) {

    class Empty(
        color: Int
    ) : TaskOutcomeUIModel(color)

    data class Content(
        override val color: Int,
        val formFields: List<FieldUIModel>
    ) : TaskOutcomeUIModel(color)

}
