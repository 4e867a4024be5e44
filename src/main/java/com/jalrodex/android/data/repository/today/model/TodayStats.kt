/*
 * Groups the nullable daily figures, with four TodayStat entries and one TaskStat.
 */
package com.jalrodex.android.data.repository.today.model

class TodayStats(
    val newContacts: TodayStat?,
    val activeContacts: TodayStat?,
    val newCustomers: TodayStat?,
    val sales: TodayStat?,
    val tasks: TaskStat?
)
