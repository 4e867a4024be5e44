/*
 * Declares private intent extra keys, each prefixed with "Jalrodex:", for a list screen's title,
 * parent collection, colors, list, selection modes and selected ids.
 */
@file:JvmName("ListActivityKt")

package com.jalrodex.android.ui.list

private const val EXTRA_TITLE = "Jalrodex:TITLE"

private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"

private const val EXTRA_COLORS = "Jalrodex:COLORS"

private const val EXTRA_ALLOW_NO_SELECT = "Jalrodex:EXTRA_ALLOW_NO_SELECT"

private const val EXTRA_LIST = "Jalrodex:LIST"

private const val EXTRA_COLLECTION_COLOR = "Jalrodex:COLLECTION_COLOR"

private const val EXTRA_MULTI_SELECT = "Jalrodex:MULTI_SELECT"

private const val EXTRA_SELECTED_IDS = "Jalrodex:SELECTED_IDS"
