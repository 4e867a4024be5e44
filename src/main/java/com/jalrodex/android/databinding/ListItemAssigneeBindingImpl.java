/*
 * Keeps the assignee row's name text and its click handler in step with the item and view model
 * set on it. Setters store a value, set a dirty bit and ask for a rebind. executeBindings later
 * takes and clears the bits and updates only the views whose inputs changed. Clicks on the root
 * row come back through _internalCallbackOnClick, which calls the view model with the clicked view
 * and the current item. The dirty bits are read and written under the binding's own lock.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemAssigneeBindingImpl extends ListItemAssigneeBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views that are found only by id, so mapBindings
        // collects just the two bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemAssigneeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemAssigneeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting flags with the invalidate bit alone. That bit still makes
        // the first executeBindings attach the click listener and set the name text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // variable ids: 6 = item, 9 = viewModel
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.assign.model.AssigneeUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.assign.AssignTaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.assign.model.AssigneeUIModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 selects the name-text update in executeBindings. notifyPropertyChanged(6)
            // lets property observers of this binding see the change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.jalrodex.android.ui.assign.AssignTaskViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is set, but no view reads the view model during binding; it is read only
            // when the row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a bit set by a setter during this
            // pass is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.assign.model.AssigneeUIModel item = mItem;
        com.jalrodex.android.ui.assign.AssignTaskViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.base.model.TextUIModel itemName = null;

        // Only a full invalidation attaches the listener. The listener reads the fields when the
        // click happens, so a new item or view model needs no re-attach.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // 0x5 is item (0x1) or invalidate (0x4). After invalidateAll, 0x4 & 0x5 is nonzero, so the
        // text adapter runs even before any item is set, receiving a null model.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                // read item.name
                itemName = item.getName();
            }


            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView1, itemName);
        }
    }
    // callback impls
    // 1: onClick()
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.jalrodex.android.ui.assign.AssignTaskViewModel viewModel = mViewModel;
        // item
        com.jalrodex.android.ui.assign.model.AssigneeUIModel item = mItem;



        // Uses the field values at click time, not those from the last binding pass. With no view
        // model the click does nothing; a null item is passed on unchanged.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onItemClicked(callbackArg_0, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
