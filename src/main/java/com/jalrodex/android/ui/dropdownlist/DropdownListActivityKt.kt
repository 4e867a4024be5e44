/*
 * Declares the extra keys for passing dropdown list options, all sharing one prefix; being
 * private, they are visible only within this file.
 */
package com.jalrodex.android.ui.dropdownlist

private const val EXTRA_COLLECTION_ID = "Jalrodex:EXTRA_COLLECTION_ID"

private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:EXTRA_PARENT_COLLECTION_ID"

private const val EXTRA_CONDITION = "Jalrodex:EXTRA_CONDITION"

private const val EXTRA_SELECTED_IDS = "Jalrodex:EXTRA_SELECTED_IDS"

private const val EXTRA_ALLOW_MULTI_SELECT = "Jalrodex:EXTRA_ALLOW_MULTI_SELECT"

private const val EXTRA_ALLOW_NO_SELECT = "Jalrodex:EXTRA_ALLOW_NO_SELECT"

private const val EXTRA_WITH_PAGING = "Jalrodex:EXTRA_WITH_PAGING"

private const val EXTRA_RELATED_WIDGET_MODEL = "Jalrodex:EXTRA_RELATED_WIDGET_MODEL"

/**
 * Unlike the other keys, this one has no EXTRA_ segment after the prefix.
 */
private const val EXTRA_SHOW_CREATE = "Jalrodex:SHOW_CREATE"
