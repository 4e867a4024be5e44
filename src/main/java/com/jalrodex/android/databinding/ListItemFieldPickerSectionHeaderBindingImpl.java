/*
 * Concrete binding for a field picker section header. It sets the header text and tint from the
 * item and highlights the view model's current search query in the text. Setters and the query
 * observable set dirty bits, and executeBindings takes a snapshot of them and clears them, then
 * reruns only the item group, the highlight group, or both.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemFieldPickerSectionHeaderBindingImpl extends ListItemFieldPickerSectionHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Dirty bits: 0x1 search query value changed, 0x2 item replaced, 0x4 view model replaced, 0x8
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public ListItemFieldPickerSectionHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the layout's root view is itself the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemFieldPickerSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One registration slot, for the view model's search-query observable.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in both masks tested later, so it alone triggers the full bind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.SectionHeader) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.SectionHeader Item) {
        // The item is not observed, so changes inside it appear only after setItem is called
        // again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the query observable registered in executeBindings. Other slots report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock lets changes made during binding
        // request another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.SectionHeader item = mItem;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQueryJavaLangString = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        java.lang.String itemTitle = null;
        int itemColor = 0;
        int viewModelCollectionConfigHighlightColor = 0;
        com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;

        // 0xa means the item was replaced or a full rebind. With a null item the title stays null
        // and the tint color stays 0.
        if ((dirtyFlags & 0xaL) != 0) {


                // read item.title
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.color
                    itemColor = item.getColor();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQueryJavaLangString = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
            }

            // Re-registering slot 0 follows the current view model's query, or drops the listener
            // when the view model or query is null.
            updateRegistration(0, viewModelCurrentSearchQueryJavaLangString);


            if (viewModelCurrentSearchQueryJavaLangString != null) {
                // read viewModel.currentSearchQuery.get()
                viewModelCurrentSearchQueryGet = viewModelCurrentSearchQueryJavaLangString.get();
            }


            // With no config the highlight color is 0.
            if (viewModelCollectionConfig != null) {
                // read viewModel.collectionConfig.highlightColor
                viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, itemTitle);
            // The tint uses the item's color, and is 0 when the item is null.
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.titleTv, itemColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs after setText and applyTint, so when both groups are dirty the highlight is
            // applied last, over the new title.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.titleTv, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }
}
