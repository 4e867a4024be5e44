/*
 * Binds one time-zone row: the item's name goes into itemTv, its selection state picks both the
 * text colour and the row background, and a tap on the row is forwarded to the view model's
 * onTimeZoneClicked. Setters and item property callbacks only OR bits into mDirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits under the object's lock and updates
 * only the views whose bit masks match. Only the item is observed for property changes; changes
 * inside the view model are seen only when setViewModel is called again.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrodex.android.R;

public class ListItemTimezoneBindingImpl extends ListItemTimezoneBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    /**
     * Null tables tell mapBindings there are no included layouts and no extra id-only views to
     * collect.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * One click listener kept for the object's lifetime; it calls back into
     * _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;

    public ListItemTimezoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 2 bound views into an array in the order the private constructor
        // expects: index 0 is the root RelativeLayout and index 1 is the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemTimezoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the item, registered in setItem.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.itemTv.setTag(null);
        this.yearRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Starts with the full-rebind bit so the first executeBindings sets the text, both colours
        // and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone makes every mask in executeBindings match,
                // since 0xf, 0xd, 0x9 and 0x8 all contain it.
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
        // Returns false for ids other than 6 and 9, so the caller learns this layout has no such
        // variable; a value of the wrong type fails on the cast.
        boolean variableSet = true;
        // 6: item, 9: viewModel
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.datetime.model.TimeZoneUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.datetime.DateTimePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.datetime.model.TimeZoneUIModel Item) {
        // Registers the item in slot 0 so its property changes reach onFieldChange; the previous
        // item stops being observed.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.datetime.DateTimePickerViewModel ViewModel) {
        // Unlike setItem, nothing is registered here, so only a new view model object sets bit 0x2
        // and recomputes the background.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.datetime.model.TimeZoneUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.datetime.model.TimeZoneUIModel Item, int fieldId) {
        // Field id 0 reports the whole item as changed and is treated like setItem (bit 0x1).
        // Field id 5 sets 0x4, which reaches only the selection-based colours through masks 0xf
        // and 0xd, never the name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a change made while the views are being
        // updated sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemTextColor = 0;
        com.jalrodex.android.ui.datetime.model.TimeZoneUIModel item = mItem;
        com.jalrodex.android.ui.datetime.DateTimePickerViewModel viewModel = mViewModel;
        java.lang.String ItemName = null;
        int rootBackgroundColor = 0;
        int viewModelUnselectedColor = 0;
        int viewModelCollectionConfigColor = 0;
        boolean itemIsSelected = false;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;

        // Mask 0xf means any of item, view model, item field 5 or full rebind. With a null item
        // isSelected stays false, so the row renders as unselected.
        if ((dirtyFlags & 0xfL) != 0) {
            if (item != null) {
                // read item.isSelected
                itemIsSelected = item.getIsSelected();
            }
            if ((dirtyFlags & 0xfL) != 0) {
                // Branch bits 0x20 and 0x10 record which colour source the background needs, so
                // only that one is read below.
                if (itemIsSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (itemIsSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
        }
        // Either lookup yields 0 when the view model or its collection config is null.
        if ((dirtyFlags & 0x20L) != 0) {
            if (viewModel != null) {
                // read viewModel.collectionConfig
                viewModelCollectionConfig = viewModel.getCollectionConfig();
            }

            if (viewModelCollectionConfig != null) {
                // read viewModel.collectionConfig.color
                viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (viewModel != null) {
                // read viewModel.unselectedColor
                viewModelUnselectedColor = viewModel.getUnselectedColor();
            }
        }
        // Example: setViewModel alone leaves 0x2. Because 0x2 & 0xf is non-zero, the background is
        // recomputed; 0x2 & 0xd and 0x2 & 0x9 are zero, so the text colour and name stay as they
        // were.
        if ((dirtyFlags & 0xfL) != 0) {
            // read item.isSelected ? viewModel.collectionConfig.color : viewModel.unselectedColor
            rootBackgroundColor = ((itemIsSelected) ? (viewModelCollectionConfigColor) : (viewModelUnselectedColor));
        }
        // Text colour does not depend on the view model, which is why its mask 0xd leaves out 0x2;
        // both colours are resolved from resources through itemTv.
        if ((dirtyFlags & 0xdL) != 0) {
            // read item.isSelected ? @color/color_calendar_text_selected : @color/color_calendar_text_unselected
            itemTextColor = ((itemIsSelected) ? (getColorFromResource(itemTv, R.color.color_calendar_text_selected)) : (getColorFromResource(itemTv, R.color.color_calendar_text_unselected)));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            if (item != null) {
                // read item.name
                ItemName = item.getName();
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            this.itemTv.setTextColor(itemTextColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTv, ItemName);
        }
        // The listener is set only on a full rebind. It reads mItem and mViewModel when clicked,
        // so later changes to either need no reattach.
        if ((dirtyFlags & 0x8L) != 0) {
            this.yearRoot.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.yearRoot, rootBackgroundColor);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.jalrodex.android.ui.datetime.model.TimeZoneUIModel item = mItem;
        com.jalrodex.android.ui.datetime.DateTimePickerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // A click with no view model does nothing; a null item is still passed through.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onTimeZoneClicked(item);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
