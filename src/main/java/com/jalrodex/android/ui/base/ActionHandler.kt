/*
 * Turns a chosen action on one or more records into a host callback, a message dialog or a
 * platform event that opens the phone, email or messaging app. handleAction is the single entry
 * point. Email, SMS, call and log-call first check a per-action maximum with tooManyObjects, and
 * they stop after showing a limit dialog when that maximum is passed. Contact values come from
 * each object's custom fields through the companion extensions, which read only Field.Value
 * entries. The class holds no state beyond its three constructor dependencies.
 */
package com.jalrodex.android.ui.base

import com.jalrodex.android.R
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.base.model.CollectionConfig
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * collectionConfig supplies the singular and plural names and the colour used in every dialog,
 * callbacks receive the actions that need other screens, and viewModel shows dialogs and sends
 * platform events.
 */
class ActionHandler(
    private val collectionConfig: CollectionConfig,
    private val callbacks: ActionCallback,
    private val viewModel: BaseViewModel
) {
    fun handleAction(id: ActionId, actionData: ActionData) {
        // Only a Group yields a groupId; for any other ActionData it is null, and the subscription
        // and change-field callbacks get that null.
        val groupId = (actionData as? ActionData.Group)?.groupId
        when (id) {
            ActionId.EMAIL -> confirmEmailAction(actionData)
            // Each subscription action passes its own fixed code string along with the ids of
            // every object, so these three branches differ only in that string.
            ActionId.CAMPAIGNS -> callbacks.manageSubscription("140", actionData.objects.map { it.id }, groupId)
            ActionId.SEQUENCES -> callbacks.manageSubscription("5", actionData.objects.map { it.id }, groupId)
            ActionId.TAGS -> callbacks.manageSubscription("14", actionData.objects.map { it.id }, groupId)
            ActionId.TRASH -> confirmDeleteAction(actionData)
            ActionId.SMS -> confirmSMSAction(actionData)
            ActionId.ACTION_TASKS -> {
                // A null title becomes an empty string, so titles "A", null and "C" join to
                // "A,,C".
                val title = actionData.objects.joinToString(",") { it.title.orEmpty() }
                callbacks.addTask(actionData.objects.map { it.id }, title)
            }
            ActionId.CALL -> confirmCallAction(actionData)
            ActionId.LOG_CALL -> confirmLogCallAction(actionData)
            ActionId.CHANGE_FIELD -> callbacks.changeField(actionData.objects.map { it.id }, groupId)
            else -> return
        }
    }

    /**
     * Nothing is shown when no object has a usable phone number; the call is dropped silently.
     */
    private fun confirmCallAction(actionData: ActionData) {
        // only one object can be called at a time
        if (actionData.tooManyObjects(MAX_PHONE_ACTION_COUNT)) {
            displayGeneralMaxCountDialog(MAX_PHONE_ACTION_COUNT)
            return
        }

        val numbers = actionData.objects.map { it.customFields.getPhoneNumberToCall() }
        // Null results are dropped and the first remaining number is used, which gives the same
        // result as firstOrNull.
        val number = numbers.filterNotNull().takeIf { it.isNotEmpty() }?.first()

        number?.let {
            viewModel.sendPlatformEvent(PlatformEvent.ShowPhoneApp(it))
        }
    }

    private fun confirmDeleteAction(actionData: ActionData) {
        // The ids are captured here, so confirming deletes exactly the records that were listed
        // when the dialog opened.
        val ids = actionData.objects.map { it.id }
        // Any count other than one, zero included, uses the plural body with the count; for
        // example, 3 ids gives the deleting-record text with 3 and the plural name.
        val message = if (ids.size != 1) {
            TextUIModel.Resource(
                R.string.action_dialog_deleting_record_body,
                ids.size,
                collectionConfig.pluralName
            )
        } else {
            TextUIModel.Resource(
                R.string.action_dialog_delete_this_object,
                collectionConfig.singularName
            )
        }

        viewModel.showMessageDialog(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.action_dialog_deleting_records_header),
                message = message,
                positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.action_dialog_btn_delete)) {
                    callbacks.deleteObjects(ids)
                },
                negativeAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_cancel)),
                colorRes = collectionConfig.colorRes
            )
        )
    }

    private fun confirmEmailAction(actionData: ActionData) {
        // The limit is 50. For a Group it is checked against objectCount, not against the size of
        // objects.
        if (actionData.tooManyObjects(MAX_EMAIL_ACTION_COUNT)) {
            viewModel.showMessageDialog(
                MessageDialogUIModel(
                    title = TextUIModel.Resource(R.string.action_dialog_max_items_title),
                    message = TextUIModel.Resource(
                        R.string.action_dialog_max_items_msg,
                        collectionConfig.pluralName,
                        MAX_EMAIL_ACTION_COUNT
                    ),
                    positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)),
                    colorRes = collectionConfig.colorRes
                )
            )
            return
        }

        val emails = actionData.objects
            .map { it.customFields.getEmailAddressesToMessage() }
        // When no object has any address, nothing happens and no dialog is shown.
        if (emails.any { it.isNotEmpty() }) {
            // check and confirm if any do not have email addresses
            if (emails.any { it.isEmpty() }) {
                viewModel.showMessageDialog(
                    MessageDialogUIModel(
                        title = TextUIModel.Resource(R.string.action_dialog_missing_emails_title),
                        message = TextUIModel.Resource(
                            R.string.action_dialog_missing_emails_body,
                            collectionConfig.pluralName
                        ),
                        positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)) {
                            // Flattening keeps object order and does not merge equal addresses
                            // across objects; for example, [["a"], [], ["b", "c"]] sends ["a",
                            // "b", "c"].
                            viewModel.sendPlatformEvent(PlatformEvent.ShowEmailApp(emails.flatten()))
                        },
                        colorRes = collectionConfig.colorRes
                    )
                )
            } else {
                viewModel.sendPlatformEvent(
                    PlatformEvent.ShowEmailApp(
                        emails.flatten()
                    )
                )
            }
        }
    }

    private fun confirmLogCallAction(actionData: ActionData) {
        // only one object can be logged at a time
        if (actionData.tooManyObjects(MAX_LOG_CALL_ACTION_COUNT)) {
            displayGeneralMaxCountDialog(MAX_PHONE_ACTION_COUNT)
            return
        }

        // first() needs at least one object in the list; only that object's id is logged.
        callbacks.logCallEvent(actionData.objects.first().id)
    }

    private fun confirmSMSAction(actionData: ActionData) {
        // The limit is 10 objects, and the SMS branch uses its own dialog text instead of the
        // general limit dialog.
        if (actionData.tooManyObjects(MAX_SMS_ACTION_COUNT)) {
            viewModel.showMessageDialog(
                MessageDialogUIModel(
                    title = TextUIModel.Resource(R.string.action_dialog_sending_sms_max_title),
                    message = TextUIModel.Resource(R.string.action_dialog_sending_sms_max, collectionConfig.pluralName),
                    positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)),
                    colorRes = collectionConfig.colorRes
                )
            )
            return
        }
        val numbers = actionData.objects
            .map { it.customFields.getSMSNumbersToMessage() }
        // As with email, nothing happens unless at least one object has an SMS value, and a
        // partial set goes through a warning dialog whose OK sends the flattened list.
        if (numbers.any { it.isNotEmpty() }) {
            // check and confirm if any do not have sms numbers
            if (numbers.any { it.isEmpty() }) {
                viewModel.showMessageDialog(
                    MessageDialogUIModel(
                        title = TextUIModel.Resource(R.string.action_dialog_missing_sms_header),
                        message = TextUIModel.Resource(
                            R.string.action_dialog_missing_sms,
                            collectionConfig.pluralName
                        ),
                        positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)) {
                            viewModel.sendPlatformEvent(PlatformEvent.ShowMessagingApp(numbers.flatten()))
                        },
                        colorRes = collectionConfig.colorRes
                    )
                )
            } else {
                viewModel.sendPlatformEvent(
                    PlatformEvent.ShowMessagingApp(
                        numbers.flatten()
                    )
                )
            }
        }
    }

    /**
     * count appears in the message as the allowed maximum, and the plural name is passed to both
     * the title and the message.
     */
    private fun displayGeneralMaxCountDialog(count: Int) {
        viewModel.showMessageDialog(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.action_dialog_max_items_title, collectionConfig.pluralName),
                message = TextUIModel.Resource(
                    R.string.action_dialog_max_items_msg,
                    collectionConfig.pluralName,
                    count
                ),
                positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)),
                colorRes = collectionConfig.colorRes
            )
        )
    }

    /**
     * These extensions on List<Field> are kept in the companion so the action methods can call
     * them on each object's customFields.
     */
    companion object {
        fun List<Field>.getEmailAddressesToMessage(): List<String> {
            return findAny(FieldDisplayType.EMAIL)
        }

        /**
         * Field ids are tried in order before display type. If office_phone has only a value that
         * nonEmptyOrNull rejects, home_phone is used, and failing that the first PHONE-typed value
         * is used.
         */
        fun List<Field>.getPhoneNumberToCall(): String? {
            // try office phone, home phone, and then use first phone we find
            return findFirst("office_phone") ?: findFirst("home_phone")
            ?: findAny(FieldDisplayType.PHONE).firstOrNull()
        }

        /**
         * SMS values are matched by their own display type, so an object can have a phone number
         * to call yet count as missing in the SMS check.
         */
        fun List<Field>.getSMSNumbersToMessage(): List<String> {
            return findAny(FieldDisplayType.SMS)
        }
    }
}
