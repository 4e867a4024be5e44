/*
 * Turns the repository's daily statistics into display text for the Today screen. The public map
 * builds one Content model, passing each contact or sales stat through the private stat mapper and
 * the task counts through their own mappers. Missing values become "0" text or an empty text
 * rather than failing.
 */
package com.jalrodex.android.ui.home.today

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.today.model.TaskStat
import com.jalrodex.android.data.repository.today.model.TodayStat
import com.jalrodex.android.data.repository.today.model.TodayStats
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.today.model.Stat
import com.jalrodex.android.ui.home.today.model.TodayUIModel
import com.jalrodex.android.utils.NumberFormatHelper
import kotlin.math.abs
import kotlin.math.roundToInt

class TodayUIMapper {

    fun map(todayStats: TodayStats, canViewDashboard: Boolean, canViewTasks: Boolean) = TodayUIModel.Content(
        newContacts = map(todayStat = todayStats.newContacts),
        activeContacts = map(todayStat = todayStats.activeContacts),
        newCustomers = map(todayStat = todayStats.newCustomers),
        newSales = map(todayStat = todayStats.sales),
        tasksDueTodayCount = mapTasksDueTodayCount(todayStats.tasks),
        tasksPastDueTitle = mapTasksPastDue(todayStats.tasks),
        canViewDashboard = canViewDashboard,
        canViewTasks = canViewTasks)

    /**
     * A null stat shows "0" with no change. A change counts only if it is at least 0.01 either
     * way, so that mapIcon returns an arrow; smaller or missing changes fall back to a plain
     * NoChange count.
     */
    private fun map(todayStat: TodayStat?): Stat =
        if (todayStat == null) {
            Stat.NoChange(toCount(0))
        } else {
            todayStat.change
                ?.let { change -> mapIcon(change)?.let { Stat.Change(toCount(todayStat.today), toChange(todayStat.change), it) } }
                ?: Stat.NoChange(toCount(todayStat.today))
        }

    /**
     * A null count is shown as the literal "0" and is not passed through the number formatter.
     */
    private fun toCount(count: Long?) = if (count != null) TextUIModel.Text(NumberFormatHelper.format(count)) else TextUIModel.Text("0")

    private fun toChange(change: Float?) = change?.let {
        // Rounds to two decimals: 0.1234 becomes 12.34, rounds to 12, then divides to 0.12, which
        // is formatted as "0.12".
        val roundedChange = (it * 100).roundToInt() / 100f

        // The threshold is tested on the unrounded value, so -0.004 yields Empty while -0.006
        // yields "-0.01".
        if (abs(it) >= 0.01f) {
            TextUIModel.Resource(R.string.today_content_stat_change, *arrayOf(String.format("%.2f", roundedChange)))
        } else {
            TextUIModel.Empty
        }
    } ?: TextUIModel.Text("0")

    /**
     * Uses the same ±0.01 boundary as toChange, so a change that gets an arrow also gets change
     * text.
     */
    private fun mapIcon(change: Float) = when {
        change >= 0.01f -> R.drawable.ic_arrow_3_up
        change <= -0.01f -> R.drawable.ic_arrow_3_down
        else -> null
    }

    /**
     * A zero or missing due-today count hides the label by returning Empty; otherwise the count is
     * the format argument. mapTasksPastDue below follows the same rule.
     */
    private fun mapTasksDueTodayCount(tasks: TaskStat?) = tasks?.dueToday?.let {
        if (it != 0) {
            TextUIModel.Resource(R.string.today_content_tasks_size, it)
        } else {
            TextUIModel.Empty
        }
    } ?: TextUIModel.Empty

    private fun mapTasksPastDue(tasks: TaskStat?) = tasks?.pastDue?.let {
        if (it != 0) {
            TextUIModel.Resource(R.string.today_content_past_due_count, it)
        } else {
            TextUIModel.Empty
        }
    } ?: TextUIModel.Empty
}
