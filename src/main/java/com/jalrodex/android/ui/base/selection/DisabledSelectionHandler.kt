/*
 * Implements SelectionHandler for screens where nothing can be selected: every query reports an
 * empty selection with multi-select off, and every action does nothing.
 */
package com.jalrodex.android.ui.base.selection

import androidx.annotation.ColorInt
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.base.selection.model.SelectorUIModel

/**
 * Open, so a subclass can override chosen members and leave the others inert.
 */
open class DisabledSelectionHandler<T : BaseSelectableObject> : SelectionHandler<T> {
    override val allSelected: Boolean
        get() = false

    override val allowMultiSelect: Boolean
        get() = false

    /**
     * Stays at 0, since no method here changes it.
     */
    override val selectionCountObservable = ObservableInt(0)

    /**
     * Created without a value, and nothing here posts one, so observers never receive a selector
     * state from this handler.
     */
    override val selectorState: MutableLiveData<SelectorUIModel> = MutableLiveData()

    override fun selection(): List<T> = emptyList()

    override fun clearSelection() {
        // no-op
    }

    /**
     * Always false, whatever the item.
     */
    override fun onItemClicked(item: T): Boolean = false

    override fun onItemLongClicked(item: T) {
        // no-op
    }

    override fun onSelectAllClicked(currentList: List<T>) {
        // no-op
    }

    override fun onSelectionChanged(allSelected: Boolean, qtySelected: Int, title: TextUIModel) {
        // no-op
    }

    override fun setSelection(items: List<T>) {
        // no-op
    }

    override fun setCollectionColor(@ColorInt collectionColor: Int) {
        // no-op
    }

    override fun toggleItemSelection(item: T) {
        // no-op
    }

    override fun updateStubs(newItems: List<T>) {
        // no-op
    }
}
