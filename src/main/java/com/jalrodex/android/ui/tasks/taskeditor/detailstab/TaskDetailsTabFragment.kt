/*
 * Shows one task's details in a toolbar, text fields and a template list, and passes user actions
 * to TaskDetailsTabViewModel. Arguments set by create supply the task and parent collection ids
 * that onCreate hands to the view model. Each TaskEditorUIModel redraws the whole screen in
 * render, while one-off updates in handle close the activity, set single fields or start the date
 * and assign pickers. The pickers' results return through onActivityResult to the view model. Text
 * watchers on subject and details report edits, except for text that render writes itself.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import com.jalrodex.android.ui.tasks.createtask.create.model.TaskTemplateUIModel
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskDetailsTabUIUpdates
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskEditorUIModel
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setStrikeThru
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.time.ZonedDateTime

/**
 * Keys share the "Jalrodex:" prefix.
 */
private const val EXTRA_TASK_ID = "Jalrodex:TASK_ID"
/**
 * Read by the parentCollectionId getter, which feeds both the view model and the assign screen.
 */
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"
/**
 * The request codes tell the two picker results apart in onActivityResult; each response key is
 * given to its picker and read back from the result under the same name.
 */
private const val REQUEST_CODE_DATE_PICKER = 9005
private const val REQUEST_CODE_ASSIGN = 9006
private const val ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN"

/**
 * The Details tab of the task editor: shows the task and, from the Edit item, lets the user change
 * its subject, details, due date and assignee, or cancel or reopen it. Back while editing goes to
 * the view model, which may ask before dropping the changes.
 */
