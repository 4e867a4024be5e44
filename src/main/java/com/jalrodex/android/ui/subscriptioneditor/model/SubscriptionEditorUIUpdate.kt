/*
 * Lists the updates the editor can emit, which are opening a dropdown, reporting a successful
 * edit, or flagging validation problems.
 */
package com.jalrodex.android.ui.subscriptioneditor.model

sealed class SubscriptionEditorUIUpdate {
  class ShowDropdownScreen(
    val subscriptionId: String,
    val parentCollectionId: String,
    val condition: String?,
    val selectedIds: Set<String>
  ) : SubscriptionEditorUIUpdate()

  class SubscriptionEditorSuccess(val result: SubscriptionEditorResult) : SubscriptionEditorUIUpdate()
  /**
   * The two flags are independent, so both may be true at once.
   */
  class ValidationError(val actionMissing: Boolean, val subscriptionMissing: Boolean) : SubscriptionEditorUIUpdate()
}
