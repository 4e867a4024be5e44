/*
 * Signals that the user dismissed a picker without choosing a value.
 */
package com.jalrodex.android.utils

class DatePickerCancelledException : Exception()
