/*
 * Drives the first create-task screen, where the user picks a collection and then records from it
 * before going on. Clicks and picker results go to NewTaskViewModel. It answers through uiModel,
 * whose colour tints the toolbar, and through uiUpdates. Those are one-shot events that open a
 * picker, fill or clear the two text fields, set field errors, enable the collection picker, or
 * navigate on with the chosen ids. The request codes match each activity result to the picker that
 * produced it.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.tasks.createtask.newtask.model.NewTaskUIModel
import com.jalrodex.android.ui.tasks.createtask.newtask.model.NewTaskUIUpdate
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe

/**
 * onActivityResult uses this request code to pass the first id returned by ListActivity to
 * onCollectionSelected.
 */
private const val REQUEST_CODE_COLLECTIONS_LIST = 9020

/**
 * This request code routes the DropdownListActivity result, as one parcelable, to
 * onObjectsSelected.
 */
private const val REQUEST_CODE_OBJECT_LIST = 9021

/**
 * Start of the create-task flow when no records were chosen yet: the user picks the record type
 * and the related records, then confirms to go on to the create screen.
 */
class NewTaskFragment : BaseViewModelFragment<NewTaskViewModel>(NewTaskViewModel::class) {

    private val args by navArgs<NewTaskFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is given the navigation arguments in onCreate, which runs once per
        // fragment instance rather than each time the view is rebuilt.
        viewModel.init(requireContext(), args.parentCollectionId, args.taskType)
    }

    /**
     * attachToRoot is false because the fragment system adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_task, container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data leave the screen as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // Request codes other than these two are ignored.
        when (requestCode) {
            REQUEST_CODE_COLLECTIONS_LIST ->
                data.getStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT)?.firstOrNull()?.let {
                    viewModel.onCollectionSelected(it)
                }
            REQUEST_CODE_OBJECT_LIST ->
                data.getParcelableExtra<DropdownListSelectionResult>(DropdownListActivity.KEY_SELECTION_RESULT)?.let {
                    viewModel.onObjectsSelected(it)
                }
        }
    }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.new_task_toolbar).apply {
            // The navigation icon finishes the whole hosting activity, not only this fragment.
            setNavigationOnClickListener { requireActivity().finish() }
            inflateMenu(R.menu.menu_confirm)
            setOnMenuItemClickListener { item ->
                (item.itemId == R.id.menu_confirm).also { if (it) viewModel.onConfirmActionClicked() }
            }
        }
        requireView().findViewById<View>(R.id.new_task_collection_touch_overlay).apply {
            // Stays off until the collections have loaded (EnableCollectionPicker).
            isEnabled = false
            setOnClickListener { viewModel.onCollectionPickerClicked() }
        }
        // Unlike the collection overlay, this one is never disabled here, so the view model
        // receives every tap.
        requireView().findViewById<View>(R.id.new_task_objects_touch_overlay)
            .setOnClickListener { viewModel.onObjectPickerClicked() }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    private fun render(uiModel: NewTaskUIModel) {
        requireView().findViewById<Toolbar>(R.id.new_task_toolbar).apply {
            setTitleTextColor(uiModel.color)
            menu.applyIconTint(uiModel.color)
        }
    }

    /**
     * A null update, or a null result from getContentIfNotHandled, ends here without any action.
     */
    private fun handle(update: SingleEvent<NewTaskUIUpdate>?) {
        update?.getContentIfNotHandled()?.let {
            when (it) {
                is NewTaskUIUpdate.ShowCollections -> ListActivity.launchActivity(
                    this,
                    REQUEST_CODE_COLLECTIONS_LIST,
                    it.title.resolve(requireContext()),
                    it.parentCollectionId,
                    items = it.collections
                )
                is NewTaskUIUpdate.ShowObjectList -> DropdownListActivity.launchActivityForResult(
                    this,
                    REQUEST_CODE_OBJECT_LIST,
                    it.collectionId,
                    it.parentCollectionId,
                    selectedIds = it.selectedIds,
                    allowMultiSelect = true,
                    allowNoSelect = false,
                    withPaging = true
                )
                is NewTaskUIUpdate.UpdateSelectedCollection -> {
                    // Choosing a collection also sets the record field's hint and removes any
                    // earlier collection error.
                    collectionInput().setText(it.collectionName.resolve(requireContext()))
                    objectsLayout().hint = it.objectHint.resolve(requireContext())
                    collectionLayout().error = null
                    // The records picked so far belong to the previous collection.
                    if (it.clearObjects) {
                        objectsInput().text = null
                    }
                }
                is NewTaskUIUpdate.UpdateSelectedObjects -> {
                    objectsInput().setText(it.objectNames.resolve(requireContext()))
                    // A new record selection removes the record field's error but leaves the
                    // collection error as it is.
                    objectsLayout().error = null
                }
                is NewTaskUIUpdate.ShowValidationError -> {
                    // Both errors are set together. For example, an Empty collectionError paired
                    // with a non-empty objectError clears the first field's error and shows text
                    // under the second.
                    collectionLayout().error = it.collectionError.toError()
                    objectsLayout().error = it.objectError.toError()
                }
                // Nothing in this fragment disables the overlay again once this event has enabled
                // it.
                NewTaskUIUpdate.EnableCollectionPicker ->
                    requireView().findViewById<View>(R.id.new_task_collection_touch_overlay).isEnabled = true
                // The update carries neither the task type nor the names shown, so both come from
                // this screen.
                is NewTaskUIUpdate.ShowCreateTask -> findNavController().navigate(
                    NewTaskFragmentDirections.actionNewTaskToCreateTask(
                        it.collectionId,
                        it.parentCollectionId,
                        args.taskType,
                        it.objectIds.toTypedArray(),
                        objectsInput().text?.toString().orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Empty maps to null, which removes the layout's error. Any other text is resolved with the
     * fragment's context.
     */
    private fun TextUIModel.toError(): CharSequence? =
        if (this is TextUIModel.Empty) null else resolve(requireContext())

    /**
     * Each helper looks the view up again through requireView, so calling one while no view exists
     * throws.
     */
    private fun collectionLayout() = requireView().findViewById<TextInputLayout>(R.id.new_task_collection_layout)

    private fun collectionInput() = requireView().findViewById<TextInputEditText>(R.id.new_task_collection_input)

    private fun objectsLayout() = requireView().findViewById<TextInputLayout>(R.id.new_task_objects_layout)

    private fun objectsInput() = requireView().findViewById<TextInputEditText>(R.id.new_task_objects_input)
}
