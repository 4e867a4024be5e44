/*
 * Immutable selectable task item keyed by taskId.
 */
package com.jalrodex.android.ui.base

import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

class BaseTaskUIModel(
    val taskId: String,
    val hasOutcomes: Boolean,
    val isCancelled: Boolean,
    val isComplete: Boolean
) : BaseSelectableObject(taskId) {

    /**
     * A null argument keeps the current flag; taskId and hasOutcomes always carry over unchanged.
     */
    fun copy(
        isCancelled: Boolean? = null,
        isComplete: Boolean? = null
    ) = BaseTaskUIModel(
        this.taskId,
        this.hasOutcomes,
        isCancelled ?: this.isCancelled,
        isComplete ?: this.isComplete
    )
}
