package com.jalrodex.android.ui.quickview.fieldlist

/**
 * Keys for the fragment's arguments; each must stay distinct so values do not overwrite one
 * another.
 */
private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
private const val EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"
private const val EXTRA_IS_OVERVIEW = "Jalrodex:IS_OVERVIEW"
private const val EXTRA_IS_WIDGET_CREATE = "Jalrodex:IS_WIDGET_CREATE"

/**
 * Request codes must all stay unique so a returned result maps back to the request that started
 * it.
 */
private const val REQUEST_CODE_DROPDOWN_LIST = 654
private const val REQUEST_CODE_LIST = 655
private const val REQUEST_CODE_DATETIME = 656
private const val REQUEST_CODE_DATEONLY = 657
private const val REQUEST_CODE_TIMEZONE = 658
private const val REQUEST_CODE_GALLERY_IMAGE = 659
private const val REQUEST_CODE_EDIT_FIELDS = 660
private const val RESPONSE_KEY_DATETIMEZONE = "RESPONSE_KEY_DATETIMEZONE"

private const val REQUEST_CODE_ADD_TASK = 9006
private const val REQUEST_CODE_PHONE = 9007
private const val REQUEST_CODE_SUBSCRIPTIONS = 9008

private const val ACTIONS_DIALOG_TAG = "Jalrodex:ACTION_BOTTOM_SHEET"
private const val TASKS_DIALOG_TAG = "Jalrodex:ADD_TAGS"
