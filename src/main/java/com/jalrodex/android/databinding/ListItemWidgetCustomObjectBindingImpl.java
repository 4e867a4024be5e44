/*
 * Binds one custom-object row in the widget list. The item supplies the fields, highlight colour,
 * thumbnail and selection state; the view model supplies the colours and the search query used
 * when the fields are rendered. Two observable slots feed mDirtyFlags: slot 0 is the item, and
 * slot 1 is the view model's currentSearchQuery field, which is registered again each time it is
 * read. executeBindings takes and clears the bits under the lock and updates only the views whose
 * masks match. Tap and long press on the touch overlay go to the view model's selection handler.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrodex.android.R;

public class ListItemWidgetCustomObjectBindingImpl extends ListItemWidgetCustomObjectBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Unnamed view at index 1; it is shown only when the item has a highlight colour, and that
     * colour becomes its background.
     */
    @NonNull
    private final android.view.View mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Long-press handler; it reaches this object as _internalCallbackRun with source id 2, while
     * the click listener beside it uses id 1.
     */
    @Nullable
    private final java.lang.Runnable mCallback22;

    public ListItemWidgetCustomObjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are mapped: 0 the root, 1 the unnamed view, 2 thumbnailIv, 3 selectedIv, 4
        // fieldsList and 5 touchOverlay.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemWidgetCustomObjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the item and 1 for the search query field.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[5]
            );
        this.fieldsList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.selectedIv.setTag(null);
        this.thumbnailIv.setTag(null);
        this.touchOverlay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.jalrodex.android.generated.callback.Runnable(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit and is contained in every mask that executeBindings
                // checks, so the next pass updates every view and attaches the listeners.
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
            setItem((com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject Item) {
        // Slot 0 now watches the new item; its field 0, 4 and 5 notifications arrive in
        // onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel ViewModel) {
        // The view model is not observed itself; only its currentSearchQuery is registered, in
        // slot 1, during executeBindings.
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
                return onChangeItem((com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject Item, int fieldId) {
        // Field 0 means the whole item changed and maps to 0x1. Fields 4 and 5 map to 0x8 and
        // 0x10, which appear only in mask 0x39, so they refresh selection styling without touching
        // the fields, thumbnail or highlight.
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
        // An ObservableField reports a new value with field id 0, so a query change sets 0x2 and
        // reruns field rendering under mask 0x27.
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
        // Snapshot and clear together under the lock, so changes that arrive while the views are
        // being updated land in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject item = mItem;
        com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.base.model.ProfileImageUIModel ItemProfileImage = null;
        com.jalrodex.android.ui.base.fields.model.FieldsUIModel ItemListFields = null;
        java.lang.Integer ItemHighlightColor = null;
        boolean itemHighlightColor = false;
        int mboundView1VISIBLEMboundView1GONEInt = 0;
        int mboundView1BackgroundColor = 0;
        boolean itemIsSelectable1 = false;
        boolean itemIsSelected = false;
        boolean boolean$isSelectedAndItemIsSelectable = false;
        int mboundView0BackgroundColor = 0;
        int selectedIvVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        int viewModelCollectionConfigHighlightColor = 0;
        int viewModelCollectionConfigColor = 0;

        // Masks: 0x27 is item, view model, query or full rebind, for the fields list; 0x21 is item
        // or full, for the thumbnail and highlight; 0x39 is item, fields 4 and 5 or full, for
        // selection; 0x24 is view model or full, for selectedIv's colour.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x27L) != 0) {
                    if (item != null) {
                        // read item.listFields
                        ItemListFields = item.getListFields();
                    }
            }
            // With a null item both values stay null, so the highlight view is hidden and the
            // thumbnail adapter receives null.
            if ((dirtyFlags & 0x21L) != 0) {
                    if (item != null) {
                        // read item.profileImage
                        ItemProfileImage = item.getProfileImage();
                        // read item.highlightColor
                        ItemHighlightColor = item.getHighlightColor();
                    }

                    // read (item.highlightColor) != (null)
                    itemHighlightColor = (ItemHighlightColor) != (null);
                // Branch bits 0x800/0x2000 or 0x400/0x1000 record which side of the highlight
                // choices applies. Example: highlightColor 0xFFFF0000 gives VISIBLE and that
                // colour as background; null gives GONE and the white resource colour.
                if ((dirtyFlags & 0x21L) != 0) {
                        if (itemHighlightColor) {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                }

                // read (item.highlightColor != null) ? View.VISIBLE : View.GONE
                mboundView1VISIBLEMboundView1GONEInt = ((itemHighlightColor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Selection styling needs both flags to be true: isSelectable true with isSelected
            // false still gives the unselected look.
            if ((dirtyFlags & 0x39L) != 0) {
                    if (item != null) {
                        // read item.isSelectable
                        itemIsSelectable1 = item.getIsSelectable();
                        // read item.isSelected
                        itemIsSelected = item.getIsSelected();
                    }
                    // read item.isSelectable & item.isSelected
                    boolean$isSelectedAndItemIsSelectable = itemIsSelectable1 & itemIsSelected;
                // INVISIBLE rather than GONE keeps selectedIv's space when the item is not
                // selected, so the row layout does not shift.
                if ((dirtyFlags & 0x39L) != 0) {
                        if (boolean$isSelectedAndItemIsSelectable) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                }

                // read item.isSelectable & item.isSelected ? View.VISIBLE : View.INVISIBLE
                selectedIvVisibility = ((boolean$isSelectedAndItemIsSelectable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read item.isSelectable & item.isSelected ? @color/color_background_selected : @color/color_surface
                mboundView0BackgroundColor = ((boolean$isSelectedAndItemIsSelectable) ? (getColorFromResource(mboundView0, R.color.color_background_selected)) : (getColorFromResource(mboundView0, R.color.color_surface)));
            }
        }
        // Runs under 0x27 even when only the item changed, because renderFields needs the query
        // and highlight colour together with the fields.
        if ((dirtyFlags & 0x27L) != 0) {
            if (viewModel != null) {
                // read viewModel.collectionConfig
                viewModelCollectionConfig = viewModel.getCollectionConfig();
                // read viewModel.currentSearchQuery
                viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
            }
            // Registering on each pass keeps slot 1 pointed at the view model's current field;
            // passing null when there is no view model drops the old registration.
            updateRegistration(1, viewModelCurrentSearchQuery);


            if (viewModelCurrentSearchQuery != null) {
                // read viewModel.currentSearchQuery.get()
                viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
            }


            // With a null collection config both colours stay 0. The plain colour is read only
            // under 0x24, the only mask that uses it.
            if (viewModelCollectionConfig != null) {
                // read viewModel.collectionConfig.highlightColor
                viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                if ((dirtyFlags & 0x24L) != 0) {
                    // read viewModel.collectionConfig.color
                    viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                }
            }
        }
        // ItemHighlightColor is unboxed only after the 0x21 block above, which runs under the same
        // mask, has found it non-null.
        if ((dirtyFlags & 0x21L) != 0) {

                    // read (item.highlightColor != null) ? item.highlightColor : @color/color_white
                    mboundView1BackgroundColor = ((itemHighlightColor) ? (ItemHighlightColor.intValue()) : (getColorFromResource(mboundView1, R.color.color_white)));
        }

        if ((dirtyFlags & 0x39L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(mboundView0BackgroundColor));
            this.selectedIv.setVisibility(selectedIvVisibility);
        }
        // Listeners are attached only on a full rebind; the callbacks read mItem and mViewModel at
        // event time, so a new item needs no reattach.
        if ((dirtyFlags & 0x20L) != 0) {
            this.touchOverlay.setOnClickListener(mCallback21);
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.touchOverlay, mCallback22);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView1.setVisibility(mboundView1VISIBLEMboundView1GONEInt);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(mboundView1BackgroundColor));
            com.jalrodex.android.utils.BindingAdaptersKt.setProfileImage(this.thumbnailIv, ItemProfileImage);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // The query may be null and the highlight colour 0 when the view model or its parts
            // are missing.
            com.jalrodex.android.ui.base.fields.FieldsBindingAdaptersKt.renderFields(this.fieldsList, ItemListFields, true, false, false, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject item = mItem;
        // selectionHandler
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> selectionHandler = null;
        // viewModel
        com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;
        // selectionHandler != null
        boolean selectionHandlerJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Nothing happens without a view model or a selection handler; a null item is still passed
        // on.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            selectionHandler = viewModel.getSelectionHandler();

            selectionHandlerJavaLangObjectNull = (selectionHandler) != (null);
            if (selectionHandlerJavaLangObjectNull) {



                selectionHandler.onItemClicked(item);
            }
        }
    }
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.CustomObject item = mItem;
        // selectionHandler
        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> selectionHandler = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;
        // selectionHandler != null
        boolean selectionHandlerJavaLangObjectNull = false;



        // Same guards as the click path, but reports a long press instead.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            selectionHandler = viewModel.getSelectionHandler();

            selectionHandlerJavaLangObjectNull = (selectionHandler) != (null);
            if (selectionHandlerJavaLangObjectNull) {



                selectionHandler.onItemLongClicked(item);
            }
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
