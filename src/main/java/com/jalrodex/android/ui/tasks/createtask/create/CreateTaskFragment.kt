package com.jalrodex.android.ui.tasks.createtask.create

/**
 * These codes must stay distinct so results reach the right handler.
 */
private const val REQUEST_CODE_DATE_PICKER = 9005
private const val REQUEST_CODE_ASSIGN = 9006
private const val REQUEST_CODE_DROPDOWN_LIST = 9008
private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"
private const val ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN"
