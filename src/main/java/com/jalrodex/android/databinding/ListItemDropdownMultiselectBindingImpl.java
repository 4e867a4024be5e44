/*
 * Binds a multi-select dropdown row. An observable Selectable item and a DropdownListViewModel
 * drive the title text, search-term highlighting, the checkmark's visibility and background
 * colour, and the container's visibility. Setters and observable callbacks only OR bits into
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits under the
 * lock and updates only the views whose masks they hit. The bits are: 0x1 for the item replaced or
 * notified with id 0, 0x2 for the search query, 0x4 for the view model, 0x8 and 0x10 for item
 * property ids 4 and 5, and 0x20 for a full rebind. Taps on the touch overlay go to the view
 * model's selection handler.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;

public class ListItemDropdownMultiselectBindingImpl extends ListItemDropdownMultiselectBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // selected_container has an id but no bound expression, so mapBindings finds it by id and
        // places it in slot 4 of the bindings array.
        sViewsWithIds.put(R.id.selected_container, 4);
    }

    public ListItemDropdownMultiselectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: slots 0 to 3 hold the tagged bound views and slot 4
        // holds the id-only container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemDropdownMultiselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, not views: slot 0 tracks the item and slot 1
        // tracks the view model's search query field.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        this.dropdownTouchOverlay.setTag(null);
        this.selectedIv.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first pass sets every view, including the click
        // listener, which is only attached on a full rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x20 alone hits every mask in executeBindings
                // (0x39, 0x29, 0x21, 0x26, 0x24 and 0x20), so any other pending bits would add
                // nothing.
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
        // Moves observable registration to the new item before storing it, so that property
        // notifications from the item arrive in onFieldChange as slot 0.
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
        // The view model itself is not registered as an observable; only its currentSearchQuery
        // field is, inside executeBindings. Any other change on the view model shows up only when
        // setViewModel is called again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returning true makes the base class schedule a rebind. Slots other than 0 and 1 are ignored.
     */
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
     * Property id 0 means the whole item changed, ids 4 and 5 get bits of their own, and any other
     * id returns false with no rebind. For example, id 5 sets 0x10, which hits only the 0x39 mask,
     * so the checkmark visibility is recomputed while the title and container stay as they are.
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
    /**
     * Only a whole-value change (id 0) of the query field is tracked. It sets 0x2, which hits only
     * the 0x26 mask, so just the highlight is reapplied.
     */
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
            // Snapshots and resets the flags under the lock, so changes that arrive while the
            // views update set fresh bits and trigger another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel.Selectable Item = mItem;
        int viewModelCollectionConfigColor = 0;
        int viewModelCollectionConfigHighlightColor = 0;
        int containerVisibility = 0;
        int selectedIvAndroidVisibility = 0;
        com.jalrodex.android.ui.base.model.TextUIModel titleTitle = null;
        boolean showCheckmarkSelectedSelectable = false;
        com.jalrodex.android.ui.dropdownlist.DropdownListViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        boolean showCheckmarkSelectable = false;
        boolean showCheckmarkSelected = false;

        // When the item is null, both flags keep their false defaults. That gives a container of 8
        // (GONE) and a checkmark of 4 (INVISIBLE).
        if ((dirtyFlags & 0x39L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                if (Item != null) {
                    // read item.title
                    titleTitle = Item.getTitle();
                }
            }
                if (Item != null) {
                    // read item.isSelectable
                    showCheckmarkSelectable = Item.getIsSelectable();
                    // read item.isSelected
                    showCheckmarkSelected = Item.getIsSelected();
                }
            if((dirtyFlags & 0x29L) != 0) {
                if((dirtyFlags & 0x29L) != 0) {
                    if(showCheckmarkSelectable) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read item.isSelectable ? 0 : 8
                containerVisibility = ((showCheckmarkSelectable) ? (0) : (8));
            }
            if((dirtyFlags & 0x39L) != 0) {
                showCheckmarkSelectedSelectable = showCheckmarkSelectable & showCheckmarkSelected;
                if((dirtyFlags & 0x39L) != 0) {
                    if(showCheckmarkSelectedSelectable) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read item.isSelectable && item.isSelected ? 0 : 4
                selectedIvAndroidVisibility = ((showCheckmarkSelectedSelectable) ? (0) : (4));
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Runs on every pass that hits 0x26, even when viewModel is null, so slot 1 always
                // follows the query field of the current view model.
                updateRegistration(1, viewModelCurrentSearchQuery);


                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.highlightColor
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
            // The colour is reread only for a view-model change or a full rebind; a query change
            // alone (0x2) does not hit this mask.
            if((dirtyFlags & 0x24L) != 0) {

                    if (viewModelCollectionConfig != null) {
                        // read viewModel.collectionConfig.color
                        viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                    }
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.container.setVisibility(containerVisibility);
        }
        // The listener reads the item and view model at click time, so it is attached only on full
        // rebinds and does not need rebinding when they change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.dropdownTouchOverlay.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            this.selectedIv.setVisibility(selectedIvAndroidVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // With a null view model or collection config, the colour passed here stays 0.
            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.titleTv, titleTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // With a null view model or query field, this receives a null query and a highlight
            // colour of 0.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.titleTv, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }
    // listener impls
    @NonNull
    private final android.view.View.OnClickListener mCallback20;
    /**
     * mCallback20 calls this with sourceId 1. It reads both fields once into locals and does
     * nothing when the view model or its selection handler is null; a null item is passed on
     * unchanged.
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
