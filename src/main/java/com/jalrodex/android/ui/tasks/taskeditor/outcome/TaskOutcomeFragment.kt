/*
 * Shows the completion form of a task and returns what the user fills in. The view model is
 * initialised in onCreate with the collection and task ids from the navigation arguments. It then
 * publishes three streams: a UI model whose form fields become data-bound rows, one-shot field
 * events that open list or date screens for a result, and a one-shot close event that carries the
 * completion. Results from those screens come back through onActivityResult and are routed to the
 * view model by request code. The toolbar's confirm item asks the view model to save.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.navArgs
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.fields.FieldCallbackAdapter
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskOutcomeUIModel
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskOutcomeUIUpdate
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import java.time.ZonedDateTime

/**
 * Request code for the list selection screen. onActivityResult uses it to send the returned
 * selection to the option field handler.
 */
private const val REQUEST_CODE_LIST = 9001

/**
 * Request code for the date-only picker. It must differ from REQUEST_CODE_LIST so the two results
 * can be told apart.
 */
private const val REQUEST_CODE_DATE_ONLY_PICKER = 9002

/**
 * Key under which the date picker returns its result. The picker intent receives it and
 * onActivityResult reads it back, so both sides depend on this one constant.
 */
private const val EXTRA_DATE_TIME_RESULT = "Jalrodex:DATE_TIME_RESULT"

/**
 * Data binding variable ids of the list_item_fields_* layouts: the field model and its callback.
 */
private const val BINDING_ITEM = 6
private const val BINDING_LISTENER = 7

/**
 * Completes a task: shows the completion form of the task's template and returns the filled-in
 * values (a TaskCompletion) with the task id to the caller, which completes the task.
 */
class TaskOutcomeFragment : BaseViewModelFragment<TaskOutcomeViewModel>(TaskOutcomeViewModel::class) {

    /**
     * Resolved lazily, so the first read happens in onCreate when the view model is initialised.
     */
    private val args by navArgs<TaskOutcomeFragmentArgs>()

    /**
     * Open fields (lists, dates) are changed on their own screens, which the view model opens.
     */
    private val fieldCallback = object : FieldCallbackAdapter() {
        override fun onOpenFieldClicked(field: FieldUIModel.Open) {
            viewModel.onOpenFieldClicked(field)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so the model is ready before
        // the view is created.
        viewModel.init(requireContext(), args.collectionId, args.taskId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_outcome, container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or a result without data is ignored, so the field keeps its earlier
        // value. An unknown request code matches no branch and has no effect.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_LIST ->
                data.getStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT)?.let {
                    viewModel.onOptionFieldOptionSelected(it)
                }
            // A cleared date comes back as null.
            REQUEST_CODE_DATE_ONLY_PICKER ->
                viewModel.onDateOnlyFieldSet(data.getSerializableExtra(EXTRA_DATE_TIME_RESULT) as? ZonedDateTime)
        }
    }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.task_outcome_toolbar).apply {
            // Back navigation finishes the activity without setting a result.
            setNavigationOnClickListener { requireActivity().finish() }
            inflateMenu(R.menu.menu_confirm)
            setOnMenuItemClickListener { item ->
                (item.itemId == R.id.menu_confirm).also { if (it) viewModel.onSaveClicked() }
            }
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.fieldsUIUpdates, ::handleFieldsUpdate)
        observe(viewModel.uiUpdate, ::handle)
    }

    /**
     * Tints the toolbar title and menu icons with the model's colour, then rebuilds the rows. A
     * model that is not Content leaves the container empty.
     */
    private fun render(uiModel: TaskOutcomeUIModel) {
        requireView().findViewById<Toolbar>(R.id.task_outcome_toolbar).apply {
            setTitleTextColor(uiModel.color)
            menu.applyIconTint(uiModel.color)
        }
        val container = requireView().findViewById<LinearLayout>(R.id.task_outcome_fields_container)
        // Each render replaces the rows; typed values live in the field models, not the views.
        container.removeAllViews()
        if (uiModel is TaskOutcomeUIModel.Content) {
            val inflater = LayoutInflater.from(requireContext())
            uiModel.formFields.forEach { field ->
                field.isEditing = true
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, field.layout, container, false)
                binding.setVariable(BINDING_ITEM, field)
                binding.setVariable(BINDING_LISTENER, fieldCallback)
                // Binds immediately so the row is already filled when it is added to the
                // container.
                binding.executePendingBindings()
                container.addView(binding.root)
            }
        }
    }

    private fun handleFieldsUpdate(update: SingleEvent<FieldsUIUpdate>?) {
        // Each event is consumed only once, so an event that is delivered again does not reopen a
        // screen.
        update?.getContentIfNotHandled()?.let {
            // A single-select list may be left with nothing selected, because allowNoSelect is the
            // inverse of allowMultiSelect. The date picker opens on the field's time or, if that
            // is null, on the current time.
            when (it) {
                is FieldsUIUpdate.ShowListScreen -> ListActivity.launchActivity(
                    this,
                    REQUEST_CODE_LIST,
                    it.title.resolve(requireContext()),
                    it.parentCollectionId,
                    items = it.options,
                    options = it.colors,
                    selectedIds = it.selectedIds,
                    allowMultiSelect = it.allowMultiSelect,
                    allowNoSelect = !it.allowMultiSelect
                )
                is FieldsUIUpdate.ShowDateOnlyPickerScreen -> startActivityForResult(
                    DateTimePickerActivity.getIntent(
                        requireContext(),
                        EXTRA_DATE_TIME_RESULT,
                        it.title.resolve(requireContext()),
                        it.parentCollectionId,
                        it.mode,
                        it.time ?: ZonedDateTime.now()
                    ),
                    REQUEST_CODE_DATE_ONLY_PICKER
                )
                // A completion form holds only list and date fields among the open ones.
                is FieldsUIUpdate.ShowDropdownListScreen,
                is FieldsUIUpdate.ShowDateTimePickerScreen,
                is FieldsUIUpdate.ShowTimezonePickerScreen,
                is FieldsUIUpdate.ShowObject -> Unit
            }
        }
    }

    private fun handle(update: SingleEvent<TaskOutcomeUIUpdate>?) {
        // Returns early for a null event, for an event already handled and for any event that is
        // not CloseWithResult.
        val closeWithResult = update?.getContentIfNotHandled() as? TaskOutcomeUIUpdate.CloseWithResult ?: return
        // The caller needs both the task id and the completion to complete the task.
        requireActivity().run {
            // The extras use TaskEditorActivity's keys, which is where the caller reads them back.
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(TaskEditorActivity.TASK_ID, closeWithResult.taskId)
                    .putExtra(TaskEditorActivity.TASK_OUTCOME_RESPONSE, closeWithResult.data)
            )
            // Finishing delivers the result set above to the caller.
            finish()
        }
    }
}
