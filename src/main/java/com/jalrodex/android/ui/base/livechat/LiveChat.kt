/*
 * Lazily creates one chat window attached to an activity, shows it, and forwards activity results
 * and back presses to it. showChatWindow launches a GlobalScope coroutine on the main dispatcher,
 * loads chat parameters, and builds the window only when none is stored, reusing it afterwards.
 * onActivityResult and onBackPressed do nothing before the window exists.
 */
package com.jalrodex.android.ui.base.livechat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.livechatinc.inappchat.ChatWindowConfiguration
import com.livechatinc.inappchat.ChatWindowErrorType
import com.livechatinc.inappchat.ChatWindowView
import com.livechatinc.inappchat.models.NewMessageModel
import com.jalrodex.android.BuildConfig
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.account.AccountRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveChat(
    val datastore: Datastore,
    val accountRepository: AccountRepository,
    val appDispatchers: AppDispatchers
) {
    private var chatWindow: ChatWindowView? = null

    fun showChatWindow(activity: Activity, onFileShareIntent: (Intent, Int) -> Unit): Job {
        return GlobalScope.launch {
            withContext(appDispatchers.mainThread) {
                // Fetched on every call but used only when building the window.
                val (data, _) = accountRepository.getLiveChatParams()
                val instance = chatWindow
                // The configuration is fixed at creation, so later parameter or email changes
                // never reach an existing window.
                if (instance == null) {
                    // One data object supplies both the visitor name and the map argument; a null
                    // result yields null for both.
                    @Suppress("UNCHECKED_CAST")
                    val config = ChatWindowConfiguration(
                        BuildConfig.CHAT_LICENSE_ID,
                        BuildConfig.CHAT_ACCOUNT_ID, data?.visitorName,
                        datastore.userEmail, data as HashMap<String, String>?
                    )
                    chatWindow = ChatWindowView.createAndAttachChatWindowInstance(activity)
                        .apply {
                            setUpWindow(config)
                            setUpListener(chatListener(onFileShareIntent))
                            initialize()
                        }
                }
                chatWindow?.showChatWindow()
            }
        }
    }

    /**
     * Lets the window receive the results of file pickers it started under its own request codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        chatWindow?.onActivityResult(requestCode, resultCode, data)
    }

    fun onBackPressed(): Boolean {
        // False when no window exists yet.
        return chatWindow?.onBackPressed() ?: false
    }

    private fun chatListener(onFileShareIntent: (Intent, Int) -> Unit) =
        object : ChatWindowView.ChatWindowEventsListener {
            override fun onChatWindowVisibilityChanged(visible: Boolean) {
                // we don't care, don't do anything
            }

            override fun onStartFilePickerActivity(intent: Intent, requestCode: Int) {
                // The caller must start this intent for result with requestCode and pass the
                // result back through onActivityResult.
                onFileShareIntent(intent, requestCode)
            }

            override fun onNewMessage(message: NewMessageModel, windowVisible: Boolean) {
                // just default, don't do anything
            }

            override fun handleUri(uri: Uri): Boolean {
                return false
            }

            override fun onError(
                err: ChatWindowErrorType, errCode: Int, errDesc: String
            ): Boolean {
                // just ignore whatever happened
                return false
            }
        }
}
