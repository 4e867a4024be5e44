/*
 * Shows a searchable list of a collection's fields and hands the chosen field back to the previous
 * screen through the navigation back stack. onViewCreated passes the navigation arguments to the
 * view model and clears any stale result. The fragment then observes the view model's UI model,
 * its one-off updates and its search state to draw the list, toolbar and search view. A request
 * for a nested picker goes to the nearest Callback among the parent fragments, or else to the host
 * activity. The nested picker's result comes back through this entry's saved state and is handed
 * to the view model.
 */
package com.jalrodex.android.ui.fieldpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerUIUpdates
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.removeNavigationResult
import com.jalrodex.android.utils.setNavigationResult
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.fragment_field_picker.*

class FieldPickerFragment : BaseViewModelFragment<FieldPickerViewModel>(FieldPickerViewModel::class) {

    // Implemented by a parent fragment or the host activity; if neither implements it, nested
    // picker requests are dropped without notice.
    interface Callback {
        fun openNestedFieldPicker(
            relatedCollectionId: String,
            field: FieldPickerItem.Selectable.Simple,
            hiddenFieldIds: Array<String>
        )
    }

    companion object {
        /**
         * The same key is used to store this picker's result and to watch for a nested picker's
         * result.
         */
        const val EXTRA_SELECTED_FIELD = "Jalrodex:SELECTED_FIELD"
    }

    private val args: FieldPickerFragmentArgs by navArgs()

    // Created lazily, on first use in initViews, so the view model is ready when the adapter
    // receives it.
    private val adapter: FieldPickerAdapter by lazy { FieldPickerAdapter(viewModel) }

    private val searchCallbacks = object : SearchView.Callbacks {

        override fun onSearchInput(searchQuery: String) {
            // Search mode is switched on before the query is passed along, so typing always shows
            // the search state.
            handleSearchState(true)
            viewModel.searchQueryChanged(searchQuery)
        }

        override fun onSearchClear() {
            // Passes false, while onSearchClearAndClose passes true for the same call.
            viewModel.clearSearch(false)
        }

        override fun onSearchClose() {
            viewModel.onSearchCloseClicked()
            requireActivity().hideKeyboard()
        }

        override fun onSearchClearAndClose() {
            viewModel.clearSearch(true)
            requireActivity().hideKeyboard()
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
            // no action on the keyboard search key
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_field_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden input types arrive as strings and are turned into FieldInputType with valueOf,
        // which throws IllegalArgumentException for any name that is not a constant.
        viewModel.init(
            requireContext(),
            args.collectionId,
            args.parentCollectionId,
            args.title,
            args.parentField as FieldPickerItem.Selectable.Simple?,
            args.hiddenFieldIds,
            args.hiddenFieldInputTypes.map(FieldInputType::valueOf).toTypedArray(),
            args.includeExterns,
            args.collectionColorOverride
        )
        // Clears any earlier result under the key, so the observer registered in initSubscriptions
        // does not receive a leftover selection.
        removeNavigationResult(EXTRA_SELECTED_FIELD)
    }

    override fun initViews() {
        field_picker_rv.adapter = adapter
        field_picker_rv.setPaddingDecoration(0, bottomDecorationPadding)
        // canScrollVertically(-1) is true once the list has scrolled away from its top, so the
        // toolbar is selected only while content sits beneath it.
        field_picker_rv.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
            field_picker_toolbar.isSelected = field_picker_rv.canScrollVertically(-1)
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)

        observe(viewModel.listUpdates, ::handle)

        observe(viewModel.searchEnabled, ::handleSearchState)

        // If there is no current back stack entry or saved state handle, the chain yields null and
        // the fragment throws instead of running without the nested-result observer.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<FieldPickerItem.Selectable>(EXTRA_SELECTED_FIELD)
            ?.let { observe(it, ::handleNestedFieldSelected) }
            ?: throw NullPointerException("No LiveData instance in NavController ${this::class.simpleName} with key $EXTRA_SELECTED_FIELD")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                viewModel.onSearchMenuClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun render(uiModel: FieldPickerUIModel?) {
        // A null model is ignored, and the list and loading views keep their state.
        uiModel?.let { model ->
            field_picker_rv.toggleVisibility(true)
            loading_container.toggleVisibility(false)

            setupToolbar(model.color.resolve(requireContext()), model.title)

            // Visibility is set in the commit callback, after the diff is applied; with an empty
            // item list the list is hidden and empty_list_tv is shown.
            adapter.submitList(model.items) {
                field_picker_rv.toggleVisibility(model.items.isNotEmpty())
                empty_list_tv.toggleVisibility(model.items.isEmpty())
            }
        }
    }

    private fun setupToolbar(
        @ColorInt color: Int,
        title: TextUIModel
    ) {
        // findItem returns null when the menu has no confirm item, and then the tint is skipped.
        field_picker_toolbar.menu.findItem(R.id.menu_confirm)?.applyIconTint(color)
        field_picker_toolbar.title = title.resolve(requireContext())
        field_picker_toolbar.setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
        field_picker_toolbar.setNavigationOnClickListener { navigateBack() }
        field_picker_toolbar.setTitleTextColor(color)
        field_picker_search_view.init(color, searchCallbacks)
    }

    private fun handle(update: SingleEvent<FieldPickerUIUpdates?>?) {
        // The update is acted on only when contentIfNotHandled is non-null.
        update?.contentIfNotHandled?.let { updateType ->
            when (updateType) {
                is FieldPickerUIUpdates.ShowLoading -> {
                    loading_container.toggleVisibility(updateType.enabled)
                    field_picker_rv.toggleVisibility(!updateType.enabled)
                }
                is FieldPickerUIUpdates.ShowNestedFieldPicker -> openNestedFieldPicker(
                    updateType.relatedCollectionId,
                    updateType.field,
                    updateType.hiddenFieldIds
                )
                is FieldPickerUIUpdates.CloseScreenWithResult -> {
                    // The result is stored before navigateBack, so it is in place when the
                    // previous destination resumes.
                    setNavigationResult(EXTRA_SELECTED_FIELD, updateType.selectedField)
                    requireActivity().hideKeyboard()
                    navigateBack()
                }
            }
        }
    }

    private fun openNestedFieldPicker(
        collectionId: String,
        field: FieldPickerItem.Selectable.Simple,
        hiddenFieldIds: Array<String>
    ) {
        // look for the callback up the parent fragment chain first,
        // with fallback to the host activity
        var parent: Fragment? = parentFragment
        // Climbs the parent fragments until one implements Callback or the chain runs out.
        while (parent != null && parent !is Callback) {
            parent = parent.parentFragment
        }
        // After the loop, parent is either null or a Callback; the activity is used only when no
        // parent fragment matched.
        val callback = parent as? Callback ?: activity as? Callback
        callback?.openNestedFieldPicker(collectionId, field, hiddenFieldIds)
    }

    private fun handleNestedFieldSelected(selectedField: FieldPickerItem.Selectable?) {
        selectedField?.let(viewModel::onNestedFieldSelected)
    }

    private fun handleSearchState(isEnabled: Boolean?) {
        // A null value leaves the search view unchanged.
        when (isEnabled) {
            true -> field_picker_search_view.enableSearch()
            false -> field_picker_search_view.disableSearch()
            else -> Unit // nothing
        }
    }
}
