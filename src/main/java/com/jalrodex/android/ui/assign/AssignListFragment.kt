/*
 * Shows a list of users or roles to choose an assignee from and returns the chosen assignee to the
 * calling activity. The navigation argument picks which list the view model loads once the view
 * exists. The view model then emits updates: one with the title, color and entries fills the
 * toolbar and the adapter, and a SendAssignee update puts the assignee in a result intent and
 * finishes the activity. A separate model stream only recolors the toolbar title.
 */
package com.jalrodex.android.ui.assign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.assign.model.AssignTaskUIModel
import com.jalrodex.android.ui.assign.model.AssignTaskUIUpdates
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe

class AssignListFragment : BaseSharedViewModelFragment<AssignTaskViewModel>(AssignTaskViewModel::class) {

    /**
     * Created on first use, so the view model is not touched while the fragment object is being
     * constructed.
     */
    private val adapter by lazy {
        AssigneeAdapter(viewModel)
    }

    private val args: AssignListFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_assign_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // args.type is a plain Int, so a value other than the two AssignListType constants matches
        // neither branch and loads nothing.
        when (args.type) {
            AssignListType.ASSIGN_USERS -> viewModel.getUsers()
            AssignListType.ASSIGN_ROLES -> viewModel.getRoles()
        }
    }

    private fun handle(uiUpdates: SingleEvent<AssignTaskUIUpdates>?) {
        // Null updates, and events whose content is not returned, are ignored.
        uiUpdates?.contentIfNotHandled?.let {
            when (it) {
                is AssignTaskUIUpdates.Assignees -> {
                    with(requireView().findViewById<Toolbar>(R.id.assign_list_toolbar)) {
                        // The title is resolved against the context here because the update
                        // carries something to resolve rather than a finished string.
                        title = it.title.resolve(requireContext())
                        setTitleTextColor(it.color)
                    }
                    adapter.submitList(it.assignees)
                }
                is AssignTaskUIUpdates.SendAssignee -> sendResult(it.responseKey, it.assignee)
                // Opening a list is the owner screen's job.
                AssignTaskUIUpdates.ShowUserList, AssignTaskUIUpdates.ShowRolesList -> Unit
            }
        }
    }

    /**
     * uiModel only sets the toolbar title color, while uiUpdates drives the list contents and the
     * returned result.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    override fun initViews() {
        with(requireView().findViewById<RecyclerView>(R.id.assign_list_rv)) {
            // The qualified this is needed because inside with, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@AssignListFragment.adapter
        }

        with(requireView().findViewById<Toolbar>(R.id.assign_list_toolbar)) {
            setNavigationOnClickListener {
                this@AssignListFragment.navigateBack()
            }
        }
    }

    private fun render(uiModel: AssignTaskUIModel) {
        if (uiModel is AssignTaskUIModel) {
            // Keeps the toolbar title color in step with the model's color on every render.
            requireView().findViewById<Toolbar>(R.id.assign_list_toolbar).setTitleTextColor(uiModel.color)
        }
    }

    /**
     * The extra key comes from the update, so the caller decides under which key to read the
     * assignee. Finishing right after setResult hands the intent back as this activity's result.
     */
    private fun sendResult(resultKey: String, assignee: Assignee) {
        val data = Intent().apply {
            putExtra(resultKey, assignee)
        }

        requireActivity().run {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
