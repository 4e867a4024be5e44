/*
 * A bottom sheet that offers a quick task or a template task for one collection. In onCreate it
 * asks its view model to load that collection, then it observes the model the view model emits.
 * Each model colors the header and wires the two options. A tap passes the chosen TaskType to the
 * callback and closes the sheet.
 */
package com.jalrodex.android.ui.tasks.taskdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.tasks.taskdialog.model.AddTaskUIModel
import com.jalrodex.android.utils.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Build through createFragment, which stores the collection id that onCreate reads from the
 * arguments and sets the callback. The fragment keeps a no-argument constructor so the system can
 * restore it; a restored sheet has lost its callback, so a choice then only dismisses it.
 */
class AddTaskBottomSheet : BottomSheetDialogFragment() {

    /**
     * Starts as a no-op, so a tap still works when no callback was set.
     */
    private var onTypeSelected: (TaskType) -> Unit = {}

    private val viewModel: AddTaskViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments hold no collection id, so the sheet can't run without a
        // collection.
        viewModel.init(
            requireContext(),
            requireArguments().getString(COLLECTION_ID)
                ?: throw NullPointerException("$COLLECTION_ID missing from Fragment arguments"),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.dialog_fragment_add_task_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes only once the view exists, because render reaches the views through view!!.
        initSubscriptions()
    }

    private fun initSubscriptions() {
        observe(viewModel.uiModel, ::render)
    }

    /**
     * Runs for every emitted model. It sets the color again and replaces the click listeners, so
     * repeated emissions don't stack listeners.
     */
    private fun initViews(@ColorInt color: Int) {
        view!!.findViewById<TextView>(R.id.add_task_header).setTextColor(color)
        view!!.findViewById<TextView>(R.id.quick_task).setOnClickListener {
            onActionClicked(TaskType.QUICK_TASK)
        }
        view!!.findViewById<TextView>(R.id.template_task).setOnClickListener {
            onActionClicked(TaskType.TASK)
        }
    }

    private fun onActionClicked(taskType: TaskType) {
        // The callback runs before dismiss, so the caller gets the choice while the sheet is still
        // attached.
        onTypeSelected(taskType)
        dismiss()
    }

    private fun render(uiModel: AddTaskUIModel) {
        when (uiModel) {
            is AddTaskUIModel -> initViews(uiModel.color)
        }
    }

    companion object {

        fun createFragment(
            collectionId: String,
            onActionSelected: (TaskType) -> Unit,
        ): AddTaskBottomSheet {
            return AddTaskBottomSheet().apply {
                onTypeSelected = onActionSelected
                arguments = bundleOf(
                    COLLECTION_ID to collectionId,
                )
            }
        }
    }
}

/**
 * The key createFragment writes the collection id under and onCreate reads it back from.
 */
private const val COLLECTION_ID = "Jalrodex:COLLECTION_ID"
