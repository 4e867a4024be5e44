/*
 * Concrete binding for the field picker "open" row. It shows the item's title, highlights the view
 * model's current search query in it, and wires two click targets. As in the other bindings,
 * setters and observable callbacks set dirty bits, and executeBindings recomputes only the
 * affected groups. Taps on the title and the caret go through two listener objects into one
 * handler, which tells them apart by source id and forwards the item to different view model
 * methods.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemFieldPickerOpenBindingImpl extends ListItemFieldPickerOpenBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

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
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemFieldPickerOpenBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 the title and 2 the caret, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemFieldPickerOpenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One registration slot, used for the view model's search-query observable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.caret.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask tested later, so setting it alone forces a full bind.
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
            setItem((com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Open) variable);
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
    public void setItem(@Nullable com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Open Item) {
        // The item is not registered as an observable, so its title or clickability only refresh
        // when setItem is called again.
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
        switch (localFieldId) {
            case 0 :
                // Slot 0 is always the search-query ObservableField registered in executeBindings.
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        // Only a value change (fieldId 0) of the query sets the query bit.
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
        // Takes a snapshot of the bits and clears them under the lock, so changes made during the
        // bind schedule a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Open item = mItem;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQueryJavaLangString = null;
        int viewModelCollectionConfigHighlightColor = 0;
        java.lang.String itemTitle = null;
        boolean itemTitleClickable = false;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;

        // 0xa means the item was replaced or a full rebind. With a null item the title stays null
        // and the click flag false.
        if ((dirtyFlags & 0xaL) != 0) {


            if (((dirtyFlags & 0xaL) != 0)) {
                    // read item.title
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
            if (((dirtyFlags & 0xaL) != 0)) {
                    // read item.titleClickable
                    if (item != null) {
                        // read item.titleClickable
                        itemTitleClickable = item.getTitleClickable();
                    }
            }
        }
        // 0xd covers the query value, view model and full rebind. The item bit is not part of the
        // highlight inputs.
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQueryJavaLangString = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
            }

            // Re-registering slot 0 moves the listener to the current view model's query, or
            // removes it when there is none.
            updateRegistration(0, viewModelCurrentSearchQueryJavaLangString);


            if (viewModelCurrentSearchQueryJavaLangString != null) {
                // read viewModel.currentSearchQuery.get()
                viewModelCurrentSearchQueryGet = viewModelCurrentSearchQueryJavaLangString.get();
            }


            // A null config leaves the highlight color at 0.
            if (viewModelCollectionConfig != null) {
                // read viewModel.collectionConfig.highlightColor
                viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The caret listener object never changes, so it is attached only on a full rebind.
            this.caret.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, itemTitle);
            // The title gets its listener together with a clickable flag taken from the item, so a
            // non-clickable title still holds mCallback1.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.titleTv, mCallback1, itemTitleClickable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs after setText in the same pass, so when both groups are dirty the highlight is
            // applied to the newly set title.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.titleTv, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }
    // source 1: viewModel::onItemClicked(item), source 2: viewModel::onItemOpenClicked(item)
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from the title and 2 from the caret. Other ids do nothing, and a null
        // view model drops the tap in both cases.
        switch(sourceId) {
            case 1: {
                // item
                com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Open item = mItem;
                // viewModel
                com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;

                if ((viewModel) != (null)) {
                    viewModel.onItemClicked(item);
                }
                break;
            }
            case 2: {
                // item
                com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Open item = mItem;
                // viewModel
                com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;

                if ((viewModel) != (null)) {
                    viewModel.onItemOpenClicked(item);
                }
                break;
            }
        }
    }
}
