/*
 * Shows a screen where the user chooses whether to add or remove, using the
 * SubscriptionEditorViewModel provided through its base class. Tapping either option reports it to
 * the view model and then navigates back, while the toolbar's navigation button goes back without
 * reporting anything. Whenever the view model's UI model is observed, the toolbar title colour is
 * updated from it.
 */
package com.jalrodex.android.ui.subscriptioneditor.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorViewModel
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorUIModel
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe

class SubscriptionActionFragment : BaseSharedViewModelFragment<SubscriptionEditorViewModel>(SubscriptionEditorViewModel::class) {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_subscription_action, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  /**
   * Rendering is bound to the UI model, so each emission recolours the toolbar.
   */
  override fun initSubscriptions() {
    super.initSubscriptions()
    observe(viewModel.uiModel, this::render)
  }

  /**
   * Views are fetched through view!!, so this must run only once the layout exists; onViewCreated
   * calls it right after inflation.
   */
  override fun initViews() {
    view!!.findViewById<TextView>(R.id.action_add).setOnClickListener { onActionClicked(SubscriptionAction.ADD) }
    view!!.findViewById<TextView>(R.id.action_remove).setOnClickListener { onActionClicked(SubscriptionAction.REMOVE) }
    view!!.findViewById<Toolbar>(R.id.subscription_action_toolbar).setNavigationOnClickListener { navigateBack() }
  }

  /**
   * The choice is reported before leaving, so the view model already holds it once this screen is
   * popped.
   */
  private fun onActionClicked(@SubscriptionAction action: Int) {
    viewModel.onActionSelected(action)
    navigateBack()
  }

  /**
   * A null model is skipped, leaving the toolbar colour unchanged.
   */
  private fun render(uiModel: SubscriptionEditorUIModel?) {
    uiModel?.let {
      view!!.findViewById<Toolbar>(R.id.subscription_action_toolbar).setTitleTextColor(it.color)
    }
  }
}
