package com.jalrodex.android.ui.tasks.taskeditor.detailstab

/**
 * Keys share the "Jalrodex:" prefix.
 */
private const val EXTRA_TASK_ID = "Jalrodex:TASK_ID"
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"
/**
 * Request codes 9005 and 9006 must stay distinct so date picker and assign results are not
 * confused.
 */
private const val REQUEST_CODE_DATE_PICKER = 9005
private const val REQUEST_CODE_ASSIGN = 9006
private const val ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN"