class TaskDetailsTabFragment : BaseViewModelFragment<TaskDetailsTabViewModel>(TaskDetailsTabViewModel::class),
        FragmentHandler {

    /**
     * Sets the arguments that onCreate and parentCollectionId read; both throw
     * NullPointerException when their id is missing.
     */
    companion object {
        fun create(taskId: String, parentCollectionId: String) =
            TaskDetailsTabFragment().apply {
                arguments = bundleOf(
                    EXTRA_TASK_ID to taskId,
                    EXTRA_PARENT_COLLECTION_ID to parentCollectionId
                )
            }
    }

    /**
     * Lazy, so it is built on first use in initViews, with the view model passed in.
     */
    private val adapter by lazy { TemplateAdapter(viewModel) }

    /**
     * Set while render writes the inputs, so their watchers do not report those texts as edits.
     */
    private var isRendering = false

    /**
     * Read again from the arguments on every access rather than cached.
     */
    private val parentCollectionId: String
        get() = requireArguments().getString(EXTRA_PARENT_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_PARENT_COLLECTION_ID missing from Fragment arguments")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskId = requireArguments().getString(EXTRA_TASK_ID)
            ?: throw NullPointerException("$EXTRA_TASK_ID missing from Fragment arguments")
        // Hands the view model the context and both argument ids.
        viewModel.init(requireContext(), parentCollectionId, taskId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_details_tab, container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no intent, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            // A cleared date comes back as null.
            REQUEST_CODE_DATE_PICKER ->
                viewModel.onDateChanged(data.getSerializableExtra(DATE_PICKER_RESPONSE_KEY) as? ZonedDateTime)
            // A result without an Assignee extra is dropped, leaving the current assignee
            // unchanged.
            REQUEST_CODE_ASSIGN ->
                data.getParcelableExtra<Assignee>(ASSIGN_RESPONSE_KEY)?.let { viewModel.onAssigneeChanged(it) }
        }
    }

    /**
     * The view model's Boolean is returned unchanged to the host.
     */
    override fun onBackPressed(): Boolean = viewModel.onBackPressed()

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.task_details_toolbar).apply {
            // Goes through the activity, so editing is left the same way as with the Back key.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            // Unknown items fall through to false in onMenuItemClicked.
            setOnMenuItemClickListener(::onMenuItemClicked)
        }
        // Every change sends the whole current text; the isRendering check drops the writes that
        // render makes.
        subjectInput().doAfterTextChanged { if (!isRendering) viewModel.onSubjectChanged(it.toString()) }
        detailsInput().doAfterTextChanged { if (!isRendering) viewModel.onDetailsChanged(it.toString()) }
        // The overlays above the due date and assignee fields take the taps; the view model may
        // answer with a ShowDatePicker or ShowAssignScreen update handled in handle.
        requireView().findViewById<View>(R.id.task_details_due_date_touch_overlay)
            .setOnClickListener { viewModel.onDateClicked() }
        requireView().findViewById<View>(R.id.task_details_assigned_touch_overlay)
            .setOnClickListener { viewModel.onAssignClicked() }
        // Template items are supplied later by render through submitList.
        requireView().findViewById<RecyclerView>(R.id.task_details_template_rv).adapter = adapter
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // State and one-off events arrive on separate streams: uiModel redraws everything, while
        // uiUpdates carries SingleEvent wrappers.
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    /**
     * Returns true only for the four known ids, each forwarded to the matching view model action.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit -> viewModel.onEditClicked()
            R.id.menu_save -> viewModel.onSaveClicked()
            R.id.menu_tasks_cancel -> viewModel.onCancelClicked()
            R.id.menu_tasks_reopen -> viewModel.onReopenClicked()
            else -> return false
        }
        return true
    }

    private fun render(uiModel: TaskEditorUIModel) {
        // Raised for the whole method, since renderField calls setText on the subject and details
        // inputs, whose watchers would otherwise echo the text back as user edits.
        isRendering = true
        requireView().findViewById<Toolbar>(R.id.task_details_toolbar).apply {
            title = uiModel.menu.title.resolve(requireContext())
            setTitleTextColor(uiModel.collectionColor)
            // inflateMenu adds to the current menu, so clearing first keeps items from an earlier
            // render from piling up when the menu resource changes between editing, open and
            // closed.
            menu.clear()
            inflateMenu(uiModel.menu.resId)
            // The safe call skips menus without a cancel item; where one exists, it shows only
            // when canCancel is true.
            menu.findItem(R.id.menu_tasks_cancel)?.isVisible = uiModel.menu.canCancel
            // Cancel and reopen are text items without an icon to tint.
            menu.forEach { if (it.icon != null) it.applyIconTint(uiModel.collectionColor) }
        }

        // The object field is always passed false, so it is never enabled here.
        renderField(R.id.task_details_object_layout, R.id.task_details_object_input, uiModel.selectedObjectText,
            false, uiModel.isSelectedObjectStrikeThrough)
        requireView().findViewById<TextInputLayout>(R.id.task_details_object_layout).hint =
            uiModel.selectedObjectHint.resolve(requireContext())
        renderField(R.id.task_details_subject_layout, R.id.task_details_subject_input, uiModel.subject,
            uiModel.isSubjectEnabled, uiModel.isSubjectStrikeThrough)
        renderField(R.id.task_details_due_date_layout, R.id.task_details_due_date_input, uiModel.dueDate,
            uiModel.isDueDateEnabled, uiModel.isDueDateStrikeThrough)
        renderField(R.id.task_details_assigned_layout, R.id.task_details_assigned_input, uiModel.assignedTo,
            uiModel.isAssignedToEnabled, uiModel.isAssignedToStrikeThrough)
        renderField(R.id.task_details_details_layout, R.id.task_details_details_input, uiModel.details,
            uiModel.isDetailsEnabled, uiModel.isDetailsStrikeThrough)
        // The date and assignee open their pickers only while they can be changed.
        requireView().findViewById<View>(R.id.task_details_due_date_touch_overlay).isEnabled = uiModel.isDueDateEnabled
        requireView().findViewById<View>(R.id.task_details_assigned_touch_overlay).isEnabled = uiModel.isAssignedToEnabled
        // A custom end icon appears only when the model supplies a drawable resource; otherwise
        // the end icon is removed, so a caret from an earlier render does not stay.
        requireView().findViewById<TextInputLayout>(R.id.task_details_assigned_layout).apply {
            val drawable = uiModel.assignedToEndDrawable
            if (drawable != null) {
                endIconMode = TextInputLayout.END_ICON_CUSTOM
                endIconDrawable = ContextCompat.getDrawable(requireContext(), drawable)
            } else {
                endIconMode = TextInputLayout.END_ICON_NONE
            }
        }

        // Any template model other than Template, including null, hides the name and empties the
        // list.
        val template = uiModel.template as? TaskTemplateUIModel.Template
        requireView().findViewById<TextView>(R.id.task_details_template_name).apply {
            toggleVisibility(template != null)
            text = template?.templateName?.resolve(requireContext())
        }
        adapter.submitList(template?.templateItems ?: emptyList())
        // Reset only after every field is written.
        isRendering = false
    }

    /**
     * Sets the layout's enabled state, then the resolved text and the strike-through on its input.
     */
    private fun renderField(layoutId: Int, inputId: Int, text: TextUIModel, isEnabled: Boolean, isStrikeThrough: Boolean) {
        requireView().findViewById<TextInputLayout>(layoutId).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(inputId).apply {
            setText(text.resolve(requireContext()))
            setStrikeThru(isStrikeThrough)
        }
    }

    private fun handle(update: SingleEvent<TaskDetailsTabUIUpdates>?) {
        // Acts only when getContentIfNotHandled yields content, so an event already consumed is
        // skipped.
        update?.getContentIfNotHandled()?.let {
            // UpdateDate and UpdateAssignee write one input directly without raising isRendering;
            // neither input has a text watcher, so no view model callback fires.
            when (it) {
                is TaskDetailsTabUIUpdates.CloseScreen.WithAction -> requireActivity().run {
                    // The action goes back under TaskEditorActivity.TASK_EDITOR_RESPONSE with
                    // RESULT_OK before the activity finishes; WithoutAction finishes with no
                    // result set.
                    setResult(Activity.RESULT_OK, Intent().putExtra(TaskEditorActivity.TASK_EDITOR_RESPONSE, it.action))
                    finish()
                }
                TaskDetailsTabUIUpdates.CloseScreen.WithoutAction -> requireActivity().finish()
                // Starts the date picker in date-only mode with the collection id from the view
                // model's config; its result returns to onActivityResult under
                // REQUEST_CODE_DATE_PICKER, and the assign screen below works the same way with
                // REQUEST_CODE_ASSIGN.
                TaskDetailsTabUIUpdates.ShowDatePicker -> startActivityForResult(
                    DateTimePickerActivity.getIntent(
                        requireContext(),
                        DATE_PICKER_RESPONSE_KEY,
                        getString(R.string.tasks_title_due_date),
                        viewModel.requireCollectionConfig().collectionId,
                        DateTimePickerMode.DATE_ONLY
                    ),
                    REQUEST_CODE_DATE_PICKER
                )
                is TaskDetailsTabUIUpdates.UpdateDate ->
                    requireView().findViewById<TextInputEditText>(R.id.task_details_due_date_input)
                        .setText(it.date.resolve(requireContext()))
                is TaskDetailsTabUIUpdates.UpdateAssignee ->
                    requireView().findViewById<TextInputEditText>(R.id.task_details_assigned_input)
                        .setText(it.assignee.resolve(requireContext()))
                is TaskDetailsTabUIUpdates.ShowAssignScreen -> startActivityForResult(
                    AssignTaskActivity.getIntent(
                        requireContext(),
                        parentCollectionId,
                        it.taskObjCollectionName,
                        ASSIGN_RESPONSE_KEY
                    ),
                    REQUEST_CODE_ASSIGN
                )
            }
        }
    }

    /**
     * Looked up on each call, so these need the view to exist.
     */
    private fun subjectInput() = requireView().findViewById<TextInputEditText>(R.id.task_details_subject_input)

    private fun detailsInput() = requireView().findViewById<TextInputEditText>(R.id.task_details_details_input)
}
