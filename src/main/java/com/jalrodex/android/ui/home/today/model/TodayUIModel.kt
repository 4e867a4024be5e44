/*
 * Screen states: loading, refreshing, or content with four statistics, task texts and two
 * view-permission flags.
 */
package com.jalrodex.android.ui.home.today.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class TodayUIModel {
	object Loading : TodayUIModel()
	object Refreshing : TodayUIModel()
	/**
	 * Each statistic is nullable, so any of the four may be absent while the task texts are always
	 * present.
	 */
	class Content(
		val newContacts: Stat?,
		val activeContacts: Stat?,
		val newCustomers: Stat?,
		val newSales: Stat?,
		val tasksDueTodayCount: TextUIModel,
		val tasksPastDueTitle: TextUIModel,
		val canViewDashboard: Boolean,
		val canViewTasks: Boolean
	) : TodayUIModel()
}
