/*
 * Binds one multiselect list row from a `ListItemUIModel` and a `ListViewModel`. The row shows a
 * color indicator, a title highlighted by the current search query, a selection marker and a touch
 * overlay. Changes to the item, the view model or the view model's `currentSearchQuery` set bits
 * in `mDirtyFlags` and request a rebind. `executeBindings` then redraws only the views whose masks
 * match. A click on the overlay reports the current item to the view model's selection handler.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.model.TextUIModel;
import com.jalrodex.android.ui.list.ListViewModel;
import com.jalrodex.android.ui.list.model.ListItemUIModel;
import com.jalrodex.android.utils.BindingAdaptersKt;

/**
 * Dirty bits used by this binding: 0x1 means the item was replaced, 0x2 the search query changed,
 * 0x4 the view model was replaced, 0x8 and 0x10 single item properties changed, and 0x20 a full
 * rebind.
 */
public class ListItemListMultiselectBindingImpl extends ListItemListMultiselectBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // DirtyFlags
    private long mDirtyFlags = -1L;

    public ListItemListMultiselectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemListMultiselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 observes the item and slot 1 observes the search query field. In the bindings
        // array, index 0 is the root container, 1 the selected container, 2 the check image, 3 the
        // color view, 4 the title and 5 the overlay.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.colorContainer.setTag(null);
        this.container.setTag(null);
        this.dropdownTouchOverlay.setTag(null);
        this.selectedContainer.setTag(null);
        this.selectedIv.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is inside every mask tested in `executeBindings`, so this one bit redraws
                // the whole row.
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
        // 6 is the item variable id and 9 the view model id. Any other id returns false.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.list.model.ListItemUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.list.ListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.list.model.ListItemUIModel Item) {
        // Moves observation slot 0 to the new item, so its property changes reach `onChangeItem`.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.jalrodex.android.ui.list.ListViewModel ViewModel) {
        // The view model itself is not observed. Its search query field is registered later, in
        // `executeBindings`.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.list.model.ListItemUIModel) object, fieldChangeId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldChangeId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.list.model.ListItemUIModel Item, int fieldId) {
        // Id 0 (all properties) maps to 0x1. Id 4 maps to 0x8, which only the selectable mask 0x29
        // includes. Id 5 maps to 0x10, which only the selected mask 0x31 includes.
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
        // Id 0 is the field's own value change. Bit 0x2 reruns only the highlight block (mask
        // 0x26), not the collection color.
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
        // The flags are copied and cleared together under the lock, so bits set during this pass
        // trigger a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItemUIModel item = mItem;
        ListViewModel viewModel = mViewModel;
        TextUIModel itemTitle = null;
        String itemColor = null;
        boolean itemColorJavaLangObjectNull = false;
        int itemIsSelectableViewVISIBLEViewGONE = 0;
        int itemIsSelectedViewVISIBLEViewINVISIBLE = 0;
        String viewModelCurrentSearchQueryGet = null;
        int viewModelCollectionConfigHighlightColor = 0;
        int viewModelCollectionConfigColor = 0;

        // 0x39 unions the three item masks. A pure view-model or query change skips every item
        // getter.
        if ((dirtyFlags & 0x39L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.color
                    itemColor = item.getColor();
                }
                // read item.color != null
                itemColorJavaLangObjectNull = (itemColor) != (null);
            }
            if ((dirtyFlags & 0x29L) != 0) {
                boolean itemIsSelectable = false;
                if (item != null) {
                    // read item.isSelectable
                    itemIsSelectable = item.getIsSelectable();
                }
                if(itemIsSelectable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // read item.isSelectable? View.VISIBLE : View.GONE
                itemIsSelectableViewVISIBLEViewGONE = ((itemIsSelectable) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x31L) != 0) {
                boolean itemIsSelected = false;
                if (item != null) {
                    // read item.isSelected
                    itemIsSelected = item.getIsSelected();
                }
                if(itemIsSelected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read item.isSelected? View.VISIBLE : View.INVISIBLE
                itemIsSelectedViewVISIBLEViewINVISIBLE = ((itemIsSelected) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            ObservableField<String> viewModelCurrentSearchQuery = null;
            CollectionConfig viewModelCollectionConfig = null;

            if (viewModel != null) {
                // read viewModel.currentSearchQuery
                viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                // read viewModel.collectionConfig
                viewModelCollectionConfig = viewModel.getCollectionConfig();
            }
            // Re-registers slot 1 to whatever query field the current view model returns, or
            // unregisters it on null. When the view model is swapped, query changes come from the
            // new one only.
            updateRegistration(1, viewModelCurrentSearchQuery);

            // read viewModel.currentSearchQuery.get()
            viewModelCurrentSearchQueryGet = ((viewModelCurrentSearchQuery) != null) ? (viewModelCurrentSearchQuery.get()) : (null);
            // read viewModel.collectionConfig.highlightColor
            viewModelCollectionConfigHighlightColor = ((viewModelCollectionConfig) != null) ? (viewModelCollectionConfig.getHighlightColor()) : (0);

            // The collection color is read only when the view model changed or on a full rebind. A
            // query change alone (0x2) leaves it at 0, but the background block below is also
            // gated by 0x24, so it is not applied then.
            if ((dirtyFlags & 0x24L) != 0 && viewModelCollectionConfig != null) {
                // read viewModel.collectionConfig.color
                viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            BindingAdaptersKt.colorIndicator(this.colorContainer, itemColor);
            BindingAdaptersKt.toggleVisibility(this.colorContainer, itemColorJavaLangObjectNull);
            BindingAdaptersKt.setTextModel(this.titleTv, itemTitle);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The overlay listener is set only on a full rebind, because the callback reads the
            // current item and view model at click time.
            this.dropdownTouchOverlay.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.selectedContainer.setVisibility(itemIsSelectableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.selectedIv.setVisibility(itemIsSelectedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            BindingAdaptersKt.highlightText(this.titleTv, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }

    /**
     * Copies the fields to locals first. With no view model or no selection handler the click is
     * ignored. A null item is still passed to `onItemClicked`.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.list.model.ListItemUIModel item = mItem;
        // viewModel
        com.jalrodex.android.ui.list.ListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null ? viewModel.selectionHandler : null
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.list.model.ListItemUIModel> viewModelSelectionHandler = null;
        // (viewModel != null ? viewModel.selectionHandler : null) != null
        boolean viewModelSelectionHandlerJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModelSelectionHandler = viewModel.getSelectionHandler();

            viewModelSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
            if (viewModelSelectionHandlerJavaLangObjectNull) {

                viewModelSelectionHandler.onItemClicked(item);
            }
        }
    }
}
