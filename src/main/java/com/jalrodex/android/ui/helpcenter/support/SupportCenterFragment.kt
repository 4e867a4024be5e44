/*
 * Runs the support center screen, where each row opens live chat, the ticket screen, a fixed web
 * page, or a link fetched through the view model. A tap on the support tickets row returns later
 * as a one-off LaunchWebIntent on viewModel.uiUpdate, which initSubscriptions routes through
 * handle. Activity results and back presses go to liveChat.
 */
package com.jalrodex.android.ui.helpcenter.support

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.jalrodex.android.R
import com.jalrodex.android.base.Support
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.livechat.LiveChat
import com.jalrodex.android.ui.helpcenter.support.model.SupportUIUpdates
import com.jalrodex.android.utils.observe

import org.koin.android.ext.android.inject

class SupportCenterFragment :
    BaseViewModelFragment<SupportCenterViewModel>(SupportCenterViewModel::class),
    FragmentHandler {

    /**
     * Injected lazily by Koin; onActivityResult and onBackPressed depend on it as well as the chat
     * row.
     */
    internal val liveChat: LiveChat by inject()
    private val support: Support by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_support_center,
        container,
        false
    )

    private fun handle(
        uiUpdates: SingleEvent<SupportUIUpdates>?,
    ) {
        // A null event, or one whose content comes back null, takes the null branch and launches
        // nothing.
        when (val content = uiUpdates?.contentIfNotHandled) {
            is SupportUIUpdates.LaunchWebIntent -> launchWebIntent(content.url)
            null -> Unit
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Only this subscription turns view model link events into a web launch; without it the
        // tickets row does nothing visible.
        observe(viewModel.uiUpdate, ::handle)
    }

    override fun initViews() {
        // The toolbar's navigation icon behaves like the system back action.
        requireView().findViewById<Toolbar>(R.id.support_center_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        (requireView().findViewById<ScrollView?>(R.id.scroll_view))?.setOnScrollChangeListener { v, _, _, _, _ ->
            requireView().findViewById<Toolbar>(R.id.support_center_toolbar).isSelected =
                v.canScrollVertically(-1)
        }

        requireView().findViewById<TextView>(R.id.live_chat_tv)
            .setOnClickListener {
                // liveChat builds the intent and request code; this callback starts it for result,
                // so the reply comes back through onActivityResult.
                liveChat.showChatWindow(requireActivity()) { intent, activityResultCode ->
                    startActivityForResult(
                        intent,
                        activityResultCode
                    )
                }
            }

        requireView().findViewById<TextView>(R.id.submit_support_tv)
            .setOnClickListener { support.showSubmitTicketScreen(requireActivity()) }

        requireView().findViewById<TextView>(R.id.schedule_screenshare_tv)
            .setOnClickListener {
                launchWebIntent(getString(R.string.help_center_url_schedule_screenshare))
            }

        // The link is fetched asynchronously; the result arrives through uiUpdate and handle, not
        // here.
        requireView().findViewById<TextView>(R.id.my_support_tickets_tv)
            .setOnClickListener { viewModel.getRedirectLink() }

        requireView().findViewById<TextView>(R.id.feedback_tv)
            .setOnClickListener {
                launchWebIntent(getString(R.string.help_center_url_feedback))
            }
    }

    /**
     * liveChat sees every activity result before the base class does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        liveChat.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back handling is entirely decided by liveChat; this method adds no logic of its own.
     */
    override fun onBackPressed(): Boolean {
        return liveChat.onBackPressed()
    }

}
