/*
 * Runtime-retained annotation whose companion holds the int codes for the task-creation kinds.
 */
package com.jalrodex.android.ui.tasks.createtask

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class CreateTaskType {
    companion object {
        const val TEMPLATE_TASK = 0
        const val QUICK_TASK = 2
    }
}
