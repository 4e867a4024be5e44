package com.jalrodex.android.ui.home.today

/**
 * File-private constant, readable only inside TodayFragment.kt.
 */
private const val TASKS_COUNT: Int = 3
