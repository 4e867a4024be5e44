/*
 * Binds one editable-field list row to a list item and the edit-fields view model, and sends taps
 * on the row to the view model's selection handler. Setters and observable callbacks only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits and
 * clears them, then recomputes only the view properties whose bits are set. The item and the
 * selection handler's selection-count observable are registered for change events, so a change in
 * either refreshes the row without a setter call. Click and long-click on the touch overlay both
 * act on the item and view model read at the moment of the tap.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.generated.callback.OnClickListener;

/**
 * Implements both callback listener interfaces so the click and long-click wrapper objects can
 * call back into this instance, passing the source id they were built with.
 */
public class ListItemEditFieldsBindingImpl extends ListItemEditFieldsBinding implements com.jalrodex.android.generated.callback.Runnable.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // header_tl has no binding expression but still needs a view reference, so its id is
        // mapped to slot 5 of the bindings array, which the constructor casts to ImageView.
        sViewsWithIds.put(R.id.header_tl, 5);
    }
    /**
     * Dirty bits: 0x1 item replaced or all item properties changed, 0x2 selection count changed,
     * 0x4 view model replaced, 0x8 item property 4, 0x10 item property 5, 0x20 full rebind. Bits
     * 0x40 to 0x200 are set only on the local copy in executeBindings and are never read. Starting
     * at -1 marks everything dirty until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final java.lang.Runnable mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemEditFieldsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: indices 0 to 4 hold the tagged views and index 5 holds header_tl.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemEditFieldsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable registration slots: slot 0 for the item and slot 1 for the
        // selection-count observable.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        // Clears the tags the layout used to locate the views, so no binding tag stays on them.
        this.container.setTag(null);
        this.selectedContainer.setTag(null);
        this.selectedIv.setTag(null);
        this.titleTv.setTag(null);
        this.touchOverlay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalrodex.android.generated.callback.Runnable(this, 2);
        mCallback1 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because every mask tested in executeBindings includes
                // 0x20, so this single bit already forces every binding to run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a stale one, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 and 9 are the variable ids for item and viewModel. Any other id returns false, which
        // tells the caller this layout has no such variable.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.editfields.model.ListItemUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.editfields.EditFieldsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.editfields.model.ListItemUIModel Item) {
        // Registering the item in slot 0 routes its property changes to onFieldChange. The view
        // model is not registered, so a change inside it only shows after setViewModel is called
        // again.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.editfields.EditFieldsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot chosen in updateRegistration, not a property id.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.editfields.model.ListItemUIModel) object, fieldId);
            case 1 :
                return onChangeViewModelSelectionHandlerSelectionCountObservable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.editfields.model.ListItemUIModel Item, int fieldId) {
        // fieldId 0 means all properties, and 4 and 5 get separate bits so that only dependent
        // bindings rerun. For example, fieldId 5 sets 0x10, which passes only the 0x3f and 0x31
        // masks, so only selectedIv's visibility is recomputed. fieldId 4 sets 0x8, which passes
        // 0x2f and refreshes isSelectable and the selection container.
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
    private boolean onChangeViewModelSelectionHandlerSelectionCountObservable(androidx.databinding.ObservableInt ViewModelSelectionHandlerSelectionCountObservable, int fieldId) {
        // An ObservableInt reports its value change as fieldId 0. Any other id is ignored.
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
        // The snapshot is taken and cleared under the lock, so a change that arrives during the
        // bind sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.editfields.model.ListItemUIModel item = mItem;
        com.jalrodex.android.ui.editfields.EditFieldsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelSelectionHandlerSelectionCountObservable = null;
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.base.selection.model.BaseSelectableObject> viewModelSelectionHandler = null;
        int viewModelSelectionHandlerSelectionCountObservableGet = 0;
        boolean viewModelSelectionHandlerSelectionCountObservableGetInt0 = false;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        boolean itemIsSelected = false;
        int itemColor = 0;
        int itemIsSelectedViewVISIBLEViewINVISIBLE = 0;
        boolean itemIsSelectable = false;
        boolean itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0 = false;
        int itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0ViewVISIBLEViewGONE = 0;

        // 0x3f covers all six input bits. The item reads below are skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Title and color depend only on the whole item (0x1) or a full rebind (0x20). With a
            // null item they stay null and 0.
            if (((dirtyFlags & 0x21L) != 0)) {
                    // read item.title
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.color
                        itemColor = item.getColor();
                    }
            }
            // isSelectable is read under the same 0x2f mask as the selection-container block that
            // uses it, so that block never combines a stale default.
            if (((dirtyFlags & 0x2fL) != 0)) {
                    // read item.isSelectable
                    if (item != null) {
                        // read item.isSelectable
                        itemIsSelectable = item.getIsSelectable();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    // read item.isSelected
                    if (item != null) {
                        // read item.isSelected
                        itemIsSelected = item.getIsSelected();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(itemIsSelected) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read item.isSelected ? View.VISIBLE : View.INVISIBLE
                    itemIsSelectedViewVISIBLEViewINVISIBLE = ((itemIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // 0x2f joins the view model, selection-count and item bits, because the container's
        // visibility depends on both the item's selectability and the handler's count.
        if ((dirtyFlags & 0x2fL) != 0) {


                // read viewModel.selectionHandler
                if (viewModel != null) {
                    viewModelSelectionHandler = viewModel.getSelectionHandler();
                }


                // read viewModel.selectionHandler.selectionCountObservable
                if (viewModelSelectionHandler != null) {
                    viewModelSelectionHandlerSelectionCountObservable = viewModelSelectionHandler.getSelectionCountObservable();
                }
            // Re-registering slot 1 on every pass moves the listener to the current observable, or
            // drops it when the observable is null, so swapping the view model follows the new
            // handler's count.
            updateRegistration(1, viewModelSelectionHandlerSelectionCountObservable);


            if (viewModelSelectionHandlerSelectionCountObservable != null) {
                // read viewModel.selectionHandler.selectionCountObservable.get()
                viewModelSelectionHandlerSelectionCountObservableGet = viewModelSelectionHandlerSelectionCountObservable.get();
            }


                // read viewModel.selectionHandler.selectionCountObservable.get() > 0
                viewModelSelectionHandlerSelectionCountObservableGetInt0 = (viewModelSelectionHandlerSelectionCountObservableGet) > (0);


                // read (item.isSelectable) & (viewModel.selectionHandler.selectionCountObservable.get() > 0)
                itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0 = (itemIsSelectable) & (viewModelSelectionHandlerSelectionCountObservableGetInt0);
            if((dirtyFlags & 0x2fL) != 0) {
                if(itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read ((item.isSelectable) & (viewModel.selectionHandler.selectionCountObservable.get() > 0)) ? View.VISIBLE : View.GONE
                itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0ViewVISIBLEViewGONE = ((itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2fL) != 0) {

            this.selectedContainer.setVisibility(itemIsSelectableViewModelSelectionHandlerSelectionCountObservableGetInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // setBackgroundTintList exists only from API 21, so on older builds the tint is
            // skipped and only the title is set.
            if (getBuildSdkInt() >= 21) { this.selectedIv.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(itemColor));}
            com.jalrodex.android.utils.BindingAdaptersKt.setHtmlModel(this.titleTv, itemTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // INVISIBLE hides the selection mark but keeps its space, unlike the container's GONE.
            this.selectedIv.setVisibility(itemIsSelectedViewVISIBLEViewINVISIBLE);
        }
        // The callback objects are final fields, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            this.touchOverlay.setOnClickListener(mCallback1);
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.touchOverlay, mCallback2);
        }
        // 0x26 lies inside the 0x2f mask above, so the count flag is always freshly computed when
        // this block runs.
        if ((dirtyFlags & 0x26L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.ripple(this.touchOverlay, viewModelSelectionHandlerSelectionCountObservableGetInt0);
        }
    }
    // viewModel.selectionHandler::onItemLongClicked(item)
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // item
        com.jalrodex.android.ui.editfields.model.ListItemUIModel item = mItem;
        // viewModel
        com.jalrodex.android.ui.editfields.EditFieldsViewModel viewModel = mViewModel;

        if ((viewModel) != (null)) {
            // viewModel.selectionHandler
            com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.base.selection.model.BaseSelectableObject> viewModelSelectionHandler = viewModel.getSelectionHandler();

            if ((viewModelSelectionHandler) != (null)) {
                viewModelSelectionHandler.onItemLongClicked(item);
            }
        }
    }
    // viewModel.selectionHandler::onItemClicked(item)
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.jalrodex.android.ui.editfields.model.ListItemUIModel item = mItem;
        // viewModel
        com.jalrodex.android.ui.editfields.EditFieldsViewModel viewModel = mViewModel;

        if ((viewModel) != (null)) {
            // viewModel.selectionHandler
            com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.base.selection.model.BaseSelectableObject> viewModelSelectionHandler = viewModel.getSelectionHandler();

            if ((viewModelSelectionHandler) != (null)) {
                viewModelSelectionHandler.onItemClicked(item);
            }
        }
    }
}
