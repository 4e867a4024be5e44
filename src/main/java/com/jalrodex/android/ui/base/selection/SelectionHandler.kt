/*
 * Sets out what a list screen uses to track selected items of type T: item clicks and select-all
 * change the selection, and the current state is exposed as selector LiveData, an observable
 * count, and flags for all-selected and multi-select.
 */
package com.jalrodex.android.ui.base.selection

import androidx.annotation.ColorInt
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.base.selection.model.SelectorUIModel

interface SelectionHandler<T : BaseSelectableObject> {
    fun selection(): List<T>
    fun setSelection(items: List<T>)

    fun onItemClicked(item: T): Boolean

    fun onItemLongClicked(item: T)

    fun onSelectAllClicked(currentList: List<T>)

    fun toggleItemSelection(item: T)

    fun onSelectionChanged(allSelected: Boolean, qtySelected: Int, title: TextUIModel)

    fun clearSelection()

    val allSelected: Boolean

    /**
     * Read-only here; DisabledSelectionHandler exposes it as MutableLiveData.
     */
    val selectorState: LiveData<SelectorUIModel>

    val selectionCountObservable: ObservableInt

    val allowMultiSelect: Boolean

    fun setCollectionColor(@ColorInt collectionColor: Int)

    fun updateStubs(newItems: List<T>)
}
