/*
 * Binds the loading placeholder row: it shows only the item's title in the name label, while the
 * shimmer root and placeholder view receive no values. setItem observes the item, marks a dirty
 * bit and requests a rebind. executeBindings then pushes the title when the item changed or the
 * whole binding was invalidated.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;

public class ListItemFieldsLoadingBindingImpl extends ListItemFieldsLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The placeholder has an id but no binding expression, so this table maps that id to slot
        // 2 for mapBindings to find it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.placeholder_value, 2);
    }

    private long mDirtyFlags = -1L;

    public ListItemFieldsLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the shimmer root, 1 the name label, 2 the placeholder.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[0]
            );
        // The placeholder was found by id rather than by a tag, so only the two tagged views have
        // their tags cleared.
        this.nameTv.setTag(null);
        this.shimmerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the item and 0x2 is full invalidation; both fall in the 0x3 mask used
                // by executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only variable id 6 is accepted; other ids return false.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading Item) {
        // Observing the item as local field 0 routes its notifications into onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (field id 0) is handled. Notifications for individual properties
     * return false and cause no redraw, since the title is the only value read.
     */
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading Item, int fieldId) {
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
            // The copy and clear are atomic, so a change during binding triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading item = mItem;

        // With a null item the title stays null, and that null is what setTextModel receives.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.nameTv, itemTitle);
        }
    }
}
