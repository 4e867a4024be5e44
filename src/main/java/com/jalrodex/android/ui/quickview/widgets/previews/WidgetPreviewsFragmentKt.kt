/*
 * Holds file-private constants: bundle keys for the collection, parent collection and object ids,
 * two dialog tags and two request codes.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

private const val EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID"

private const val EXTRA_PARENT_COLLECTION_ID = "EXTRA_PARENT_COLLECTION_ID"

private const val EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID"

private const val TASKS_DIALOG_TAG = "Jalrodex:ADD_TAGS"

private const val ACTIONS_DIALOG_TAG = "Jalrodex:ACTION_BOTTOM_SHEET"

private const val REQUEST_CODE_ADD_TASK = 9006

private const val REQUEST_CODE_SUBSCRIPTIONS = 9007
