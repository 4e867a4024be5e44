/*
 * Runs a call-logging form backed by a shared viewModel. onCreate passes the navigation arguments
 * to viewModel.init, and initSubscriptions then observes two streams. The uiModel stream repaints
 * the toolbar, the input colors and the direction field, or finishes the activity once the log
 * succeeds. The uiUpdate stream delivers one-shot validation errors that are shown under each
 * field. Typing clears a field's error, tapping the direction overlay opens a direction list, and
 * the confirm action reads both text fields and hands them to viewModel.onSaveCallLog.
 */
package com.jalrodex.android.ui.home.calllogger

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.calllogger.model.CallLoggerUIModel
import com.jalrodex.android.ui.home.calllogger.model.CallLoggerUIUpdate
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.clearError
import com.jalrodex.android.utils.getFocusedColorStates
import com.jalrodex.android.utils.observe

import kotlin.NoWhenBranchMatchedException

/**
 * Form for logging a call: subject, direction and details, confirmed from the toolbar. State comes
 * from the activity-scoped viewModel.
 */
class CallLoggerFragment : BaseSharedViewModelFragment<CallLoggerViewModel>(CallLoggerViewModel::class) {

    /**
     * Built lazily from the fragment's arguments through CallLoggerFragmentArgs.fromBundle, so the
     * first access throws if collectionId or objectId is missing or null.
     */
    private val args: CallLoggerFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options-menu callbacks below would not be invoked; the toolbar set up
        // in initToolbar also sends its clicks into onOptionsItemSelected.
        setHasOptionsMenu(true)
        // args.callDirection is -1 when the caller passed no direction.
        viewModel.init(requireContext(), args.collectionId, args.objectId, args.callDirection)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_call_logger, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_confirm, menu)
    }

    /**
     * Only the confirm item is handled here, and it returns true to consume the event; every other
     * item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_confirm -> {
                saveInput()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun initViews() {
        // Clicks on this view open the direction list; the direction text itself is written only
        // by setDirection.
        requireView().findViewById<View>(R.id.call_logger_direction_touch_overlay).setOnClickListener {
            navigateToDirectionList()
        }

        requireView().findViewById<TextInputEditText>(R.id.call_logger_subject_input).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // nothing
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // nothing
                }

                // Any edit clears the subject error set in handle, so a stale validation message
                // disappears as soon as the user types.
                override fun afterTextChanged(p0: Editable?) {
                    requireView().findViewById<TextInputLayout>(R.id.call_logger_subject_input_layout).clearError()
                }
            }
        )
        requireView().findViewById<TextInputEditText>(R.id.call_logger_details_input).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // nothing
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // nothing
                }

                // Same clearing rule as for the subject, applied to the details field.
                override fun afterTextChanged(p0: Editable?) {
                    requireView().findViewById<TextInputLayout>(R.id.call_logger_details_input_layout).clearError()
                }
            }
        )
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // uiModel carries lasting screen state, while uiUpdate wraps one-shot events in
        // SingleEvent.
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    private fun handle(uiUpdates: SingleEvent<CallLoggerUIUpdate>?) {
        // Stops here when the wrapper is null or contentIfNotHandled gives null, which is how an
        // event that was already consumed is skipped.
        val uiUpdate = uiUpdates?.contentIfNotHandled ?: return
        when (uiUpdate) {
            is CallLoggerUIUpdate.ValidationError -> {
                requireView().findViewById<TextInputLayout>(R.id.call_logger_subject_input_layout).apply {
                    // TextUIModel.Empty means no error, which turns the layout's error state off;
                    // any other value turns it on and shows the resolved text. Direction and
                    // details below follow the same rule.
                    isErrorEnabled = uiUpdate.subjectError !is TextUIModel.Empty
                    error = uiUpdate.subjectError.resolve(requireContext())
                }
                requireView().findViewById<TextInputLayout>(R.id.call_logger_direction_input_layout).apply {
                    isErrorEnabled = uiUpdate.directionError !is TextUIModel.Empty
                    error = uiUpdate.directionError.resolve(requireContext())
                }
                requireView().findViewById<TextInputLayout>(R.id.call_logger_details_input_layout).apply {
                    isErrorEnabled = uiUpdate.detailsError !is TextUIModel.Empty
                    error = uiUpdate.detailsError.resolve(requireContext())
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun render(uiModel: CallLoggerUIModel) {
        when (uiModel) {
            is CallLoggerUIModel.CallLogger -> {
                // Each CallLogger model re-themes the toolbar and inputs, then redraws the
                // direction from the model.
                initToolbar(uiModel.color)
                initInputs(uiModel.color)
                setDirection(uiModel.direction)
            }
            is CallLoggerUIModel.LogCallSuccess -> {
                // A successful log closes the whole host activity, not just this fragment.
                requireActivity().finish()
            }
        }
    }

    private fun initToolbar(@ColorInt color: Int) {
        requireView().findViewById<Toolbar>(R.id.call_logger_toolbar).apply {
            // inflateMenu appends items, so clearing first keeps repeated renders from stacking
            // duplicate confirm items.
            menu.clear()
            inflateMenu(R.menu.menu_confirm)
            // The tint is skipped when the menu has no confirm item.
            menu.findItem(R.id.menu_confirm)?.applyIconTint(color)
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
            // The navigation icon closes the activity without saving.
            setNavigationOnClickListener { requireActivity().finish() }
            setTitleTextColor(color)
        }
    }

    private fun initInputs(@ColorInt color: Int) {
        requireView().findViewById<TextInputLayout>(R.id.call_logger_details_input_layout).apply {
            setBoxStrokeColor(color)
            hintTextColor = getFocusedColorStates(requireContext(), color)
        }
        requireView().findViewById<TextInputLayout>(R.id.call_logger_subject_input_layout).apply {
            setBoxStrokeColor(color)
            hintTextColor = getFocusedColorStates(requireContext(), color)
        }
    }

    private fun saveInput() {
        // Text is passed exactly as typed, because this fragment runs no checks of its own; any
        // errors are shown later, in handle.
        viewModel.onSaveCallLog(
            subject = requireView().findViewById<TextInputEditText>(R.id.call_logger_subject_input).text.toString(),
            details = requireView().findViewById<TextInputEditText>(R.id.call_logger_details_input).text.toString()
        )
    }

    private fun setDirection(@CallDirection direction: Int) {
        // The field is blanked and its error cleared first, so a value other than 1 (incoming) or
        // 2 (outgoing), such as -1, leaves the field empty instead of keeping an earlier
        // direction.
        requireView().findViewById<TextInputEditText>(R.id.call_logger_direction_input).setText(null)
        requireView().findViewById<TextInputLayout>(R.id.call_logger_direction_input_layout).clearError()
        when (direction) {
            1 -> {
                requireView().findViewById<TextInputEditText>(R.id.call_logger_direction_input)
                    .setText(R.string.calllogger_content_direction_incoming)
            }
            2 -> {
                requireView().findViewById<TextInputEditText>(R.id.call_logger_direction_input)
                    .setText(R.string.calllogger_content_direction_outgoing)
            }
        }
    }

    private fun navigateToDirectionList() {
        // Action-only directions carry no arguments to the direction list.
        findNavController().navigate(
            CallLoggerFragmentDirections.actionCallLoggerToDirectionList()
        )
    }
}
