/*
 * Binds one object list row from an ObjectListItemUIModel.Object and an ObjectListViewModel. The
 * row shows list fields with search highlighting, a thumbnail, an optional highlight view, a
 * selection background and a selection mark. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind, and executeBindings takes those bits once and updates only the
 * affected views. The observed inputs are the item and the view model's currentSearchQuery. A row
 * click, a long click and a thumbnail click each pass the current item to the view model's
 * selection handler.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jalrodex.android.R;
import com.jalrodex.android.generated.callback.OnClickListener;
import com.jalrodex.android.ui.base.fields.FieldsBindingAdaptersKt;
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.model.ProfileImageUIModel;
import com.jalrodex.android.ui.base.selection.SelectionHandler;
import com.jalrodex.android.ui.home.objectlist.ObjectListViewModel;
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel;
import com.jalrodex.android.utils.BindingAdaptersKt;

/**
 * Serves as both Runnable listener (long click, id 2) and click listener (row id 1, thumbnail id
 * 3); these ids pick the branch in the callback methods.
 */
public class ListItemObjectListBindingImpl extends ListItemObjectListBinding implements com.jalrodex.android.generated.callback.Runnable.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View highlightView;
    @NonNull
    private final View clickableView;
    // listeners
    @Nullable
    private final java.lang.Runnable mCallback9;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback10;

    /**
     * Pending updates: 0x1 item replaced or all its properties changed, 0x2 query value changed,
     * 0x4 view model replaced, 0x8 item property id 5, 0x10 item property id 4, and 0x20 full
     * rebind. Higher bits are set only on the local copy in executeBindings, to record the
     * branches taken. The field starts at -1 until invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ListItemObjectListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven tagged views, by index: 0 root, 1 highlight, 2 fields list, 3 click area, 4
        // thumbnail container, 5 thumbnail, 6 selection mark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ListItemObjectListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: slot 0 for the item and slot 1 for the view model's search query
        // field.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[5]
            );
        this.fieldsList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.highlightView = (View) bindings[1];
        this.highlightView.setTag(null);
        this.clickableView = (View) bindings[3];
        this.clickableView.setTag(null);
        this.selectedIv.setTag(null);
        this.thumbContainer.setTag(null);
        this.thumbnailIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.jalrodex.android.generated.callback.Runnable(this, 2);
        mCallback11 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so this bit alone forces a
                // complete pass.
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
        // 6 and 9 match the ids sent by notifyPropertyChanged in the setters; any other id returns
        // false.
        if (6 == variableId) {
            setItem((ObjectListItemUIModel.Object) variable);
        }
        else if (9 == variableId) {
            setViewModel((ObjectListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ObjectListItemUIModel.Object Item) {
        // Moves the slot 0 listener from the old item to the new one, so its property changes
        // reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ObjectListViewModel ViewModel) {
        // The view model itself is not observed; its currentSearchQuery is registered in
        // executeBindings after flag 0x4 causes it to be read.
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
                return onChangeItem((ObjectListItemUIModel.Object) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ObjectListItemUIModel.Object Item, int fieldId) {
        // Id 0 marks the whole item dirty. Id 5 sets 0x8, which redoes the selection mark and the
        // background. Id 4 sets 0x10, which redoes only the visibility of the selection mark.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) { 
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) { 
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(ObservableField<String> ViewModelCurrentSearchQuery, int fieldId) {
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
        // Takes and clears the flags under the lock, so changes made during this pass schedule a
        // fresh one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer itemHighlightColorItemHighlightColor = null;
        boolean itemIsHighlighted = false;
        boolean itemIsSelectedAndItemIsSelectableItemIsSelected = false;
        String viewModelCurrentSearchQueryGet = null;
        ObjectListItemUIModel.Object item = mItem;
        int itemIsHighlightedViewVISIBLEViewGONE = 0;
        Integer itemHighlightColor = null;
        FieldsUIModel itemListFields = null;
        ProfileImageUIModel itemProfileImage = null;
        boolean itemIsSelected = false;
        ObjectListViewModel viewModel = mViewModel;
        boolean itemIsSelectable = false;
        int viewModelCollectionConfigHighlightColor = 0;
        ObservableField<String> viewModelCurrentSearchQuery = null;
        int itemIsSelectedAndItemIsSelectableItemIsSelectedViewModelCollectionConfigColor = 0;
        CollectionConfig viewModelCollectionConfig = null;
        int itemIsSelectedVisibility = 0;
        int itemIsSelectedBackgroundColor = 0;

        // 0x3f is any of the six external bits, and the item is read only inside this block.
        if ((dirtyFlags & 0x3fL) != 0) {
                // List fields are reread whenever the fields or the search inputs change, because
                // renderFields below takes both together.
                if ((dirtyFlags & 0x27L) != 0 && item != null) {
                    // read item.getListFields()
                    itemListFields = item.getListFields();
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (item != null) {
                        // read item.getProfileImage()
                        itemProfileImage = item.getProfileImage();
                        // read item.getHighlightColor()
                        itemHighlightColor = item.getHighlightColor();
                    }
                    // read item.getHighlightColor() != null
                    itemIsHighlighted = (itemHighlightColor) != (null);
                    if(itemIsHighlighted) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    // GONE when the item has no highlight colour, so the highlight view takes no
                    // space.
                    itemIsHighlightedViewVISIBLEViewGONE = itemIsHighlighted ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x39L) != 0) {
                    if (item != null) {
                        // read item.getIsSelectable()
                        itemIsSelectable = item.getIsSelectable();
                        // read item.getIsSelected()
                        itemIsSelected = item.getIsSelected();
                    }
                    if ((dirtyFlags & 0x29L) != 0) {
                        if(itemIsSelected) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // read item.getIsSelectable() && item.getIsSelected()
                    itemIsSelectedAndItemIsSelectableItemIsSelected = itemIsSelectable & itemIsSelected;
                    if(itemIsSelectedAndItemIsSelectableItemIsSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                    // read item.getIsSelectable() && item.getIsSelected() ? View.VISIBLE : View.INVISIBLE
                    itemIsSelectedVisibility = itemIsSelectedAndItemIsSelectableItemIsSelected ? View.VISIBLE : View.INVISIBLE;
                    // The background follows isSelected alone, even for an unselectable item:
                    // color_background_selected when selected, color_surface otherwise.
                    if ((dirtyFlags & 0x29L) != 0) {
                        itemIsSelectedBackgroundColor = getColorFromResource(this.rootLayout, itemIsSelected ? R.color.color_background_selected : R.color.color_surface);
                    }
                }
        }

        // 0x27 covers a query change, a view model change, a new item and a full rebind.
        if ((dirtyFlags & 0x27L) != 0) {
                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.getCollectionConfig()
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Re-registers slot 1 on the current view model's query field, so edits to it set
                // 0x2; with no view model the slot gets null.
                updateRegistration(1, viewModelCurrentSearchQuery);

                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.getCollectionConfig().getHighlightColor()
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
                // The collection colour for the selection mark is reread only on a view model
                // change or a full pass, not on item or query changes.
                if ((dirtyFlags & 0x24L) != 0 && viewModelCollectionConfig != null) {
                    // read viewModel.getCollectionConfig().getColor()
                    itemIsSelectedAndItemIsSelectableItemIsSelectedViewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                }
        }
        // Example: an item with highlight colour C paints the highlight view with C, while a null
        // colour hides that view and gives it color_white.
        if ((dirtyFlags & 0x21L) != 0) {
                // read item.getHighlightColor() != null ? item.getHighlightColor() : color_white
                itemHighlightColorItemHighlightColor = itemIsHighlighted ? itemHighlightColor.intValue() : getColorFromResource(this.highlightView, R.color.color_white);
        }

        if ((dirtyFlags & 0x27L) != 0) {
            // Redraws the item's list fields into fieldsList with the current query and highlight
            // colour; with no view model, the query is null and the colour is 0.
            FieldsBindingAdaptersKt.renderFields(this.fieldsList, itemListFields, true, false, false, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The selection background is repainted for a new item, for property 5 or on a full
            // pass, but not for property 4.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(itemIsSelectedBackgroundColor));
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.highlightView.setVisibility(itemIsHighlightedViewVISIBLEViewGONE);
            ViewBindingAdapter.setBackground(this.highlightView, Converters.convertColorToDrawable(itemHighlightColorItemHighlightColor));
            // The profile image rebinds only for a new item or a full pass, not when property 4 or
            // 5 changes.
            BindingAdaptersKt.setProfileImage(this.thumbnailIv, itemProfileImage);
        }
        // Listeners are attached only on a full pass. They read mItem and mViewModel when fired,
        // so later changes need no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.clickableView.setOnClickListener(mCallback10);
            BindingAdaptersKt.onLongClick(this.clickableView, mCallback9);
            this.thumbContainer.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not it
            // shows.
            this.selectedIv.setVisibility(itemIsSelectedVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The mark's colour comes only from the view model's collection config; whether the
            // mark shows is decided by its visibility above.
            BindingAdaptersKt.setBackground(this.selectedIv, itemIsSelectedAndItemIsSelectableItemIsSelectedViewModelCollectionConfigColor);
        }
    }

    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        ObjectListItemUIModel.Object item = mItem;
        ObjectListViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        SelectionHandler<ObjectListItemUIModel.Object> viewModelSelectionHandler = null;



        // sourceId is not checked because this is the only Runnable callback. Without a view model
        // or selection handler the long click does nothing, and a null item is still passed on.
        viewModelNonNull = (viewModel) != (null);
        if (viewModelNonNull) {


            // read viewModel.getSelectionHandler()
            viewModelSelectionHandler = viewModel.getSelectionHandler();


            if (viewModelSelectionHandler != null) {
                // read viewModel.getSelectionHandler().onItemLongClicked(item)
                viewModelSelectionHandler.onItemLongClicked(item);
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
            // sourceId picks the source view: 1, the click area, reports an item click, and 3, the
            // thumbnail container, toggles the item's selection; any other id does nothing.
            switch(sourceId) {
                case 1: {
                    // localize variables for thread safety
                    ObjectListItemUIModel.Object item = mItem;
                    boolean viewModelNonNull = false;
                    ObjectListViewModel viewModel = mViewModel;
                    SelectionHandler<ObjectListItemUIModel.Object> viewModelSelectionHandler = null;



                    viewModelNonNull = (viewModel) != (null);
                    if (viewModelNonNull) {


                        viewModelSelectionHandler = viewModel.getSelectionHandler();


                        if (viewModelSelectionHandler != null) {
                            // viewModel.getSelectionHandler().onItemClicked(item)
                            viewModelSelectionHandler.onItemClicked(item);
                        }
                    }
                    break;
                }
                case 3: {
                    // localize variables for thread safety
                    ObjectListViewModel viewModel = mViewModel;
                    SelectionHandler<ObjectListItemUIModel.Object> viewModelSelectionHandler = null;
                    boolean viewModelNonNull = false;
                    ObjectListItemUIModel.Object item = mItem;



                    viewModelNonNull = (viewModel) != (null);
                    if (viewModelNonNull) {


                        viewModelSelectionHandler = viewModel.getSelectionHandler();


                        if (viewModelSelectionHandler != null) {
                            // viewModel.getSelectionHandler().toggleItemSelection(item)
                            viewModelSelectionHandler.toggleItemSelection(item);
                        }
                    }
                    break;
                }
            }
    }
}
