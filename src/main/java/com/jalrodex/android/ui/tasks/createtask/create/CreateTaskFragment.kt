/*
 * Screen for entering a new task: it reads its navigation arguments, hands them to the view model
 * once, then only forwards user actions and results to it and draws what comes back. Two streams
 * drive the screen. The model stream is redrawn in render. The one-shot update stream is acted on
 * in handle, which launches the date, assignee and dropdown pickers, toggles progress, shows field
 * errors or ends the activity. Each picker answers through onActivityResult, which passes the
 * chosen value back into the view model, so the view model stays the only holder of the task's
 * state.
 */
package com.jalrodex.android.ui.tasks.createtask.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.tasks.createtask.create.model.CreateTaskUIModel
import com.jalrodex.android.ui.tasks.createtask.create.model.CreateTaskUIUpdate
import com.jalrodex.android.ui.tasks.createtask.create.model.TaskTemplateUIModel
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TemplateAdapter
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.time.ZonedDateTime

/**
 * Each picker gets its own request code so onActivityResult can tell the results apart; codes must
 * stay distinct.
 */
private const val REQUEST_CODE_DATE_PICKER = 9005
private const val REQUEST_CODE_ASSIGN = 9006
private const val REQUEST_CODE_DROPDOWN_LIST = 9008
/**
 * These keys are given to the pickers when launching them and then read back from the result
 * extras, so both ends must use the same string.
 */
private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"
private const val ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN"

/**
 * Creates a quick task, or a task from a template, for the records chosen before. Saving closes
 * the activity with RESULT_OK so the caller refreshes its list.
 */
class CreateTaskFragment : BaseViewModelFragment<CreateTaskFragmentViewModel>(CreateTaskFragmentViewModel::class) {

    /**
     * Read from the fragment's arguments; CreateTaskFragmentArgs.fromBundle throws if a required
     * key is missing or null.
     */
    private val args by navArgs<CreateTaskFragmentArgs>()

