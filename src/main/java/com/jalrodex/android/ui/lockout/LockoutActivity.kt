/*
 * Shows the account lockout screen. launchActivity packs an account code, email and password into
 * the Intent, and onCreate reads them back and hands them to the view model's init. The click
 * listeners only forward taps to the view model. The view model's uiState stream drives render,
 * which switches between a loading view and the lockout content. Its uiUpdates events, handled by
 * handle, open the support page, live chat or the landing screen. LiveChat gets the first chance
 * at activity results and back presses.
 */
package com.jalrodex.android.ui.lockout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalrodex.android.R
import com.jalrodex.android.data.remote.api.base.AuthException
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.livechat.LiveChat
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.lockout.model.LockoutUIModel
import com.jalrodex.android.ui.lockout.model.LockoutUIUpdate
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleEnabled
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.activity_lockout.*
import org.koin.android.ext.android.getKoin

/**
 * These extra keys are written by launchActivity and read in onCreate, so both sides must use the
 * same strings.
 */
private const val ACCOUNT_CODE = "Jalrodex:ACCOUNT_CODE"
private const val USER_EMAIL = "Jalrodex:EMAIL"
private const val USER_PASSWORD = "Jalrodex:PASSWORD"

class LockoutActivity : BaseViewModelActivity<LockoutViewModel>(LockoutViewModel::class) {
    companion object {
        fun launchActivity(
            parent: Activity,
            @AuthException.LockoutException.Companion.AccountCode accountCode: Int,
            email: String? = null,
            password: String? = null
        ) {
            // Email and password may be null. A null extra reads back as null through
            // getStringExtra.
            val intent = Intent(parent, LockoutActivity::class.java)
                .apply {
                    putExtra(ACCOUNT_CODE, accountCode)
                    putExtra(USER_EMAIL, email)
                    putExtra(USER_PASSWORD, password)
                }
            parent.startActivity(intent)
        }
    }

    /**
     * LiveChat is looked up from Koin on first use, which happens on a chat event, an activity
     * result or a back press.
     */
    private val liveChat: LiveChat by lazy { getKoin().get<LiveChat>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockout)
        with(viewModel) {
            // The hasExtra check is needed because getInt returns 0 for a missing key, which would
            // look like a real code. Missing extras or a missing key fall through to the throw.
            val accountCode = intent.extras?.let {
                if (intent.hasExtra(ACCOUNT_CODE)) it.getInt(ACCOUNT_CODE) else null
            } ?: throw NullPointerException("$ACCOUNT_CODE missing from Intent")
            // init gets the code and credentials before initViews attaches any listener that calls
            // the view model.
            init(accountCode, intent.getStringExtra(USER_EMAIL), intent.getStringExtra(USER_PASSWORD))
        }
        initViews()
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        with(viewModel) {
            observe(uiState, ::render)
            observe(uiUpdates, ::handle)
        }
    }

    private fun initViews() {
        with(btn_lockout_action) {
            setOnClickListener { viewModel.onActionButtonTapped() }
        }
        with(contact_support_tv) {
            setOnClickListener { viewModel.onContactSupportClicked() }
        }
        with(logout_tv) {
            setOnClickListener { viewModel.onLogoutTapped() }
        }
    }

    private fun render(state: LockoutUIModel) {
        when (state) {
            is LockoutUIModel.Loading -> {
                // While loading, both links are disabled but keep their visibility. The action
                // button is left untouched.
                jalrodex_loading.toggleVisibility(true)
                logout_tv.toggleEnabled(false)
                contact_support_tv.toggleEnabled(false)
            }
            is LockoutUIModel.Lockout -> {
                jalrodex_loading.toggleVisibility(false)
                logout_tv.toggleVisibility(state.logoutLinkVisible)
                logout_tv.toggleEnabled(true)
                contact_support_tv.toggleVisibility(state.contactSupportLinkVisible)
                contact_support_tv.toggleEnabled(true)
                lockout_msg.text = state.message.resolve(context = this)
                with(btn_lockout_action) {
                    // The action button is hidden when actionText is TextUIModel.Empty, but its
                    // text is still assigned.
                    this.toggleVisibility(state.actionText !is TextUIModel.Empty)
                    text = state.actionText.resolve(context = this@LockoutActivity)
                }
                lockout_status_title.text = state.title.resolve(context = this)
                // The contact link's label comes from buttonText, not message or actionText.
                contact_support_tv.text = state.buttonText.resolve(context = this)
                account_status_tv.toggleVisibility(state.accountLockedVisible)
            }
        }
    }

    private fun handle(uiUpdate: SingleEvent<out LockoutUIUpdate>?) {
        // Nothing happens for a null event or when getContentIfNotHandled yields null.
        uiUpdate?.getContentIfNotHandled()?.let {
            when (it) {
                is LockoutUIUpdate.ShowContactSupport -> {
                    launchWebIntent(getString(R.string.login_url_support_center))
                }
                is LockoutUIUpdate.ShowLiveChat -> liveChat.showChatWindow(this@LockoutActivity) { intent, requestCode ->
                    startActivityForResult(intent, requestCode)
                }
                is LockoutUIUpdate.ShowLoginScreen -> LandingActivity.launchActivity(parent = this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // LiveChat sees results first, since handle starts its window through
        // startActivityForResult with the request code LiveChat supplies.
        liveChat.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The activity handles back only when liveChat.onBackPressed returns false, letting
        // LiveChat consume the press first.
        if (!liveChat.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
