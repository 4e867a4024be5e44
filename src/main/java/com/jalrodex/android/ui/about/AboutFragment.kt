/*
 * Shows the about screen. onCreateView inflates the layout, and initViews wires the toolbar back
 * button and three text rows that each open a web address taken from a string resource.
 * initSubscriptions observes the view model's uiModel so that render fills in the name, version
 * and account number. Every view lookup goes through requireView(), so these methods only work
 * while the fragment's view exists.
 */
package com.jalrodex.android.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.jalrodex.android.R
import com.jalrodex.android.ui.about.model.AboutUIModel
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.utils.observe

class AboutFragment : BaseViewModelFragment<AboutViewModel>(
    AboutViewModel::class
) {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_about, container, false)

  override fun initViews() {
    requireView().findViewById<Toolbar>(R.id.about_toolbar).setNavigationOnClickListener {
      requireActivity().onBackPressed()
    }

    requireView().findViewById<TextView>(R.id.privacy_policy_tv).setOnClickListener {
      launchWebIntent(getString(R.string.about_url_privacy_policy))
    }

    requireView().findViewById<TextView>(R.id.tnc_tv).setOnClickListener {
      launchWebIntent(getString(R.string.about_url_tnc))
    }

    requireView().findViewById<TextView>(R.id.system_status_tv).setOnClickListener {
      launchWebIntent(getString(R.string.about_url_system_status))
    }
  }

  override fun initSubscriptions() {
    // The base subscriptions are set up first, and this fragment's observer is added after them.
    super.initSubscriptions()

    observe(viewModel.uiModel, ::render)
  }

  /**
   * A null model leaves the three text views unchanged. Each TextUIModel is resolved against the
   * context, so a resource-backed fallback is shown as its string.
   */
  private fun render(model: AboutUIModel?) {
    model?.let {
      requireView().findViewById<TextView>(R.id.logged_in_as_tv).text =
          it.name.resolve(requireContext())
      requireView().findViewById<TextView>(R.id.version_tv).text =
          it.appVersion.resolve(requireContext())
      requireView().findViewById<TextView>(R.id.account_number_tv).text =
          it.accountId.resolve(requireContext())
    }
  }
}