    /**
     * Built on first use, in initViews, and handed the view model itself.
     */
    private val adapter by lazy { TemplateAdapter(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the view exists, so the model is set up from the arguments
        // before anything is drawn.
        viewModel.init(
            requireContext(),
            args.parentCollectionId,
            args.collectionId,
            args.selectedIds,
            args.selectedObjectText,
            args.taskType
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_task, container, false)

    override fun onPause() {
        super.onPause()
        // Keeps the typed texts in the model, so a later render does not lose them. Before the
        // model exists there is nothing to keep them in.
        if (viewModel.uiModel.value != null) {
            viewModel.saveInputs(subjectInput().text.toString(), detailsInput().text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are dropped. A cancelled date picker keeps the old date,
        // while an OK result without a date clears it.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            // A cleared date comes back as null.
            REQUEST_CODE_DATE_PICKER ->
                viewModel.onDateSelected(data.getSerializableExtra(DATE_PICKER_RESPONSE_KEY) as? ZonedDateTime)
            // If the assignee extra is missing, nothing changes.
            REQUEST_CODE_ASSIGN ->
                data.getParcelableExtra<Assignee>(ASSIGN_RESPONSE_KEY)?.let { viewModel.onAssigneeSelected(it) }
            // A selection with no items is ignored, so the current template stays.
            REQUEST_CODE_DROPDOWN_LIST ->
                data.getParcelableExtra<DropdownListSelectionResult>(DropdownListActivity.KEY_SELECTION_RESULT)
                    ?.takeIf { it.selection.isNotEmpty() }
                    ?.let { viewModel.onTaskTemplateSelected(it) }
        }
    }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.create_task_toolbar).apply {
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            inflateMenu(R.menu.menu_confirm)
            // Returns true only for the confirm item. Saving reads the texts straight from the
            // inputs, not from what onPause stored.
            setOnMenuItemClickListener { item ->
                (item.itemId == R.id.menu_confirm).also {
                    if (it) viewModel.onSaveClicked(subjectInput().text.toString(), detailsInput().text.toString())
                }
            }
        }
        // The object field is set once from the arguments; render never touches it.
        requireView().findViewById<TextInputEditText>(R.id.create_task_object_input).setText(args.selectedObjectText)
        // The overlays catch taps over the read-only date and assignee fields; the view model
        // answers with a picker event handled below.
        requireView().findViewById<View>(R.id.create_task_due_date_touch_overlay)
            .setOnClickListener { viewModel.onDateClicked() }
        requireView().findViewById<View>(R.id.create_task_assigned_touch_overlay)
            .setOnClickListener { viewModel.onAssignClicked() }
        requireView().findViewById<RecyclerView>(R.id.create_task_template_rv).adapter = adapter
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Every new model is redrawn in full; every update goes through handle.
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    private fun render(uiModel: CreateTaskUIModel) {
        requireView().findViewById<Toolbar>(R.id.create_task_toolbar).apply {
            // The title, its color and the menu icon tint all follow the model's color.
            title = uiModel.title.resolve(requireContext())
            setTitleTextColor(uiModel.color)
            menu.applyIconTint(uiModel.color)
        }
        // The inputs keep what the user typed unless the model brings a text of its own (a
        // template's subject and details).
        subjectInput().setTextIfGiven(uiModel.subjectText)
        detailsInput().setTextIfGiven(uiModel.detailsText)
        // Unlike subject and details, due date and assignee are always overwritten from the model.
        requireView().findViewById<TextInputEditText>(R.id.create_task_due_date_input)
            .setText(uiModel.dueDateText.resolve(requireContext()))
        requireView().findViewById<TextInputEditText>(R.id.create_task_assigned_input)
            .setText(uiModel.assignedText.resolve(requireContext()))

        val template = uiModel.template
        requireView().findViewById<TextView>(R.id.create_task_template_name).apply {
            // The name is visible only for the Template case. Any other case hides it, clears its
            // text and empties the template list.
            toggleVisibility(template is TaskTemplateUIModel.Template)
            text = (template as? TaskTemplateUIModel.Template)?.templateName?.resolve(requireContext())
        }
        adapter.submitList((template as? TaskTemplateUIModel.Template)?.templateItems ?: emptyList())
    }

    private fun handle(update: SingleEvent<CreateTaskUIUpdate>?) {
        // Only content returned by getContentIfNotHandled is acted on; a null update or null
        // content does nothing.
        update?.getContentIfNotHandled()?.let {
            when (it) {
                // Date-only picker for the current collection; its answer arrives under
                // DATE_PICKER_RESPONSE_KEY with REQUEST_CODE_DATE_PICKER.
                CreateTaskUIUpdate.ShowDatePicker -> startActivityForResult(
                    DateTimePickerActivity.getIntent(
                        requireContext(),
                        DATE_PICKER_RESPONSE_KEY,
                        getString(R.string.tasks_title_due_date),
                        viewModel.requireCollectionConfig().collectionId,
                        DateTimePickerMode.DATE_ONLY
                    ),
                    REQUEST_CODE_DATE_PICKER
                )
                is CreateTaskUIUpdate.ShowAssignPicker -> startActivityForResult(
                    AssignTaskActivity.getIntent(
                        requireContext(),
                        it.parentCollectionId,
                        it.taskObjCollectionName,
                        ASSIGN_RESPONSE_KEY
                    ),
                    REQUEST_CODE_ASSIGN
                )
                is CreateTaskUIUpdate.ShowDropdownScreen -> DropdownListActivity.launchActivityForResult(
                    this,
                    REQUEST_CODE_DROPDOWN_LIST,
                    it.collectionId,
                    it.parentCollectionId,
                    condition = it.condition,
                    selectedIds = emptySet(),
                    allowMultiSelect = false,
                    allowNoSelect = false,
                    withPaging = true
                )
                is CreateTaskUIUpdate.ShowProgress ->
                    requireView().findViewById<ProgressBar>(R.id.create_task_progress).toggleVisibility(it.isLoading)
                is CreateTaskUIUpdate.ShowValidationError -> {
                    // An Empty message clears the field's error; any other message is shown under
                    // the field.
                    requireView().findViewById<TextInputLayout>(R.id.create_task_subject_layout).error =
                        it.subjectError.toError()
                    requireView().findViewById<TextInputLayout>(R.id.create_task_due_date_layout).error =
                        it.dueDateError.toError()
                }
                // RESULT_OK is set before finishing so the caller receives it.
                CreateTaskUIUpdate.FinishActivity -> requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Empty model text leaves the field alone. For example, a model with no subject keeps "Pump
     * check" typed by the user. Text equal to the field's content is also skipped, so the field is
     * not reset when nothing changed.
     */
    private fun TextInputEditText.setTextIfGiven(model: TextUIModel) {
        val text = model.resolve(requireContext())
        if (text.isNotEmpty() && text != this.text?.toString()) {
            setText(text)
        }
    }

    /**
     * Maps Empty to null, which removes the layout's error, and anything else to its resolved
     * text.
     */
    private fun TextUIModel.toError(): CharSequence? =
        if (this is TextUIModel.Empty) null else resolve(requireContext())

    /**
     * Views are looked up on each call, not cached, so these need a created view.
     */
    private fun subjectInput() = requireView().findViewById<TextInputEditText>(R.id.create_task_subject_input)

    private fun detailsInput() = requireView().findViewById<TextInputEditText>(R.id.create_task_details_input)
}
