/*
 * Declares two distinct private request codes that tell the widget-creation and tag-creation
 * results apart.
 */
package com.jalrodex.android.ui.dropdownlist

private const val REQUEST_CODE_CREATE_WIDGET = 9001

private const val REQUEST_CODE_CREATE_TAG = 9002
