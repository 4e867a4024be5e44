/*
 * Lets the user pick an incoming or outgoing call direction for the call logger. A tap stores the
 * choice in CallLoggerViewModel and navigates back, and the toolbar title takes the collection
 * colour from the model's CallLogger state.
 */
package com.jalrodex.android.ui.home.calllogger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.home.calllogger.model.CallLoggerUIModel
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe

class DirectionListFragment :
    BaseSharedViewModelFragment<CallLoggerViewModel>(CallLoggerViewModel::class),
    FragmentHandler {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_direction_list, container, false)

    override fun initViews() {
        // 1 = incoming, 2 = outgoing
        requireView().findViewById<TextView>(R.id.direction_incoming).setOnClickListener {
            onDirectionClick(1)
        }
        requireView().findViewById<TextView>(R.id.direction_outgoing).setOnClickListener {
            onDirectionClick(2)
        }
        requireView().findViewById<Toolbar>(R.id.direction_toolbar).setNavigationOnClickListener {
            navigateBack()
        }
    }

    /**
     * The superclass subscriptions are set up first, and then each uiModel emission is rendered.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel) {
            render(it)
        }
    }

    /**
     * Back presses are handled here by navigating back and returning true.
     */
    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }

    /**
     * The choice is stored before navigating away, so the view model already holds it once this
     * screen is left.
     */
    private fun onDirectionClick(@CallDirection direction: Int) {
        viewModel.onDirectionSelected(direction)
        navigateBack()
    }

    private fun render(state: CallLoggerUIModel) {
        // Only the CallLogger state carries a colour; LogCallSuccess and any other state leave the
        // toolbar unchanged.
        if (state is CallLoggerUIModel.CallLogger) {
            requireView().findViewById<Toolbar>(R.id.direction_toolbar).setTitleTextColor(state.color)
        }
    }
}
