/*
 * Shows one collection field for editing, on a screen with a confirm menu item, and sends the edit
 * back to ChangeFieldViewModel. The view model drives the screen through two streams.
 * changeFieldUIState rebuilds the field view and the toolbar title. fieldUIUpdates asks for a
 * dropdown, list or date/time picker activity, each launched under its own request code.
 * onActivityResult maps each code back to the matching view model setter. Confirming, or pressing
 * the keyboard action key, clears focus and submits the object ids and optional group id taken
 * from the fragment arguments.
 */
package com.jalrodex.android.ui.home.changefield

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.fields.FieldCallbackAdapter
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIModel
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.focusAndShowKeyboard
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import java.time.ZonedDateTime

/**
 * The viewModel instance comes from the base class for ChangeFieldViewModel::class. render casts
 * the host activity to ChangeFieldActivity, so this fragment must be hosted there.
 */
class ChangeFieldFragment :
    BaseSharedViewModelFragment<ChangeFieldViewModel>(ChangeFieldViewModel::class) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu, so
        // the confirm item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_field, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Each branch acts only on RESULT_OK, so a cancelled picker leaves the field as it was. The
     * date branches use as?, so a missing or mistyped extra reaches the view model as null. The
     * dropdown and list branches use !!, so a missing intent or extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_DATE_TIME_PICKER -> if (resultCode == Activity.RESULT_OK) {
                val dateTime =
                    data?.getSerializableExtra("Jalrodex:DATE_TIME_RESULT") as? ZonedDateTime
                viewModel.onDateTimeFieldSet(dateTime)
            }
            REQUEST_CODE_DATE_ONLY_PICKER -> if (resultCode == Activity.RESULT_OK) {
                val dateTime =
                    data?.getSerializableExtra("Jalrodex:DATE_TIME_RESULT") as? ZonedDateTime
                viewModel.onDateOnlyFieldSet(dateTime)
            }
            REQUEST_CODE_TIMEZONE_PICKER -> if (resultCode == Activity.RESULT_OK) {
                // The timezone picker answers under the same key and type as the date pickers, a
                // full ZonedDateTime. The view model receives that whole value.
                val timezone = data?.getSerializableExtra("Jalrodex:DATE_TIME_RESULT") as? ZonedDateTime
                viewModel.onTimezoneFieldSet(timezone)
            }
            REQUEST_CODE_DROPDOWN_LIST -> if (resultCode == Activity.RESULT_OK) {
                val selectionResult =
                    data!!.getParcelableExtra<DropdownListSelectionResult>("Jalrodex:KEY_SELECTION_RESULT")!!
                viewModel.onCollectionFieldItemsSelected(selectionResult)
            }
            REQUEST_CODE_LIST -> if (resultCode == Activity.RESULT_OK) {
                val selectedIds = data!!.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")!!
                viewModel.onListFieldItemsSelected(selectedIds)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_confirm, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_confirm)
        // The confirm icon takes its tint from the collection's color each time the menu is
        // prepared. Before the collection config has loaded there is no color yet; the activity
        // sets its action bar again on the first state, which prepares the menu anew.
        viewModel.changeFieldUIState.value ?: return
        item.applyIconTint(viewModel.requireCollectionConfig().color)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the confirm tap as handled; any other item goes to the default
        // handling.
        return if (item.itemId == R.id.menu_confirm) {
            onSubmit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        // A new state replaces the field view completely; see renderField.
        observe(viewModel.changeFieldUIState) { render(it) }
        // Updates arrive wrapped in SingleEvent. The handler acts only when contentIfNotHandled is
        // non-null.
        observe(viewModel.fieldUIUpdates) { handleFieldUIUpdates(it) }
    }

    override fun initViews() {
        // The overlay takes taps on the field header and sends the user to the field list to pick
        // another field.
        requireView().findViewById<View>(R.id.change_fields_touch_overlay).setOnClickListener {
            navigateToFieldList()
        }
    }

    private fun navigateToFieldList() {
        clearFocus()

        // Navigation cannot proceed without a collection id. A missing argument throws with a
        // message instead of passing null to the direction.
        val collectionId = requireArguments().getString("Jalrodex:COLLECTION_ID")
            ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Fragment arguments")
        val direction =
            ChangeFieldFragmentDirections.actionChangeFieldToFieldList(collectionId)
        findNavController().navigate(direction)
    }

    private fun handleFieldUIUpdates(update: SingleEvent<FieldsUIUpdate?>?) {
        update?.contentIfNotHandled?.let { contentIfNotHandled ->
            when (contentIfNotHandled) {
                is FieldsUIUpdate.ShowDropdownListScreen -> {
                    // Create is hidden and paging is on. The selection returns through
                    // REQUEST_CODE_DROPDOWN_LIST.
                    DropdownListActivity.launchActivityForResult(
                        parent = this,
                        requestCode = REQUEST_CODE_DROPDOWN_LIST,
                        collectionId = contentIfNotHandled.subscriptionId,
                        parentCollectionId = contentIfNotHandled.parentCollectionId,
                        condition = contentIfNotHandled.condition,
                        selectedIds = contentIfNotHandled.selectedIds,
                        allowMultiSelect = contentIfNotHandled.allowMultiSelect,
                        allowNoSelect = contentIfNotHandled.allowNoSelect,
                        showCreate = false,
                        withPaging = true
                    )
                }
                is FieldsUIUpdate.ShowListScreen -> {
                    // allowNoSelect is the inverse of allowMultiSelect. A multi-select list gets
                    // false, and a single-select list gets true and may be left empty.
                    ListActivity.launchActivity(
                        this,
                        REQUEST_CODE_LIST,
                        contentIfNotHandled.title.resolve(requireContext()),
                        contentIfNotHandled.parentCollectionId,
                        items = contentIfNotHandled.options,
                        options = contentIfNotHandled.colors,
                        selectedIds = contentIfNotHandled.selectedIds,
                        allowMultiSelect = contentIfNotHandled.allowMultiSelect,
                        allowNoSelect = !contentIfNotHandled.allowMultiSelect
                    )
                }
                is FieldsUIUpdate.ShowDateTimePickerScreen -> {
                    val context = requireContext()
                    // When the event carries no time, the picker opens at the current moment.
                    val intent = DateTimePickerActivity.getIntent(
                        context = context,
                        responseKey = "Jalrodex:DATE_TIME_RESULT",
                        title = contentIfNotHandled.title.resolve(context),
                        collectionId = contentIfNotHandled.parentCollectionId,
                        pickerMode = contentIfNotHandled.mode,
                        extraTime = contentIfNotHandled.time ?: ZonedDateTime.now()
                    )
                    // The three picker branches build the same intent and result key. Only the
                    // request code differs, and onActivityResult uses it to choose which setter
                    // gets the value.
                    startActivityForResult(intent, REQUEST_CODE_DATE_TIME_PICKER)
                }
                is FieldsUIUpdate.ShowDateOnlyPickerScreen -> {
                    val context = requireContext()
                    val intent = DateTimePickerActivity.getIntent(
                        context = context,
                        responseKey = "Jalrodex:DATE_TIME_RESULT",
                        title = contentIfNotHandled.title.resolve(context),
                        collectionId = contentIfNotHandled.parentCollectionId,
                        pickerMode = contentIfNotHandled.mode,
                        extraTime = contentIfNotHandled.time ?: ZonedDateTime.now()
                    )
                    startActivityForResult(intent, REQUEST_CODE_DATE_ONLY_PICKER)
                }
                is FieldsUIUpdate.ShowTimezonePickerScreen -> {
                    val context = requireContext()
                    val intent = DateTimePickerActivity.getIntent(
                        context = context,
                        responseKey = "Jalrodex:DATE_TIME_RESULT",
                        title = contentIfNotHandled.title.resolve(context),
                        collectionId = contentIfNotHandled.parentCollectionId,
                        pickerMode = contentIfNotHandled.mode,
                        extraTime = contentIfNotHandled.time ?: ZonedDateTime.now()
                    )
                    startActivityForResult(intent, REQUEST_CODE_TIMEZONE_PICKER)
                }
                is FieldsUIUpdate.ShowObject -> {
                }
            }
        }
    }

    /**
     * A null state is ignored. InPlace and Open fields both rebuild the field view and write the
     * field title into field_text. Any other model leaves the screen unchanged apart from the
     * toolbar title.
     */
    private fun render(uiModel: ChangeFieldUIModel?) {
        if (uiModel == null) {
            return
        }
        (activity as ChangeFieldActivity).setToolbarText(uiModel.title)

        when (val fieldModel = uiModel.uiModel) {
            is FieldUIModel.InPlace -> {
                renderField(fieldModel)

                requireView().findViewById<TextInputEditText>(R.id.field_text)
                    .setText(fieldModel.title.resolve(requireContext()))
            }
            is FieldUIModel.Open -> {
                renderField(fieldModel)

                requireView().findViewById<TextInputEditText>(R.id.field_text)
                    .setText(fieldModel.title.resolve(requireContext()))
            }
            else -> Unit
        }
    }

    private fun renderField(fieldModel: FieldUIModel) {
        val container = requireView().findViewById<FrameLayout>(R.id.field_container)
        // Clearing the container first means each state replaces the previous field view instead
        // of stacking under it.
        container.removeAllViews()
        // The flag is set on the model before toView runs, so it is in place when the view is
        // built.
        fieldModel.isEditing = true

        val view = fieldModel.toView(
            context = requireContext(),
            onActionKeyPressed = { onSubmit() },
            fieldCallback = object : FieldCallbackAdapter() {
                // Tapping an Open field goes to the view model, which answers through
                // fieldUIUpdates with a picker request handled in handleFieldUIUpdates.
                override fun onOpenFieldClicked(field: FieldUIModel.Open) {
                    viewModel.onOpenFieldClicked(field)
                }
            }
        )
        container.addView(view)

        // Only in-place fields have an editor here. It takes focus and raises the keyboard so
        // typing can start at once.
        if (fieldModel is FieldUIModel.InPlace) {
            val editText = view.findViewById<EditText>(R.id.value_et)
            editText.focusAndShowKeyboard()
        }
    }

    private fun onSubmit() {
        clearFocus()
        // A missing object id list is submitted as an empty list.
        val objectIds = requireArguments().getStringArrayList("Jalrodex:OBJECT_IDS")?.toList() ?: emptyList()
        // getInt returns 0 for an absent key, so containsKey separates "no group" (null) from a
        // real group 0.
        val groupId = if (requireArguments().containsKey("Jalrodex:GROUP_ID"))
            requireArguments().getInt("Jalrodex:GROUP_ID")
        else
            null
        viewModel.onSubmit(objectIds, groupId)
    }

    private fun clearFocus() {
        // Focus moves to the outer container so the field editor loses focus before the keyboard
        // is hidden. This runs before navigating and before submitting.
        requireView().findViewById<LinearLayout>(R.id.container).requestFocus()
        requireActivity().hideKeyboard()
    }
}

/**
 * Each code is distinct and selects exactly one branch in onActivityResult.
 */
private const val REQUEST_CODE_DATE_TIME_PICKER = 9001
private const val REQUEST_CODE_DATE_ONLY_PICKER = 9002
private const val REQUEST_CODE_TIMEZONE_PICKER = 9003
private const val REQUEST_CODE_DROPDOWN_LIST = 9004
private const val REQUEST_CODE_LIST = 9005

/**
 * These keys hold the same strings that the argument reads above use as literals.
 */
const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
const val EXTRA_GROUP_ID = "Jalrodex:GROUP_ID"
const val EXTRA_OBJECT_IDS = "Jalrodex:OBJECT_IDS"
/**
 * It holds the same key used as a literal for the picker responseKey and for reading picker
 * results.
 */
private const val EXTRA_DATE_TIME_RESULT = "Jalrodex:DATE_TIME_RESULT"
