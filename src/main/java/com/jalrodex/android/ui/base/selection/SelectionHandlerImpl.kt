/*
 * Tracks which list items are selected and turns that into toolbar state for the UI. Clicks, long
 * clicks and select-all go through toggleItemSelection or setSelection, which change the private
 * selectedItems list and each item's isSelected flag and then call refreshSelectionState. That
 * method publishes the count through selectionCountObservable and a SelectorUIModel through
 * selectorState, then calls the onSelectionChanged hook. Selections seeded from ids start as
 * id-only stubs until updateStubs swaps in the real items.
 */
package com.jalrodex.android.ui.base.selection

import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.base.selection.model.SelectorUIModel
import okhttp3.internal.toImmutableList

open class SelectionHandlerImpl<T : BaseSelectableObject>(
    final override val allowMultiSelect: Boolean = true,
    private val longTapStart: Boolean,
    selectedIds: Set<String> = emptySet()
) : SelectionHandler<T> {

    private val _selectorState = MutableLiveData<SelectorUIModel>()
    override val selectorState: LiveData<SelectorUIModel> = _selectorState

    private val selectedItems = mutableListOf<T>()
    override val selectionCountObservable = ObservableInt(0)

    override var allSelected: Boolean = false
    /**
     * This is set only here, so a multi-select handler built with initial ids keeps the toolbar
     * visible even after the selection drops to zero.
     */
    private var forceShowSelectorToolbar: Boolean = selectedIds.isNotEmpty() && allowMultiSelect
    private var selectAllEnabledColor: Int? = null

    init {
        // Stubs carry only the id; updateStubs later replaces them with the list items that have
        // the same id.
        selectedItems += selectedIds.map { BaseSelectableObject(it) as T }
        refreshSelectionState()
    }

    override fun selection(): List<T> = selectedItems.toImmutableList()

    override fun setSelection(items: List<T>) {
        selectedItems.clear()
        selectedItems += items.filter { it.isSelectable }
        selectedItems.forEach { it.isSelected = true }
        refreshSelectionState()
    }

    override fun clearSelection() {
        allSelected = false
        selectedItems.forEach { it.isSelected = false }
        selectedItems.clear()

        refreshSelectionState()
    }

    private fun getSelectedItems(): List<BaseSelectableObject> = selectedItems

    /**
     * Returns false in long-tap mode while nothing is selected, so the caller treats the tap as an
     * ordinary click instead of toggling selection.
     */
    override fun onItemClicked(item: T): Boolean =
        if (longTapStart && selectedItems.isEmpty()) {
            false
        } else {
            toggleItemSelection(item)
            true
        }

    override fun onItemLongClicked(item: T) {
        // A long press can only start a selection; once anything is selected it does nothing.
        if (allowMultiSelect && item.isSelectable && selectedItems.isEmpty()) {
            toggleItemSelection(item)
        }
    }

    override fun onSelectAllClicked(currentList: List<T>) {
        if (!allowMultiSelect) return

        if (allSelected) {
            clearSelection()
        } else {
            allSelected = true
            currentList.forEach { it.isSelected = true }
            selectedItems.clear()
            // Keeps only the items whose setter accepted true, so unselectable items stay out of
            // the selection.
            selectedItems.addAll(currentList.filter { it.isSelected })
            refreshSelectionState()
        }
    }

    override fun updateStubs(newItems: List<T>) {
        if (selectedItems.isEmpty()) {
            return
        }

        // Swaps each stub in place for the new item with the same id and keeps the order; ids not
        // found in newItems keep their old object, and nothing is republished.
        val iterator = selectedItems.listIterator()
        while (iterator.hasNext()) {
            val selectedItem = iterator.next()
            val newItem = newItems.find { it.id == selectedItem.id }
            newItem?.apply {
                isSelected = true
            }?.also {
                iterator.set(it)
            }
        }
    }

    private fun refreshSelectionState() {
        val qtySelected = selectedItems.size
        val title = if (allSelected) {
            TextUIModel.Resource(R.string.common_content_all_selected)
        } else {
            TextUIModel.Resource(R.string.common_content_qty_selected, qtySelected)
        }

        selectionCountObservable.set(selectedItems.size)
        // Order matters: allSelected wins, then the forced flag, and a nonzero count shows the
        // toolbar only under multi-select. For example, a single-select handler with one item
        // selected posts Hidden.
        when {
            allSelected -> _selectorState.postValue(
                SelectorUIModel.Visible(title, true, selectAllEnabledColor)
            )
            forceShowSelectorToolbar -> _selectorState.postValue(
                SelectorUIModel.Visible(title, false, selectAllEnabledColor)
            )
            qtySelected != 0 && allowMultiSelect -> _selectorState.postValue(
                SelectorUIModel.Visible(title, false, selectAllEnabledColor)
            )
            else -> _selectorState.postValue(SelectorUIModel.Hidden)
        }
        onSelectionChanged(allSelected, qtySelected, title)
    }

    /**
     * An empty hook that runs after every refresh, for subclasses to override.
     */
    override fun onSelectionChanged(
        allSelected: Boolean,
        qtySelected: Int,
        title: TextUIModel
    ) {
    }

    override fun toggleItemSelection(item: T) {
        allSelected = false
        // For an unselectable item the setter ignores this, so isSelected stays false and the else
        // branch removes it by id.
        item.isSelected = !item.isSelected

        if (item.isSelected) {
            if (!allowMultiSelect) {
                // In single-select mode, this deselects and drops the previous choice before the
                // new item is added.
                selectedItems.forEach { if (it !== item) it.isSelected = false }
                selectedItems.clear()
            }
            // stops duplicates
            val itemAlreadyInList = selectedItems.any { it.id == item.id }
            if (!itemAlreadyInList) {
                selectedItems += item
            }
        } else {
            // Matches by id, so a stub or an older copy with the same id is also removed.
            selectedItems.removeIf { it.id == item.id }
        }
        refreshSelectionState()
    }

    override fun setCollectionColor(collectionColor: Int) {
        selectAllEnabledColor = collectionColor
        refreshSelectionState()
    }
}
