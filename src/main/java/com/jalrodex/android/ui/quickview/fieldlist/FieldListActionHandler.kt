/*
 * Passes the action picked in the actions bottom sheet straight on to the field list view model.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import com.jalrodex.android.ui.actions.model.ActionId

class FieldListActionHandler(private val model: FieldListViewModel) : Function1<ActionId, Unit> {
    override fun invoke(actionId: ActionId) {
        model.handleAction(actionId)
    }
}
