/*
 * Binds one year row: it shows the item's year text, colors the text and the row background by the
 * item's selection state, and sends row clicks to the view model's onYearClicked. Setters and item
 * change notifications set bits in mDirtyFlags under this object's lock and request a rebind.
 * executeBindings takes a snapshot of those bits and clears them, then recomputes and applies only
 * the view properties whose input bits are set. The single click listener is created in the
 * constructor and attached only on a full-invalidate pass, which is bit 0x8.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.model.TextUIModel;

/**
 * Implements the click Listener so the shared OnClickListener built with source id 1 calls back
 * into _internalCallbackOnClick.
 */
public class ListItemYearBindingImpl extends ListItemYearBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    /**
     * Both values are null, so there are no included layouts and no extra id-only views to
     * collect; the bindings array holds just the two bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback46;

    public ListItemYearBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 2 yields an array where index 0 is the root RelativeLayout and index 1 is the
        // TextView, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemYearBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the item as field 0; the view model is not.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tags used to find the views, then setRootTag stores this binding on the root
        // view.
        this.itemTv.setTag(null);
        this.yearRoot.setTag(null);
        setRootTag(root);
        // One listener instance is built here and reused on every bind, so rebinding does not
        // allocate new listeners.
        mCallback46 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // The field initializer has already run by this point, so the all-ones start value is
        // replaced by 0x8 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed: 0x8 belongs to every mask in
                // executeBindings (0xf, 0xd, 0x9, 0x8), so every view is refreshed and the
                // listener is attached.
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
        // Ids 6 and 9 select item and viewModel. Any other id returns false so the caller knows
        // this layout lacks that variable, and a value of the wrong type throws ClassCastException
        // at the cast.
        boolean variableSet = true;
        // 6: item
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.datetime.model.YearUIModel) variable);
        }
        // 9: viewModel
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.datetime.DateTimePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.datetime.model.YearUIModel Item) {
        // Registers the item as local field 0, so its change notifications reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.jalrodex.android.ui.datetime.DateTimePickerViewModel ViewModel) {
        // The view model is not registered, so later changes to its colors reach the views only
        // when some other change causes a rebind.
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
                // Only local field 0 (the item) is registered; any other id reports no change.
                return onChangeItem((com.jalrodex.android.ui.datetime.model.YearUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.datetime.model.YearUIModel Item, int fieldId) {
        // 0: any property of item
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 5: item.isSelected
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
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change made during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.datetime.model.YearUIModel item = mItem;
        CollectionConfig itemCollectionConfig = null;
        int itemIsSelectedBooleanColorSecondaryStandardItemIsSelectedBooleanColorRootUnselectedColor = 0;
        boolean itemIsSelected = false;
        int viewModelCollectionConfigColor = 0;
        com.jalrodex.android.ui.datetime.DateTimePickerViewModel viewModel = mViewModel;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelUnselectedColor = 0;
        TextUIModel itemYear = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {
                if (item != null) {
                    // read item.year
                    itemYear = item.getYear();
                }
            }

                // This runs for any of the four input bits; with a null item isSelected stays
                // false, so the row is treated as unselected.
                if (item != null) {
                    // read item.isSelected
                    itemIsSelected = item.getIsSelected();
                }
            // These branch bits record which color the background needs. For example, a selected
            // item with dirty 0x4 becomes 0x4|0x20|0x80 = 0xa4, so only the collectionConfig color
            // is read below.
            if((dirtyFlags & 0xfL) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // Both text colors come from resources through the TextView, and a null item gets the
            // unselected one.
            if ((dirtyFlags & 0xdL) != 0) {
                // read item.isSelected ? @color/color_calendar_text_selected : @color/color_calendar_text_unselected
                itemIsSelectedBooleanColorSecondaryStandardItemIsSelectedBooleanColorRootUnselectedColor = ((itemIsSelected) ? (getColorFromResource(itemTv, R.color.color_calendar_text_selected)) : (getColorFromResource(itemTv, R.color.color_calendar_text_unselected)));
            }
        }
        // Only the view-model color for the chosen branch is read, never both.
        if ((dirtyFlags & 0x30L) != 0) {


            if ((dirtyFlags & 0x20L) != 0) {

                    // With a null view model or a null collectionConfig, the color stays 0.
                    if (viewModel != null) {
                        // read viewModel.collectionConfig
                        itemCollectionConfig = viewModel.getCollectionConfig();
                    }


                    if (itemCollectionConfig != null) {
                        // read viewModel.collectionConfig.color
                        viewModelCollectionConfigColor = itemCollectionConfig.getColor();
                    }
            }
            if ((dirtyFlags & 0x10L) != 0) {

                    // With a null view model, the unselected color stays 0.
                    if (viewModel != null) {
                        // read viewModel.unselectedColor
                        androidxDatabindingViewDataBindingSafeUnboxViewModelUnselectedColor = viewModel.getUnselectedColor();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.itemTv.setTextColor(itemIsSelectedBooleanColorSecondaryStandardItemIsSelectedBooleanColorRootUnselectedColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The year text is reapplied only on an item change or a full bind.
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.itemTv, itemYear);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener reads mItem and mViewModel when clicked, so it stays current without
            // being reattached.
            this.yearRoot.setOnClickListener(mCallback46);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // A selected row gets the collectionConfig color and an unselected row gets the
            // unselectedColor; either one is 0 when the view model is missing.
            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.yearRoot, (itemIsSelected) ? viewModelCollectionConfigColor : androidxDatabindingViewDataBindingSafeUnboxViewModelUnselectedColor);
        }
    }
    /**
     * sourceId is not checked because only one callback, id 1, exists. Fields are read at click
     * time, the click is ignored without a view model, and the item is passed even if it is null.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // item
        com.jalrodex.android.ui.datetime.model.YearUIModel item = mItem;
        // viewModel
        com.jalrodex.android.ui.datetime.DateTimePickerViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onYearClicked(item);
        }
    }
    /**
     * All ones until invalidateAll in the constructor sets 0x8; the bit meanings are listed below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): item.isSelected
        flag 3 (0x8L): null
        flag 4 (0x10L): item.isSelected ? viewModel.collectionConfig.color : viewModel.unselectedColor == false
        flag 5 (0x20L): item.isSelected ? viewModel.collectionConfig.color : viewModel.unselectedColor == true
        flag 6 (0x40L): item.isSelected ? @color/color_calendar_text_selected : @color/color_calendar_text_unselected == false
        flag 7 (0x80L): item.isSelected ? @color/color_calendar_text_selected : @color/color_calendar_text_unselected == true
    flag mapping end*/
}
