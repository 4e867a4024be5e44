package com.jalrodex.android.ui.subscriptioneditor

/**
 * File-private, so only code in this file can use this request code.
 */
private const val REQUEST_CODE_DROPDOWN_LIST = 9011
