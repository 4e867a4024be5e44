/*
 * Holds one call's phone number and its direction, a CallDirection-annotated Int.
 */
package com.jalrodex.android.receiver

import com.jalrodex.android.ui.home.calllogger.CallDirection

data class CallRecord(
  val phoneNumber: String,
  @CallDirection val direction: Int
)
