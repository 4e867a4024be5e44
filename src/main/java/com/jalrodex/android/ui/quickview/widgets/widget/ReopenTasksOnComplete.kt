/*
 * Behaves like the cancel handler: the given task list goes unchanged to the view model's
 * reopenTasks.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel

private class ReopenTasksOnComplete(
    private val model: WidgetViewModel
) : (List<WidgetItemUIModel.WidgetItem.Task>) -> Unit {

    override fun invoke(tasks: List<WidgetItemUIModel.WidgetItem.Task>) {
        model.reopenTasks(tasks)
    }
}
