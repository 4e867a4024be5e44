/*
 * Top help center screen with two entries that move within the navigation graph to the resources
 * or support center destinations, using the generated action ids; its toolbar's navigation icon
 * reuses the activity's back handling.
 */
package com.jalrodex.android.ui.helpcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseFragment

class HelpCenterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_help_center, container, false)
    }

    override fun initViews() {
        // Routes through the activity's onBackPressed, so the toolbar icon and the system back key
        // take the same path.
        requireView().findViewById<Toolbar>(R.id.help_center_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.resources_tv).setOnClickListener {
            navigateToResources()
        }
        requireView().findViewById<TextView>(R.id.support_center_tv).setOnClickListener {
            navigateToSupport()
        }
    }

    private fun navigateToResources() {
        // The action must exist on the current destination, or navigate throws.
        findNavController().navigate(HelpCenterFragmentDirections.actionHelpCenterToResources())
    }

    private fun navigateToSupport() {
        findNavController().navigate(HelpCenterFragmentDirections.actionHelpCenterToSupportCenter())
    }
}
