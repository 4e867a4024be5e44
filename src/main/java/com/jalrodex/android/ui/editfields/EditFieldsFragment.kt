/*
 * Drives a screen where the user reorders, swipes away, multi-selects and adds fields of a
 * collection, backed by EditFieldsViewModel. The view model's full UI model goes through render
 * into a diffing adapter and the toolbar and FAB styling. One-shot updates go through handle for
 * loading, select-all, opening the field picker and closing. The adapter keeps its own mutable
 * copy, orderedList, which drag moves reorder and the confirm item submits. A field chosen in the
 * picker comes back through the back stack entry's saved state handle and is forwarded to the view
 * model.
 */
package com.jalrodex.android.ui.editfields

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.databinding.ListItemEditFieldsBinding
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.editfields.model.EditFieldsUIModel
import com.jalrodex.android.ui.editfields.model.EditFieldsUIUpdate
import com.jalrodex.android.ui.editfields.model.ListItemUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.DragAndDropAdapter
import com.jalrodex.android.utils.DragAndDropItemCallback
import com.jalrodex.android.utils.OnDragStartListener
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setOnDeleteSwipeListener
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.toggleVisibility

import java.util.Collections

class EditFieldsFragment : BaseSharedViewModelFragment<EditFieldsViewModel>(EditFieldsViewModel::class), OnDragStartListener {

    /**
     * The host activity must implement this, because CloseScreenWithSuccess casts
     * requireActivity() to it and the cast throws ClassCastException otherwise.
     */
    interface Callback {
        fun closeWithSuccess()
    }

