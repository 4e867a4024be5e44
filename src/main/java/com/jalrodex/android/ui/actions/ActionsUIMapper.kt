/*
 * Turns a tint colour and a list of action ids into the Actions state that the bottom sheet
 * renders, pairing each id with its icon and label resources.
 */
package com.jalrodex.android.ui.actions

import com.jalrodex.android.R
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.actions.model.ActionUIModel
import com.jalrodex.android.ui.actions.model.ActionsBottomSheetUIModel

class ActionsUIMapper {
	/**
	 * The ids keep their given order and any duplicates; an empty list yields an Actions state
	 * with no items, so the grid shows nothing.
	 */
	fun map(color: Int, ids: List<ActionId>): ActionsBottomSheetUIModel.Actions {
		return ActionsBottomSheetUIModel.Actions(
			color = color,
			actions =  ids.map {
				mapActionId(it)
			}
		)
	}

	private fun mapActionId(actionId: ActionId): ActionUIModel {
		// This when has no else, so adding an ActionId value stops compilation until it gets a
		// mapping here; each entry repeats its own id so that clicks can report it back.
		return when (actionId) {
			ActionId.CALL -> ActionUIModel(ActionId.CALL, R.drawable.ic_phone, R.string.action_content_call)
			ActionId.SMS -> ActionUIModel(ActionId.SMS, R.drawable.ic_sms, R.string.action_content_send_sms)
			ActionId.EMAIL -> ActionUIModel(ActionId.EMAIL, R.drawable.ic_email, R.string.action_content_send_email)
			ActionId.LOG_CALL -> ActionUIModel(ActionId.LOG_CALL, R.drawable.ic_call_log, R.string.action_content_log_call)
			ActionId.CHANGE_FIELD -> ActionUIModel(ActionId.CHANGE_FIELD, R.drawable.ic_field, R.string.action_content_change_field)
			ActionId.TAGS -> ActionUIModel(ActionId.TAGS, R.drawable.ic_tag, R.string.action_content_add_tags)
			ActionId.CAMPAIGNS -> ActionUIModel(ActionId.CAMPAIGNS, R.drawable.ic_campaigns, R.string.action_content_add_to_campaign)
			ActionId.TRASH -> ActionUIModel(ActionId.TRASH, R.drawable.ic_trash, R.string.action_content_delete)
			ActionId.ACTION_TASKS -> ActionUIModel(ActionId.ACTION_TASKS, R.drawable.ic_tasks, R.string.action_content_add_add_task)
			ActionId.SEQUENCES -> ActionUIModel(ActionId.SEQUENCES, R.drawable.ic_sequences, R.string.action_content_update_sequences)
		}
	}
}
