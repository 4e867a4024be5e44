/*
 * Declares two private request-code integers, 9001 and 9002, used only here.
 */
package com.jalrodex.android.ui.settings.calllogging

private const val REQUEST_CODE_CALL_LOG = 9001
private const val REQUEST_CODE_PHONE_STATE = 9002
