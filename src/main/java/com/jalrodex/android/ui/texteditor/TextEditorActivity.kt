package com.jalrodex.android.ui.texteditor

private const val EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"

private const val EXTRA_DATA = "Jalrodex:DATA"

private const val EXTRA_OBJECT_TYPE_ID = "Jalrodex:EXTRA_OBJECT_TYPE_ID"

private const val EXTRA_CAN_EDIT = "Jalrodex:CAN_EDIT"

/**
 * The key text ends in EXTRA_COLLECTION_ID, not PARENT_COLLECTION_ID, so both sides must use this
 * constant.
 */
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:EXTRA_COLLECTION_ID"
