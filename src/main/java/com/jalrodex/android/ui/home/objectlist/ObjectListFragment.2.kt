package com.jalrodex.android.ui.home.objectlist

private const val ACTIONS_DIALOG_TAG = "Jalrodex:ACTION_BOTTOM_SHEET"
private const val TASKS_DIALOG_TAG = "Jalrodex:ADD_TAGS"

/**
 * Each request code is distinct, so a returned result can be matched to the screen or dialog that
 * produced it.
 */
private const val REQUEST_CODE_CHANGE_FIELD = 9002
private const val REQUEST_CODE_DELETE_RECORD = 9003
private const val REQUEST_CODE_CHANGE_COLOR_FIELD = 9004
private const val REQUEST_CODE_ADD_TASK = 9005
private const val REQUEST_EDIT_DISPLAYED_FIELDS = 9006
private const val REQUEST_CODE_CHANGE_SORT_FIELD = 9007
private const val REQUEST_CODE_QUICK_VIEW = 9008
private const val REQUEST_CODE_SUBSCRIPTIONS = 9009
private const val REQUEST_CODE_GROUPS = 9010
