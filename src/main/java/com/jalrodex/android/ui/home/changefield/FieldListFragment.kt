/*
 * Shows a collection's fields in a list inside ChangeFieldActivity and lets the user pick one to
 * change. The fragment observes two states from ChangeFieldViewModel. The field list state fills
 * the adapter and sets the toolbar title, and the change-field state supplies the search term to
 * highlight. Tapping a field hands it to the view model and then navigates back. Clicks on the
 * search menu item and whether results are empty are also reported to the view model.
 */
package com.jalrodex.android.ui.home.changefield

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIModel
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.toUIModel

internal class FieldListFragment : BaseSharedViewModelFragment<ChangeFieldViewModel>(ChangeFieldViewModel::class), FragmentHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fields_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fields_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                // The search item is consumed here, and any other item falls through to the
                // default handling.
                viewModel.onSearchClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Both calls pass this::render, and the overload is picked by the type that each LiveData
        // emits.
        observe(viewModel.fieldListUIState, this::render)
        observe(viewModel.changeFieldUIState, this::render)
    }

    override fun initViews() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.fields_rv)

        recyclerView.adapter = adapter
        recyclerView.setOnScrollChangeListener { v, _, _, _, _ ->
            val toolbarElevation = v.canScrollVertically(-1)
            // Assumes the host is ChangeFieldActivity, and any other host makes this cast throw.
            val changeFieldActivity = requireActivity() as ChangeFieldActivity
            changeFieldActivity.setToolbarElevation(toolbarElevation)
        }
    }

    /**
     * Lazy, so the adapter is built on first use in initViews, after the view model is available,
     * and it receives onFieldClicked as its click handler.
     */
    private val adapter: ChangeFieldAdapter by lazy { ChangeFieldAdapter(::onFieldClicked, viewModel) }

    internal fun onFieldClicked(field: FieldUIModel) {
        // The selection goes to the view model before the screen is left.
        viewModel.onFieldSelected(field)
        navigateBack()
    }

    private fun render(uiModel: FieldsUIModel?) {
        uiModel?.run {
            val title: TextUIModel =
                when (uiModel) {
                    is FieldsUIModel.WithTextTitle -> {
                        uiModel.title
                    }
                    is FieldsUIModel.WithFieldTitle -> {
                        // A field title whose value is null is passed to toUIModel as null.
                        uiModel.title?.value.toUIModel()
                    }
                }

            // Uses the same host cast as the scroll listener, so this also requires an attached
            // ChangeFieldActivity.
            val changeFieldActivity = activity as ChangeFieldActivity
            changeFieldActivity.setToolbarText(title)

            adapter.setData(uiModel.fields)
            // Tells the view model whether the shown list is empty, so a search that matched
            // nothing reports true.
            viewModel.onSearchResults(uiModel.fields.isEmpty())
        }
    }

    private fun render(uiModel: ChangeFieldUIModel?) {
        uiModel?.run {
            // Only the highlight term is taken from this state, and the list contents come from
            // the other render overload.
            adapter.searchHighlightTerm = uiModel.searchHighlightTerm
        }
    }

    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }
}
