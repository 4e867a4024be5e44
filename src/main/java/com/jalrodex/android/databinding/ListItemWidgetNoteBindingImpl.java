/*
 * Binds one note row of a widget list: it copies a WidgetItemUIModel note and a WidgetViewModel
 * into the row's views and sends taps back to the view model's selection handler. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and refreshes only the views whose inputs changed.
 * The item is observed in slot 0 and the view model's current search query in slot 1, so a change
 * in either can trigger a partial rebind. Click and long-click callbacks are attached on the
 * full-invalidation pass and read mItem and mViewModel at the moment of the tap.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.generated.callback.OnClickListener;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.selection.SelectionHandler;
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel;
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel;

public class ListItemWidgetNoteBindingImpl extends ListItemWidgetNoteBinding implements OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

    /**
     * Both tables are null, so mapBindings expects no included layouts and finds every view
     * through its binding position alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * The listeners carry source ids that route them back into this class: mCallback8 is id 1 and
     * mCallback10 is id 3, both handled by _internalCallbackOnClick; mCallback9 is id 2, a
     * Runnable handled by _internalCallbackRun.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final java.lang.Runnable mCallback9;

    /**
     * mapBindings walks the inflated root and returns an array of 6 views indexed by binding
     * position, which the private constructor then unpacks.
     */
    public ListItemWidgetNoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemWidgetNoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for the item and slot 1 for the view
        // model's search query. The indexes pick fieldsList 1, touchOverlay 2, thumbContainer 3,
        // thumbnailIv 4 and selectedIv 5, and must keep the order of the parent constructor's
        // parameters.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Clears the tags used to locate the views during mapping, so the views carry no leftover
        // tag.
        this.fieldsList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedIv.setTag(null);
        this.thumbContainer.setTag(null);
        this.thumbnailIv.setTag(null);
        this.touchOverlay.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback8 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.jalrodex.android.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.jalrodex.android.generated.callback.Runnable(this, 2);
        // Runs last so that the first executeBindings binds every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns exactly 0x20 rather than OR-ing it in. Every block in executeBindings
                // tests a mask that contains 0x20, so this one bit refreshes all views, and it is
                // the only bit that attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means some view has not yet caught up with its inputs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 6 is the item and 9 the view model. Returning false for other ids tells the
        // caller the variable does not belong to this layout, and a value of the wrong type fails
        // the cast with a ClassCastException.
        boolean variableSet = true;
        // item
        if (6 == variableId) {
            setItem((WidgetItemUIModel.WidgetItem.Note) variable);
        }
        // viewModel
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observes the item in slot 0, so its notifications for isSelectable (field 4) and isSelected
     * (field 5) reach onChangeItem.
     */
    @Override
    public void setItem(@Nullable WidgetItemUIModel.WidgetItem.Note Item) {
        // Passing null drops the slot-0 observation, so the old item's notifications no longer
        // reach this binding.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; every item-based block in executeBindings
            // includes it in its mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel ViewModel) {
        // The view model itself is not observed. Only its currentSearchQuery field is, and that
        // registration happens inside executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 refreshes the field list and the selection tint, which both read the view
            // model's collection config.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result from this dispatch tells the base class to schedule a rebind; false
        // ignores the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Note) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Note Item, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isSelectable
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // isSelected
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        // whole object changed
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
        // Takes a snapshot of the bits and clears them under the lock, so a change that arrives
        // while binding runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Note item = mItem;
        com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;
        ObservableField<String> viewModelCurrentSearchQuery = null;
        CollectionConfig viewModelCollectionConfig = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        int viewModelCollectionConfigHighlightColor = 0;
        com.jalrodex.android.ui.base.fields.model.FieldsUIModel listFields = null;
        int viewModelCollectionConfigColor = 0;
        com.jalrodex.android.ui.base.model.ProfileImageUIModel profileImage = null;
        int IsSelectedViewColorBackgroundSelectedViewColorSurface = 0;
        boolean IsSelectedViewColor128 = false;
        int IsSelectedViewVISIBLEViewINVISIBLE = 0;
        boolean IsSelectedItemGetIsSelectable = false;
        boolean IsSelectedItemGetIsSelected = false;

        // 0x3f covers all six input bits: item, search query, view model, isSelectable, isSelected
        // and full invalidation.
        if ((dirtyFlags & 0x3fL) != 0) {



                // listFields is read under 0x27, although it comes from the item, because
                // renderFields also needs the query and highlight color. A change to any of the
                // three re-renders the list with the current item.
                if ((dirtyFlags & 0x27L) != 0) {
                        if (item != null) {
                                // read item.listFields
                                listFields = item.getListFields();
                        }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                        if (item != null) {
                                // read item.profileImage
                                profileImage = item.getProfileImage();
                        }
                }
                // Example: isSelectable true and isSelected false makes the product false, giving
                // color_surface and an INVISIBLE checkmark. Both must be true for
                // color_background_selected and VISIBLE. A null item leaves both false.
                if ((dirtyFlags & 0x39L) != 0) {
                        if (item != null) {
                                // read item.isSelectable
                                IsSelectedItemGetIsSelectable = item.getIsSelectable();
                                // read item.isSelected
                                IsSelectedItemGetIsSelected = item.getIsSelected();
                        }
                        if ((dirtyFlags & 0x39L) != 0) {
                                // read item.isSelectable && item.isSelected
                                IsSelectedViewColor128 = IsSelectedItemGetIsSelectable & IsSelectedItemGetIsSelected;
                            if((dirtyFlags & 0x39L) != 0) {
                                if(IsSelectedViewColor128) {
                                        dirtyFlags |= 0x80L;
                                        dirtyFlags |= 0x200L;
                                }
                                else {
                                        dirtyFlags |= 0x40L;
                                        dirtyFlags |= 0x100L;
                                }
                            }
                                // read item.isSelectable && item.isSelected ? View.VISIBLE : View.INVISIBLE
                                IsSelectedViewVISIBLEViewINVISIBLE = ((IsSelectedViewColor128) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                                // read item.isSelectable && item.isSelected ? @color/color_background_selected : @color/color_surface
                                IsSelectedViewColorBackgroundSelectedViewColorSurface = ((IsSelectedViewColor128) ? (getColorFromResource(mboundView0, R.color.color_background_selected)) : (getColorFromResource(mboundView0, R.color.color_surface)));
                        }
                }
        }
        if ((dirtyFlags & 0x27L) != 0) {



                // With a null view model the query stays null and the highlight color stays 0, and
                // both are passed to renderFields as they are.
                if (viewModel != null) {
                        // read viewModel.currentSearchQuery
                        viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                        // read viewModel.collectionConfig
                        viewModelCollectionConfig = viewModel.getCollectionConfig();
                }


                // This runs on each view model or query change, so observation moves to the new
                // view model's field. A null field clears slot 1.
                updateRegistration(1, viewModelCurrentSearchQuery);


                if (viewModelCurrentSearchQuery != null) {
                        // read viewModel.currentSearchQuery.get()
                        viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                        // read viewModel.collectionConfig.highlightColor
                        viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
                // The collection color is refreshed only when the view model is set or on full
                // invalidation; item changes do not touch it.
                if ((dirtyFlags & 0x24L) != 0) {
                        if (viewModelCollectionConfig != null) {
                                // read viewModel.collectionConfig.color
                                viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                        }
                }
        }
        if ((dirtyFlags & 0x27L) != 0) {

            com.jalrodex.android.ui.base.fields.FieldsBindingAdaptersKt.renderFields(this.fieldsList, listFields, true, false, false, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // The selection color is a color int, so it is wrapped in a drawable before being set
            // as the row background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(IsSelectedViewColorBackgroundSelectedViewColorSurface));
            this.selectedIv.setVisibility(IsSelectedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener objects are final and read mItem and mViewModel at tap time, so they
            // need setting only once and not after each item change.
            this.thumbContainer.setOnClickListener(mCallback10);
            this.touchOverlay.setOnClickListener(mCallback8);
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.touchOverlay, mCallback9);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The thumbnail depends only on the item, so a view model or search change leaves it
            // alone.
            com.jalrodex.android.utils.BindingAdaptersKt.setProfileImage(this.thumbnailIv, profileImage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        WidgetItemUIModel.WidgetItem.Note item = mItem;
        // viewModel
        WidgetViewModel viewModel = mViewModel;
        // viewModel.getSelectionHandler()
        SelectionHandler<WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = null;

        // A null view model or selection handler makes the tap do nothing. A null item is passed
        // to the handler as is.
        switch(sourceId) {
            // touchOverlay click
            case 1: {
                if (viewModel != null) {

                    viewModelSelectionHandler = viewModel.getSelectionHandler();

                    if (viewModelSelectionHandler != null) {

                        viewModelSelectionHandler.onItemClicked(item);

                    }
                }
                break;
            }
            // thumbContainer click
            case 3: {
                if (viewModel != null) {

                    viewModelSelectionHandler = viewModel.getSelectionHandler();

                    if (viewModelSelectionHandler != null) {

                        viewModelSelectionHandler.toggleItemSelection(item);

                    }
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getSelectionHandler() != null
        boolean viewModelSelectionHandlerJavaLangObjectNull = false;
        // item
        com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Note item = mItem;
        // viewModel.getSelectionHandler()
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = null;
        // viewModel
        com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;



        // The long-click on touchOverlay follows the same null checks as the clicks, then hands
        // the current item to onItemLongClicked.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelSelectionHandler = viewModel.getSelectionHandler();


            viewModelSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
            if (viewModelSelectionHandlerJavaLangObjectNull) {

                viewModelSelectionHandler.onItemLongClicked(item);

            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
