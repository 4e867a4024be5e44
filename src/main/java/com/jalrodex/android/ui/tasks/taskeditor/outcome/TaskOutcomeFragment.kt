package com.jalrodex.android.ui.tasks.taskeditor.outcome

/**
 * Distinct codes let returned results be told apart by source.
 */
private const val REQUEST_CODE_LIST = 9001

private const val REQUEST_CODE_DATE_ONLY_PICKER = 9002

private const val EXTRA_DATE_TIME_RESULT = "Jalrodex:DATE_TIME_RESULT"
