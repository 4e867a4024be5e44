package com.jalrodex.android.ui.home.changefield

/**
 * Request codes must stay distinct so each picker result is routed back to its own handler.
 */
private const val REQUEST_CODE_DATE_TIME_PICKER = 9001
private const val REQUEST_CODE_DATE_ONLY_PICKER = 9002
private const val REQUEST_CODE_TIMEZONE_PICKER = 9003
private const val REQUEST_CODE_DROPDOWN_LIST = 9004
private const val REQUEST_CODE_LIST = 9005

const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
const val EXTRA_GROUP_ID = "Jalrodex:GROUP_ID"
const val EXTRA_OBJECT_IDS = "Jalrodex:OBJECT_IDS"
private const val EXTRA_DATE_TIME_RESULT = "Jalrodex:DATE_TIME_RESULT"
