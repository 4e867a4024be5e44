/*
 * Lets the user choose a sort field and a sort direction for a collection and confirm the choice.
 * The fragment passes field taps, tab changes and the confirm action to its view model, shows the
 * Content or Loading state the view model publishes, and reacts to one-shot updates. A field tap
 * opens a field picker, whose chosen field comes back through this back stack entry's saved state
 * and is handed to the view model. A successful save finishes the hosting activity with RESULT_OK.
 * The view model is set up with the Mode from the arguments, so callers build those arguments with
 * createArguments.
 */
package com.jalrodex.android.ui.home.sortfieldselector

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.widget.TabSelector
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIModel
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIUpdates
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.fragment_sort_field_selector.*

class SortFieldSelectorFragment : BaseSharedViewModelFragment<SortFieldSelectorViewModel>(
    SortFieldSelectorViewModel::class
), TabSelector.TabSelectorCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sort_field_selector, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_confirm, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Toolbar menu clicks are also routed here by initToolbar, so both paths run the same
            // save.
            R.id.menu_confirm -> {
                viewModel.onSaveSortField()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun initViews() {
        // If the arguments lack a Mode under EXTRA_MODE, the cast gives null and a
        // NullPointerException is thrown before anything else runs.
        viewModel.init(
            context = requireContext(),
            mode = requireArguments().get(EXTRA_MODE) as Mode?
                ?: throw NullPointerException("Jalrodex:MODE missing from Fragment arguments")
        )

        // Taps on the overlay, not the text field itself, are what ask the view model to open the
        // field list.
        sort_field_touch_overlay.setOnClickListener {
            viewModel.onSortFieldClick()
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiState, ::render)
        observe(viewModel.uiUpdates, ::handle)

        // Result of the field picker is delivered through the saved state of this back stack entry
        val selectedFieldLiveData = findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<FieldPickerItem.Selectable>("Jalrodex:SELECTED_FIELD") ?: throw NullPointerException("No LiveData instance in NavController ${this::class.simpleName} with key Jalrodex:SELECTED_FIELD")
        // The picker's result is read from this entry's saved state under the key above, so any
        // code writing the result has to use the same key.
        observe(selectedFieldLiveData, ::handleNewFieldSelected)
    }

    private fun render(state: SortFieldSelectorUIModel?) {
        when (state) {
            is SortFieldSelectorUIModel.Content -> {
                // Resolved once per render and reused for the toolbar title, the confirm icon tint
                // and the selected tab text.
                val collectionColor = state.collectionColor.resolve(requireContext())

                // initToolbar clears the menu before inflating it, so repeated Content renders
                // never stack duplicate confirm items.
                initToolbar(collectionColor)

                sort_direction_tab_selector.run {
                    // Passing this fragment as the callback sends tab taps to onTabSelected and on
                    // to the view model.
                    setTabs(state.sortDirectionTabs, this@SortFieldSelectorFragment)
                    setSelectedTab(state.selectedSortDirection)
                    setTabSelectedTextColor(collectionColor)
                }

                sort_field_input.setText(state.selectedFieldAlias.resolve(requireContext()))

                content_container.toggleVisibility(true)
                loading_container.toggleVisibility(false)
            }

            is SortFieldSelectorUIModel.Loading -> {
                content_container.toggleVisibility(false)
                loading_container.toggleVisibility(true)
            }
            // Before the first state arrives nothing is changed, so the layout's default
            // visibility is shown.
            null -> Unit
        }
    }

    private fun handle(update: SingleEvent<SortFieldSelectorUIUpdates>?) {
        // A null update or an event whose content was already handled yields null here and is
        // skipped.
        update?.contentIfNotHandled?.let { event ->
            when (event) {
                is SortFieldSelectorUIUpdates.ShowFieldList -> {
                    openFieldPicker(
                        collectionId = event.collectionId,
                        title = event.title.resolve(requireContext()),
                        collectionColorOverride = event.collectionColor,
                        hiddenFieldIds = event.hiddenFieldIds,
                        hiddenFieldInputTypes = event.hiddenFieldInputTypes
                    )
                }

                SortFieldSelectorUIUpdates.CloseWithSuccess -> {
                    requireActivity().apply {
                        // RESULT_OK is set only on this path; leaving by the navigation button
                        // finishes without a result.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    private fun handleNewFieldSelected(selectedField: FieldPickerItem.Selectable) {
        viewModel.onFieldSelected(selectedField)
    }

    private fun initToolbar(@ColorInt collectionColor: Int) {
        sort_field_selector_toolbar.run {
            menu.clear()
            inflateMenu(R.menu.menu_confirm)
            menu.findItem(R.id.menu_confirm)?.let { confirmButton -> confirmButton.applyIconTint(collectionColor) }
            // Reusing onOptionsItemSelected keeps toolbar clicks and options menu clicks on one
            // code path.
            setOnMenuItemClickListener(::onOptionsItemSelected)
            setNavigationOnClickListener { requireActivity().finish() }
            setTitleTextColor(collectionColor)
        }
    }

    private fun openFieldPicker(
        collectionId: String,
        title: String,
        collectionColorOverride: ColorUIModel,
        hiddenFieldIds: Array<String>,
        hiddenFieldInputTypes: Array<FieldInputType>
    ) {
        // The same id is passed as parent and collection, and externs are excluded. Input types
        // travel as enum names, so an array holding two FieldInputType values becomes an array of
        // their two name strings.
        val action = SortFieldSelectorFragmentDirections.sortFieldSelectorToPickField(
            parentCollectionId = collectionId,
            collectionId = collectionId,
            title = title,
            includeExterns = false,
            collectionColorOverride = collectionColorOverride,
            hiddenFieldIds = hiddenFieldIds,
            hiddenFieldInputTypes = hiddenFieldInputTypes.map { it.name }.toTypedArray()
        )

        findNavController().navigate(action)
    }

    override fun onTabSelected(tab: TabSelector.Tab) {
        viewModel.onSortDirectionChange(tab)
    }

    companion object {
        /**
         * The same key is written by createArguments and read back in initViews.
         */
        private const val EXTRA_MODE = "Jalrodex:MODE"

        fun createArguments(mode: Mode): Bundle = bundleOf(EXTRA_MODE to mode)
    }
}
