/*
 * Holds nullable task counts: those due today and those past due.
 */
package com.jalrodex.android.data.repository.today.model

class TaskStat(
    val dueToday: Int?,
    val pastDue: Int?
)
