/*
 * Binds one simple field-picker row. The item's title goes into titleTv, the text is highlighted
 * using the view model's current search query and its collection config's highlight color, and a
 * click on the title forwards the item to the view model. Setters and observed changes only set
 * bits in mDirtyFlags and call requestRebind. executeBindings later takes and clears those bits
 * under the lock and refreshes just the matching groups. The search query field is observed
 * through registration slot 0, so a new query re-runs the highlight even when neither item nor
 * view model is replaced.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemFieldPickerSimpleBindingImpl extends ListItemFieldPickerSimpleBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListItemFieldPickerSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects one view, the TextView at index 0. sIncludes and sViewsWithIds are null, so
        // there are no included layouts or extra id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemFieldPickerSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x8 alone. Both refresh masks
        // 0xa and 0xd include 0x8, so the first pass fills every view and attaches the click
        // listener.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits set by a setter stay until executeBindings clears them, so this reports true
            // between a change and the next binding pass.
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
            setItem((com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Simple) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell this layout did not take the
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Simple Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The view update itself is deferred: requestRebind only schedules executeBindings.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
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
                // Slot 0 is the only registration this binding makes: the search query field
                // picked up in executeBindings.
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        // Only field id 0 marks 0x1. Returning true tells the base class the change matters so a
        // rebind follows, while any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during this pass
            // sets fresh bits for another pass, rather than having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Simple item = mItem;
        com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;
        java.lang.String itemTitle = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        int collectionConfigHighLightColor = 0;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;

        // 0xa is 0x2 | 0x8: the title is read again only when the item changed or everything was
        // invalidated. A null item leaves itemTitle null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        // 0xd is 0x1 | 0x4 | 0x8, meaning a query change, a new view model or a full invalidation.
        // With a null view model the query stays null and the color stays 0.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Re-pointing slot 0 on each pass makes the binding follow whichever query field
                // the current view model returns, null included.
                updateRegistration(0, viewModelCurrentSearchQuery);


                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.highlightColor
                    collectionConfigHighLightColor = viewModelCollectionConfig.getHighlightColor();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached once, on full invalidation. The handler reads mItem and mViewModel at click
            // time, so later setters need not re-attach it.
            this.titleTv.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, itemTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs after setText in the same pass, so when both groups are dirty the highlight
            // applies to the freshly set title.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.titleTv, viewModelCurrentSearchQueryGet, collectionConfigHighLightColor);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem.Selectable.Simple item = mItem;
        // viewModel
        com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no view model does nothing. The item is passed even when it is null.
        if (viewModelJavaLangObjectNull) {




            viewModel.onItemClicked(item);
        }
    }
    // callbacks
    private final View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentSearchQuery
        flag 1 (0x2L): item
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
