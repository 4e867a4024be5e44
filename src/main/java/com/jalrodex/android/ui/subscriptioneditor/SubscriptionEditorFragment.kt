package com.jalrodex.android.ui.subscriptioneditor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorResult
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorUIModel
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorUIUpdate
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.of

/**
 * File-private, so only code in this file can use this request code.
 */
private const val REQUEST_CODE_DROPDOWN_LIST = 9011

/**
 * The Fragment for the Subscription Editor.
 */
class SubscriptionEditorFragment :
    BaseSharedViewModelFragment<SubscriptionEditorViewModel>(SubscriptionEditorViewModel::class) {

    companion object {
        /**
         * The Intent parameter for the subscription primary id.
         */
        const val EXTRA_SUBSCRIPTION_ID = "Jalrodex:SUBSCRIPTION_ID"

        /**
         * The Intent parameter for the parent collection primary id.
         */
        const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"

        /**
         * The Intent parameter for a list of the selected item IDs.
         */
        const val EXTRA_OBJECT_IDS = "Jalrodex:OBJECT_IDS"

        /**
         * The Intent parameter for the parent collection group id.
         */
        const val EXTRA_GROUP_ID = "Jalrodex:GROUP_ID"
    }

    /**
     * @see [BaseSharedViewModelFragment.onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * @see [BaseSharedViewModelFragment.onCreateView]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_subscription_editor, container, false)
    }

    /**
     * @see [BaseSharedViewModelFragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when the key is absent, so containsKey keeps a missing group id as null
        // rather than 0.
        val groupId = arguments?.takeIf { it.containsKey(EXTRA_GROUP_ID) }?.getInt(EXTRA_GROUP_ID)

        // The subscription and parent collection ids are required and fail fast with a named key.
        // A missing object id list becomes an empty list.
        viewModel.init(
            context = requireContext(),
            subscriptionId = requireArguments().getString(EXTRA_SUBSCRIPTION_ID)
                ?: throw NullPointerException("Jalrodex:SUBSCRIPTION_ID missing from Fragment arguments"),
            parentCollectionId = requireArguments().getString(EXTRA_PARENT_COLLECTION_ID)
                ?: throw NullPointerException("Jalrodex:PARENT_COLLECTION_ID missing from Fragment arguments"),
            objectIds = arguments?.getStringArrayList(EXTRA_OBJECT_IDS) ?: emptyList(),
            groupId = groupId,
        )
    }

    /**
     * @see [BaseSharedViewModelFragment.initViews]
     */
    override fun initViews() {
        requireView().findViewById<View>(R.id.action_touch_overlay).setOnClickListener {
            navigateToActionPicker()
        }
        requireView().findViewById<View>(R.id.selection_touch_overlay).setOnClickListener {
            viewModel.onSubscriptionSelectorClicked()
        }
    }

    /**
     * @see [BaseSharedViewModelFragment.onActivityResult]
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_DROPDOWN_LIST must match the request code passed in launchDropdownActivity.
        // Cancelled or empty results are ignored, so the current selection stays unchanged.
        if (requestCode == REQUEST_CODE_DROPDOWN_LIST && resultCode == Activity.RESULT_OK && data != null) {
            (data.getParcelableExtra<DropdownListSelectionResult?>("Jalrodex:KEY_SELECTION_RESULT"))?.let {
                viewModel.onItemsSelected(it)
            }
        }
    }

    /**
     * @see [BaseSharedViewModelFragment.initSubscriptions]
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        // The state model and the one-shot updates arrive on separate streams. Rendering never
        // consumes events.
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    /**
     * Handles a click event on the toolbar menu.
     *
     * @return True if a click was handled, else false.
     */
    private fun handleMenuItemClick(item: MenuItem): Boolean {
        // Menu clicks arrive through the toolbar listener set in initToolbar. Any item other than
        // confirm falls through to the default handling.
        return when (item.itemId) {
            R.id.menu_confirm -> {
                onSaveChanges()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Navigates the user to the action picker screen.
     */
    private fun navigateToActionPicker() {
        val action =
            SubscriptionEditorFragmentDirections.actionEditorToActionPicker()
        findNavController().navigate(action)
    }

    /**
     * Listener for clicks to confirm and save changes.
     */
    private fun onSaveChanges() {
        viewModel.saveSubscriptionEditor()
    }

    /**
     * Renders the subscription editor model.
     */
    private fun render(state: SubscriptionEditorUIModel?) {
        // A null state is skipped. Every render clears both field errors, so a validation error
        // stays visible only until the next model emission.
        state?.run {
            // This runs on every emission, so the toolbar, menu tint, listeners and selector hint
            // are reapplied each time.
            initViews(title = title, color = color)

            // Remove any error messages.
            requireView().findViewById<TextInputLayout>(R.id.subscription_selection_container)
                .isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.subscription_action_container)
                .isErrorEnabled = false

            // Current action and selection.
            requireView().findViewById<TextInputEditText>(R.id.subscription_action_text)
                .setText(action.resolve(requireContext()))

            requireView().findViewById<TextInputEditText>(R.id.subscription_selection_text)
                .setText(selectedText.resolve(requireContext()))
        }
    }

    /**
     * Applies configuration to views.
     *
     * @param title The dynamic title for this screen.
     * @param color The accent color for this screen.
     */
    private fun initViews(title: TextUIModel, color: Int) {
        // Init action bar.
        initToolbar(title = title, color = color)

        // Init subscription selector label.
        requireView().findViewById<TextInputLayout>(R.id.subscription_selection_container).hint =
            title.resolve(requireContext())
    }

    /**
     * Initializes the toolbar.
     *
     * @param title The dynamic title for this screen.
     * @param color The color of toolbar icons.
     */
    private fun initToolbar(title: TextUIModel, color: Int) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.subscription_editor_toolbar)

        // Set confirm menu icon.
        toolbar.menu.findItem(R.id.menu_confirm)
            ?.apply { applyIconTint(color) }

        // Set toolbar content.
        toolbar.setOnMenuItemClickListener(::handleMenuItemClick)
        // Back navigation finishes the whole activity with no result set, rather than popping the
        // navigation stack.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        toolbar.setTitleTextColor(color)
        toolbar.title = title.resolve(requireContext())
    }

    /**
     * Handles updates from the view model.
     */
    private fun handle(updates: SingleEvent<SubscriptionEditorUIUpdate>?) {
        // Each event is consumed only once, so re-observing after a configuration change does not
        // relaunch the dropdown or finish the activity twice.
        updates?.contentIfNotHandled?.run {
            when (this) {
                is SubscriptionEditorUIUpdate.ShowDropdownScreen -> {
                    launchDropdownActivity(
                        subscriptionId = subscriptionId,
                        parentCollectionId = parentCollectionId,
                        condition = condition,
                        selectedIds = selectedIds,
                    )
                }
                is SubscriptionEditorUIUpdate.SubscriptionEditorSuccess -> {
                    closeActivityWithResult(result = result)
                }
                is SubscriptionEditorUIUpdate.ValidationError -> {
                    // Each field's error is set or cleared on its own, so a later save attempt
                    // removes the error from a field that is now filled.
                    if (actionMissing) {
                        requireView().findViewById<TextInputLayout>(R.id.subscription_action_container)
                            .apply {
                                isErrorEnabled = true
                                error = getString(R.string.general_input_field_required)
                            }
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.subscription_action_container)
                            .isErrorEnabled = false
                    }

                    if (subscriptionMissing) {
                        requireView().findViewById<TextInputLayout>(R.id.subscription_selection_container)
                            .apply {
                                isErrorEnabled = true
                                error = getString(R.string.general_input_field_required)
                            }
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.subscription_selection_container)
                            .isErrorEnabled = false
                    }

                    // Showing or hiding error text changes the field heights, so the container is
                    // asked to re-measure.
                    requireView().findViewById<ConstraintLayout>(R.id.content_container)
                        .requestLayout()
                }
            }
        }
    }

    /**
     * Launches the DropdownListActivity for a selected subscription.
     */
    private fun launchDropdownActivity(
        subscriptionId: String,
        parentCollectionId: String,
        condition: String?,
        selectedIds: Set<String>,
    ) {
        // The request code must match the check in onActivityResult, or the selection is dropped.
        // Several items can be picked from the paged list, and an empty choice is not allowed.
        DropdownListActivity.launchActivityForResult(
            parent = this,
            requestCode = REQUEST_CODE_DROPDOWN_LIST,
            collectionId = subscriptionId,
            parentCollectionId = parentCollectionId,
            condition = condition,
            selectedIds = selectedIds,
            allowMultiSelect = true,
            allowNoSelect = false,
            withPaging = true,
        )
    }

    /**
     * Closes this Activity and returns the data model back to the calling Activity.
     *
     * @param result The selection to return back.
     */
    private fun closeActivityWithResult(result: SubscriptionEditorResult) {
        // The result must be set before finish so the caller receives it under
        // "Jalrodex:SUBSCRIPTION_RESULT".
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().of("Jalrodex:SUBSCRIPTION_RESULT" to result),
        )
        requireActivity().finish()
    }
}
