/*
 * Declares file-private constants: eight distinct request codes numbered 9002 through 9009, string
 * keys for the date-picker and assign responses, and an add-task tag.
 */
@file:JvmName("TasksFragmentKt")

package com.jalrodex.android.ui.home.taskcollection

private const val REQUEST_CODE_DATE_PICKER = 9002

private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"

private const val REQUEST_CODE_TASK_EDITOR = 9003

private const val REQUEST_CODE_ASSIGN_TASK = 9004

private const val EXTRA_ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN_RESPONSE"

private const val REQUEST_CODE_ADD_TASK = 9005

private const val REQUEST_CODE_TASK_OUTCOME = 9006

private const val REQUEST_CODE_FILTER_DUE = 9007

private const val REQUEST_CODE_FILTER_OWNER = 9008

private const val REQUEST_CODE_GROUPS = 9009

private const val ADD_TASK_TAG = "ADD_TASK"
