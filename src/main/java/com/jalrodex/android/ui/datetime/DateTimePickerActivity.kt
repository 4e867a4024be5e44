package com.jalrodex.android.ui.datetime

/**
 * Intent extra keys for this picker, namespaced to avoid collisions.
 */
private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val EXTRA_MODE = "Jalrodex:PICKER_MODE"
private const val EXTRA_TIME = "Jalrodex:EXTRA_TIME"
private const val EXTRA_RESPONSE_KEY = "Jalrodex:RESPONSE_KEY"
private const val EXTRA_TOOLBAR_TITLE = "Jalrodex:TOOLBAR_TITLE"
