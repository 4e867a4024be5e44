/*
 * Shows the assignment menu and turns AssignTaskViewModel output into screen changes. initViews
 * wires the owner, users and roles rows to view-model callbacks. initSubscriptions observes the UI
 * model, which drives the toolbar and owner text, and the one-shot updates, which drive navigation
 * or returning a result. Choosing users or roles opens the list screen with the matching
 * AssignListType. A SendAssignee update ends the hosting activity with RESULT_OK and the assignee
 * in an Intent extra.
 */
package com.jalrodex.android.ui.assign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.assign.model.AssignTaskUIModel
import com.jalrodex.android.ui.assign.model.AssignTaskUIUpdates
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.utils.observe

class AssignTaskFragment : BaseSharedViewModelFragment<AssignTaskViewModel>(AssignTaskViewModel::class) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tasks_assign, container, false)

    /**
     * Runs on each uiModel emission. The toolbar's navigation button finishes the activity without
     * setting a result, so the caller receives RESULT_CANCELED rather than an assignee.
     */
    private fun render(uiModel: AssignTaskUIModel) {
        requireView().findViewById<Toolbar>(R.id.assign_toolbar).apply {
            setNavigationOnClickListener { requireActivity().finish() }
            setTitleTextColor(uiModel.color)
        }

        requireView().findViewById<TextView>(R.id.assign_contact_owner).text =
            uiModel.objectOwnerText.resolve(requireContext())
    }

    /**
     * A null event, or one whose content comes back null, does nothing.
     */
    private fun handle(uiUpdates: SingleEvent<AssignTaskUIUpdates>?) {
        uiUpdates?.contentIfNotHandled?.run {
            when (this) {
                is AssignTaskUIUpdates.ShowUserList -> navigateToAssigneeList(AssignListType.ASSIGN_USERS)
                is AssignTaskUIUpdates.ShowRolesList -> navigateToAssigneeList(AssignListType.ASSIGN_ROLES)
                is AssignTaskUIUpdates.SendAssignee -> sendResult(responseKey, assignee)
                // The lists are shown by AssignListFragment.
                is AssignTaskUIUpdates.Assignees -> Unit
            }
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.assign_contact_owner).apply {
            setOnClickListener { viewModel.onOwnerClicked(it) }
        }

        requireView().findViewById<TextView>(R.id.assign_users).apply {
            setOnClickListener { viewModel.onAssignUserClick() }
        }

        requireView().findViewById<TextView>(R.id.assign_roles).apply {
            setOnClickListener { viewModel.onAssignRoleClick() }
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    /**
     * The list type travels to the destination as an Int argument in the navigation Bundle.
     */
    private fun navigateToAssigneeList(@AssignListType type: Int) {
        AssignTaskFragmentDirections.actionAssignToAssignList(type).also {
            findNavController().navigate(it)
        }
    }

    /**
     * setResult runs before finish so that the extra, stored under the caller-supplied key, is
     * delivered back to the caller when the activity closes.
     */
    private fun sendResult(resultKey: String, assignee: Assignee) {
        Intent().apply {
            putExtra(resultKey, assignee)
        }.also { resultIntent ->
            with(requireActivity()) {
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }
}
