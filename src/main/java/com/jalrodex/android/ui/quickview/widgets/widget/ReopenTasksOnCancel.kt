/*
 * Forwards a given list of tasks unchanged to the view model's reopenTasks, keeping no state
 * besides the model reference.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel

private class ReopenTasksOnCancel(
    private val model: WidgetViewModel
) : (List<WidgetItemUIModel.WidgetItem.Task>) -> Unit {

    override fun invoke(tasks: List<WidgetItemUIModel.WidgetItem.Task>) {
        model.reopenTasks(tasks)
    }
}
