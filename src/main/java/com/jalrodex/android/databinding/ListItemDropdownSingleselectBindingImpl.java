/*
 * Binds a single-select dropdown row with one label. The label's text comes from the item's title,
 * its highlight from the view model's search query, and its colour from the item's selection
 * state. Changes only OR bits into mDirtyFlags: 0x1 for the item, 0x2 for the query, 0x4 for the
 * view model, 0x8 and 0x10 for item ids 4 and 5, and 0x20 for everything. executeBindings clears
 * these bits under the lock and updates only the parts whose masks they hit. A click anywhere on
 * the root layout hands the current item to the view model's selection handler.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;

public class ListItemDropdownSingleselectBindingImpl extends ListItemDropdownSingleselectBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone, so every bound view is located through its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemDropdownSingleselectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 2 slots: the root at 0 and fieldsText at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemDropdownSingleselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here counts observable slots, the item and the search query field, and is
        // unrelated to the two views.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            );
        this.fieldsText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Marks all bits dirty so the first pass also attaches the click listener, which only a
        // full rebind sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 outright because it alone hits every mask in executeBindings.
                mDirtyFlags = 0x20L;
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
        // 6: item, 9: viewModel
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.dropdownlist.DropdownListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable Item) {
        // Registers the new item in slot 0 so that its property notifications reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.dropdownlist.DropdownListViewModel ViewModel) {
        // Only the view model's search query field is observed, so other view-model changes need
        // another setViewModel call before they appear.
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
                return onChangeItem((com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * For example, id 4 sets 0x8, which hits only the 0x3d mask, so the label colour is recomputed
     * but its text and highlight are not. Ids other than 0, 4 and 5 return false.
     */
    private boolean onChangeItem(com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means updates made during this pass set
            // new bits for a later pass.
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable Item = mItem;
        int fieldsTextTextColor = 0;
        int viewModelCollectionConfigColor = 0;
        int viewModelCollectionConfigHighlightColor = 0;
        com.jalrodex.android.ui.base.model.TextUIModel titleTitle = null;
        boolean showCheckmarkSelectedSelectable = false;
        com.jalrodex.android.ui.dropdownlist.DropdownListViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        boolean showCheckmarkSelectable = false;
        boolean showCheckmarkSelected = false;

        // 0x3d adds the view-model bit 0x4 to the item bits because the selected colour comes from
        // the view model's collection config.
        if ((dirtyFlags & 0x3dL) != 0) {



                if (Item != null) {
                    // read item.isSelected
                    showCheckmarkSelected = Item.getIsSelected();
                    // read item.isSelectable
                    showCheckmarkSelectable = Item.getIsSelectable();
                }
                // With a null item both inputs stay false, so the label takes the color_on_surface
                // resource.
                showCheckmarkSelectedSelectable = showCheckmarkSelectable & showCheckmarkSelected;
            if((dirtyFlags & 0x3dL) != 0) {
                if(showCheckmarkSelectedSelectable) {
                        // 0x80 is set only on the local copy and controls the lookup below, so the
                        // collection colour is read only for an item that is both selectable and
                        // selected.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {

                    if (Item != null) {
                        // read item.title
                        titleTitle = Item.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Runs even when viewModel is null, keeping slot 1 tied to the current query
                // field.
                updateRegistration(1, viewModelCurrentSearchQuery);


                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.highlightColor
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
        }
        // Fetches the collection config again here, because the 0x26 block that also reads it may
        // not have run in this pass.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModel != null) {
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.color
                    viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                }
        }
        // Example: with a selectable, selected item and a config colour C, the label gets C. An
        // unselected item gets the color_on_surface resource. A selected item with a null view
        // model gets 0.
        if ((dirtyFlags & 0x3dL) != 0) {

            // selected items use the collection color, others the default text color
            fieldsTextTextColor = ((showCheckmarkSelectedSelectable) ? (viewModelCollectionConfigColor) : (getColorFromResource(fieldsText, R.color.color_on_surface)));
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            this.fieldsText.setTextColor(fieldsTextTextColor);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The title is reapplied only when the item is replaced or on a full rebind (0x21).
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.fieldsText, titleTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // With a null view model or query field, this receives a null query and a highlight
            // colour of 0.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.fieldsText, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached once on a full rebind, since the callback reads the item and view model at
            // click time.
            this.mboundView0.setOnClickListener(mCallback17);
        }
    }
    // listener impls
    @NonNull
    private final android.view.View.OnClickListener mCallback17;
    /**
     * mCallback17 calls this with sourceId 1. A null view model or selection handler makes the
     * click do nothing, and a null item is passed on as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable Item = mItem;
        // viewModel
        com.jalrodex.android.ui.dropdownlist.DropdownListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.selectionHandler != null
        boolean viewModelSelectionHandlerJavaLangObjectNull = false;
        // viewModel.selectionHandler
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable> viewModelSelectionHandler = null;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelSelectionHandler = viewModel.getSelectionHandler();

            viewModelSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
            if (viewModelSelectionHandlerJavaLangObjectNull) {




                viewModelSelectionHandler.onItemClicked(Item);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
