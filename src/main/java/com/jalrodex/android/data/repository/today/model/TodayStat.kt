/*
 * Pairs a nullable today value with a nullable change figure.
 */
package com.jalrodex.android.data.repository.today.model

class TodayStat(
    val today: Long?,
    val change: Float?
)
