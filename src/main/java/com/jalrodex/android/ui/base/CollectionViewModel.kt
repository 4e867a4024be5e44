/*
 * Shared base view model for collection screens. It loads and caches a collection's display
 * config. It then routes email, SMS and map actions either to a platform event that opens an
 * external app or to a dialog that explains why not. initializeCollectionMeta must succeed before
 * any messaging method runs, because every dialog branch reads the plural name or color through
 * requireCollectionConfig. clearCollectionCache resets the cache so that the next initialization
 * fetches again.
 */
package com.jalrodex.android.ui.base

import android.content.Context
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.model.CollectionConfig
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import kotlinx.coroutines.withContext

/**
 * Limit on the non-null addresses in one email event. It is compared with the full list size only
 * after the null-address branch has been ruled out.
 */
private const val MAX_EMAIL_MESSAGE_COUNT = 50

/**
 * Collection based view model. Contains some collection-specific common logic for handling
 * messaging applications and errors.
 */
open class CollectionViewModel(
    val appDispatchers: AppDispatchers,
    datastore: Datastore,
    val objectsRepository: ObjectsRepositoryContract,
    private val metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : BaseViewModel(datastore, workManager) {

    /**
     * Null until initializeCollectionMeta succeeds, and null again after clearCollectionCache;
     * callers that need a value read it through requireCollectionConfig.
     */
    var collectionConfig: CollectionConfig? = null

    /**
     * Hook for subclasses, called right after the config is stored and still inside the io
     * dispatcher context.
     */
    protected open fun onCollectionConfigLoaded() {}

    /**
     * Initialize collection data for current collection.
     * If successful, returns true and the [collectionConfig] is filled with data.
     */
    suspend fun initializeCollectionMeta(context: Context, collectionId: String): Boolean =
        withContext(appDispatchers.io) {
            when {
                // A config that is already loaded returns false without a repository call, so
                // false means either "already loaded" or "failed".
                collectionConfig != null -> false
                else -> objectsRepository.getCollectionMeta(collectionId)
                    .flatMap { metaUIMapper.mapMeta(context, collectionId, it) }
                    .let { (config, error) ->
                        when {
                            config != null -> {
                                collectionConfig = config
                                onCollectionConfigLoaded()
                                true
                            }
                            else -> {
                                // If there is no config and also no error, the result is still
                                // false but nothing is shown.
                                if (error != null) {
                                    handleError(error)
                                }
                                false
                            }
                        }
                    }
            }
        }

    protected fun sendEmailMessagingEvent(emails: List<String?>) {
        // For example, 52 entries with 4 nulls take the second branch and send 48 addresses. 60
        // entries with 55 non-null reach the size-limit dialog.
        when {
            // An empty list or an all-null list lands here, and the dialog has only an OK button
            // with no action.
            emails.filterNotNull().isEmpty() -> showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_missing_emails_title),
                TextUIModel.Resource(R.string.action_dialog_missing_emails_all, requireCollectionConfig().pluralName),
                DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)),
                colorRes = requireCollectionConfig().colorRes
            )
            // Checked before the size limit unless the real addresses exceed it. Confirming opens
            // the email app with only the non-null addresses.
            emails.contains(null) && emails.filterNotNull().size <= MAX_EMAIL_MESSAGE_COUNT -> showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_missing_emails_title),
                TextUIModel.Resource(R.string.action_dialog_missing_emails_body, requireCollectionConfig().pluralName),
                DialogActionUIModel(
                    TextUIModel.Resource(R.string.general_content_btn_ok),
                    action = { sendPlatformEvent(PlatformEvent.ShowEmailApp(emails.filterNotNull())) }
                ),
                colorRes = requireCollectionConfig().colorRes
            )
            // Nulls remain here only when the real addresses alone already exceed the limit.
            emails.size > MAX_EMAIL_MESSAGE_COUNT -> showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_max_items_title),
                TextUIModel.Resource(R.string.action_dialog_max_items_msg, requireCollectionConfig().pluralName, MAX_EMAIL_MESSAGE_COUNT),
                colorRes = requireCollectionConfig().colorRes
            )
            else -> sendPlatformEvent(PlatformEvent.ShowEmailApp(emails.filterNotNull()))
        }
    }

    protected fun sendSMSMessagingEvent(numbers: List<String?>) {
        when {
            // Unlike the email check, this limit of 10 counts null entries too. 11 entries with 2
            // nulls show this dialog, even though only 9 numbers are real.
            numbers.size > 10 -> showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_sending_sms_max_title),
                TextUIModel.Resource(R.string.action_dialog_sending_sms_max, requireCollectionConfig().pluralName),
                colorRes = requireCollectionConfig().colorRes
            )
            // Confirming sends only the non-null numbers. An empty list skips both dialogs and
            // reaches the final branch with no numbers.
            numbers.any { it == null } -> showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_missing_sms_header),
                TextUIModel.Resource(R.string.action_dialog_missing_sms, requireCollectionConfig().pluralName),
                DialogActionUIModel(
                    TextUIModel.Resource(R.string.general_content_btn_ok),
                    action = { sendPlatformEvent(PlatformEvent.ShowMessagingApp(numbers.filterNotNull())) }
                ),
                colorRes = requireCollectionConfig().colorRes
            )
            else -> sendPlatformEvent(PlatformEvent.ShowMessagingApp(numbers.filterNotNull()))
        }
    }

    protected fun viewAddressOnMapMessagingEvent(address: String?) {
        // Any non-null address goes straight to the maps app; only null shows the dialog.
        if (address != null) {
            sendPlatformEvent(PlatformEvent.ShowMapsApp(address))
        } else {
            showMessageDialog(
                TextUIModel.Resource(R.string.action_dialog_missing_address_title),
                TextUIModel.Resource(R.string.action_dialog_missing_address_body),
                colorRes = requireCollectionConfig().colorRes
            )
        }
    }

    /**
     * Throws NullPointerException when called before a successful initializeCollectionMeta or
     * after clearCollectionCache.
     */
    fun requireCollectionConfig(): CollectionConfig = collectionConfig!!

    fun clearCollectionCache() {
        // Makes the next initializeCollectionMeta fetch and map the metadata again instead of
        // returning false.
        collectionConfig = null
    }
}
