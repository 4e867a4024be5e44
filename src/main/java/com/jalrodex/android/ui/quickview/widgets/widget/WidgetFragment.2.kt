package com.jalrodex.android.ui.quickview.widgets.widget

/**
 * Request codes 9009 through 9020 are all distinct so each returned result can be matched to the
 * screen that sent it. New codes must not reuse one.
 */
private const val REQUEST_CODE_TASK_OUTCOMES = 9009
private const val REQUEST_CODE_TASK_EDITOR = 9010
private const val REQUEST_CODE_DATE_PICKER = 9011
private const val REQUEST_CODE_ASSIGN_TASK = 9012
private const val REQUEST_CODE_NOTE_EDITOR = 9013
private const val REQUEST_CODE_ADD_TASK = 9014
private const val REQUEST_CODE_CHANGE_COLOR_FIELD = 9015
private const val REQUEST_EDIT_DISPLAYED_FIELDS = 9016
private const val REQUEST_CODE_SHOW_WIDGET_OBJECTS = 9017
private const val REQUEST_CODE_CHANGE_SORT_FIELD = 9018
private const val REQUEST_CODE_FILTER_DUE = 9019
private const val REQUEST_CODE_FILTER_OWNER = 9020
private const val EXTRA_ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN_RESPONSE"
private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"