    private val args: EditFieldsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, with the collection id and mode taken from the navigation
        // arguments.
        viewModel.init(requireContext(), args.collectionId, args.mode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_fields, container, false)
    }

    /**
     * Assigned in initViews, so calling onDragStarted before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun initViews() {
        requireView().findViewById<FloatingActionButton>(R.id.edit_fields_fab).setOnClickListener {
            viewModel.onPickFieldFabTapped()
        }

        requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).adapter = adapter

        // The callback is given the adapter as a DragAndDropAdapter, which supplies onItemMove to
        // reorder orderedList during a drag.
        val callback: ItemTouchHelper.Callback = DragAndDropItemCallback(adapter, false)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.edit_fields_rv))

        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).setNavigationOnClickListener { viewModel.selectionHandler.clearSelection() }
        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).setMenuItemClickListener { onOptionsItemSelected(it) }

        // canScrollVertically(-1) checks upward scrolling, so the toolbar is marked selected
        // whenever the list is not at its top.
        requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).setOnScrollChangeListener { v, _, _, _, _ ->
            requireView().findViewById<Toolbar>(R.id.edit_fields_toolbar).isSelected = v.canScrollVertically(-1)
        }

        // The second lambda decides per row whether a swipe is allowed, using the bound item's
        // deletable flag and treating a missing item as not deletable. The cast holds because the
        // adapter has a single item layout.
        requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).setOnDeleteSwipeListener({ viewModel.onSwipeToDelete(it) }) { holder ->
            val binding = (holder as DataBindingViewHolder<*, *>).binding as ListItemEditFieldsBinding
            binding.item?.deletable ?: false
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
        observe(viewModel.selectionHandler.selectorState,
                requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)::renderSelectorState)
        // The field chosen in the field picker comes back through the saved state handle
        val selectedFieldLiveData = findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<FieldPickerItem.Selectable>("Jalrodex:SELECTED_FIELD")
                ?: throw NullPointerException("No LiveData instance in NavController ${this::class.simpleName} with key Jalrodex:SELECTED_FIELD")
        // The lookup above throws NullPointerException when the NavController has no current back
        // stack entry. Null values emitted here are dropped in handleNewFieldSelected.
        observe(selectedFieldLiveData, ::handleNewFieldSelected)
    }

    /**
     * Lazy, so it is first built in initViews, when viewModel is already usable.
     */
    private val adapter by lazy { EditFieldsAdapter(viewModel, this) }

    inner class EditFieldsAdapter(viewModel: EditFieldsViewModel, val dragStartListener: OnDragStartListener)
        : DataBindingAdapterDiff<ListItemUIModel, EditFieldsViewModel>(ListItemDiffCallback(), viewModel), DragAndDropAdapter {

        /**
         * Drag moves change only this copy, so currentList keeps the order it was submitted in.
         * Reading it before the first list is submitted throws.
         */
        lateinit var orderedList: MutableList<ListItemUIModel>

        override fun onBindViewHolder(holder: DataBindingViewHolder<ListItemUIModel, EditFieldsViewModel>, position: Int) {
            super.onBindViewHolder(holder, position)
            val binding = holder.binding as ListItemEditFieldsBinding
            // The drag starts as soon as the handle is pressed. Returning false leaves the touch
            // event unconsumed.
            binding.dragHandle.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onDragStarted(holder)
                }
                false
            }
        }

        /**
         * Every row uses the same layout, which is also what the swipe lambda's binding cast
         * relies on.
         */
        override fun getItemViewType(position: Int) = R.layout.list_item_edit_fields

        override fun onItemMove(fromPosition: Int, toPosition: Int){
            // Indices are 0-based. For example, [A, B, C, D] with fromPosition 2 and toPosition 3
            // becomes [A, B, D, C].
            Collections.swap(orderedList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onCurrentListChanged(previousList: MutableList<ListItemUIModel>, currentList: MutableList<ListItemUIModel>) {
            super.onCurrentListChanged(previousList, currentList)
            // Every newly submitted list replaces the copy, so any drag order not yet confirmed is
            // discarded when render submits again.
            orderedList = currentList.toMutableList()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                viewModel.onSubmit(adapter.orderedList)
                true
            }
            R.id.menu_delete -> {
                viewModel.deleteSelection()
                true
            }
            R.id.menu_select_all -> {
                // Passes currentList in its submitted order, not the dragged orderedList.
                viewModel.selectionHandler.onSelectAllClicked(adapter.currentList)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun render(uiModel: EditFieldsUIModel?) {
        uiModel?.let {
            // it.color is a color resource id, resolved here to a color int that then tints both
            // toolbars and the FAB.
            val accentColor = ContextCompat.getColor(requireContext(), it.color)
            setupToolbars(accentColor)

            requireView().findViewById<FloatingActionButton>(R.id.edit_fields_fab).apply {
                backgroundTintList = ColorStateList.valueOf(accentColor)
                toggleVisibility(true)
                // A disabled FAB stays visible but is drawn at half opacity.
                if (uiModel.fabEnabled) {
                    isEnabled = true
                    alpha = 1f
                } else {
                    isEnabled = false
                    alpha = .5f
                }
            }

            // This callback runs once the diff is applied. It swaps the loading container for the
            // list and posts the padding change so it runs on a later main-thread pass.
            adapter.submitList(it.items) {
                requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).toggleVisibility(true)
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)

                requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).post {
                    requireView().findViewById<RecyclerView>(R.id.edit_fields_rv)
                            ?.setPaddingDecoration(0, bottomDecorationPadding)
                }
            }
        }
    }

    private fun setupToolbars(accentColor: Int) {
        requireView().findViewById<Toolbar>(R.id.edit_fields_toolbar).apply {
            menu.findItem(R.id.menu_confirm)?.applyIconTint(accentColor)
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
            // Navigating back finishes the whole activity instead of popping a destination.
            setNavigationOnClickListener { requireActivity().finish() }
            setTitleTextColor(accentColor)
        }

        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).apply {
            // Runs on every render, setting the multi-select menu again before tinting its delete
            // icon.
            setMenu(R.menu.menu_edit_fields_multi_select)
            findViewById<Toolbar>(R.id.inner_toolbar)
                    .menu.findItem(R.id.menu_delete)
                    ?.applyIconTint(ContextCompat.getColor(requireContext(), R.color.color_black_700))
            setTintColor(accentColor)
            setConfirmMenuItemColor(accentColor)
        }
    }

    private fun handle(update: SingleEvent<EditFieldsUIUpdate>?) {
        // Null events, and events whose contentIfNotHandled is null, are ignored.
        update?.contentIfNotHandled?.let {
            when (it) {
                is EditFieldsUIUpdate.ToggleSelectAllUI -> {
                    requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                            .toggleAllSelected(it.isEnabled)
                }
                is EditFieldsUIUpdate.ShowFieldPickerScreen -> {
                    openFieldPicker(it.collectionId, it.hiddenFieldIds)
                }
                EditFieldsUIUpdate.CloseScreenWithSuccess -> {
                    (requireActivity() as Callback).closeWithSuccess()
                }
                is EditFieldsUIUpdate.ShowLoading -> {
                    // The list and the loading container are always toggled opposite to each
                    // other.
                    requireView().findViewById<RecyclerView>(R.id.edit_fields_rv).toggleVisibility(!it.enabled)
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(it.enabled)
                }
            }
        }
    }

    private fun openFieldPicker(collectionId: String, hiddenFieldIds: Array<String>) {
        // The picker receives the update's collection id, this screen's own collection id from
        // args, the ids to hide and an empty array.
        val action = EditFieldsFragmentDirections.editFieldsToPickField(
            collectionId,
            args.collectionId,
            hiddenFieldIds,
            emptyArray()
        )
        // Navigates through the activity's edit_fields_nav_host. The picker's result is read back
        // in initSubscriptions from the current back stack entry.
        requireActivity().findNavController(R.id.edit_fields_nav_host).navigate(action)
    }

    private fun handleNewFieldSelected(selectedField: FieldPickerItem.Selectable?) {
        selectedField?.let {
            viewModel.onNewFieldSelected(selectedField)
        }
    }

    /**
     * Called from the adapter's drag-handle touch listener with that row's holder.
     */
    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }
}
