/*
 * Holds one statistic as two nullable strings, today's value and its change.
 */
package com.jalrodex.android.data.remote.api.today.model

class TodayStatApiModel (
    val today: String?,
    val change: String?
)
