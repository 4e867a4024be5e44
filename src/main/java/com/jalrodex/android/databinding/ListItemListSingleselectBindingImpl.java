/*
 * Binds one single-select list row, made of a LinearLayout root, a side indicator view and a
 * TextView, from a ListItemUIModel item and a ListViewModel. Setters and change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed. The two observed inputs are the item and the view
 * model's currentSearchQuery field. A click on the root passes the current item to the view
 * model's selection handler.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.generated.callback.OnClickListener;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.model.TextUIModel;
import com.jalrodex.android.ui.base.selection.SelectionHandler;
import com.jalrodex.android.ui.list.ListViewModel;
import com.jalrodex.android.ui.list.model.ListItemUIModel;
import com.jalrodex.android.utils.BindingAdaptersKt;

/**
 * Acts as its own click listener: the OnClickListener created with id 1 calls back into
 * _internalCallbackOnClick.
 */
public class ListItemListSingleselectBindingImpl extends ListItemListSingleselectBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View sidebarSelectedIndicator;

    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Bit set of pending updates. 0x1 means the item was replaced or all its properties changed,
     * 0x2 the query value changed, 0x4 the view model was replaced, 0x8 item property id 5
     * changed, and 0x10 a full rebind. 0x20 and 0x40 are set only on the local copy inside
     * executeBindings, to record the not-selected or selected branch. The field starts at -1 (all
     * bits) until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ListItemListSingleselectBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three tagged views into an array by index: 0 the root,
        // 1 the indicator, 2 the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemListSingleselectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local slots: slot 0 holds the item and slot 1 the view
        // model's search query field.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            );
        // Clears the view tags that were used to locate these views during mapping.
        this.fieldsText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sidebarSelectedIndicator = (View) bindings[1];
        this.sidebarSelectedIndicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Schedules the first full bind; no view shows model data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already selects every update block
                // in executeBindings.
                mDirtyFlags = 16L;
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
        // 6 and 9 are the same ids that setItem and setViewModel pass to notifyPropertyChanged.
        // Any other id returns false, telling the caller this layout has no such variable.
        if (6 == variableId) {
            setItem((ListItemUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((ListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ListItemUIModel Item) {
        // Moves the change listener in slot 0 from the old item to the new one, so later property
        // changes reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ListViewModel ViewModel) {
        // Unlike setItem, nothing is registered here; the view model's currentSearchQuery is
        // registered in executeBindings once flag 0x4 causes it to be read.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observed slot, 0 for the item and 1 for the search query field;
        // returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ListItemUIModel) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ListItemUIModel Item, int fieldId) {
        // Field id 0 means all properties changed, so the item is marked fully dirty. Id 5 sets
        // 0x8, which executeBindings uses only to redo the selected-state text colour, not the
        // title or the indicator.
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
        // Copies and clears the flags under the lock, so a change arriving while views are being
        // updated sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItemUIModel item = mItem;
        ListViewModel viewModel = mViewModel;
        boolean itemIsSelected = false;
        TextUIModel itemTitle = null;
        String itemColor = null;
        boolean itemColorNonNull = false;
        ObservableField<String> viewModelCurrentSearchQuery = null;
        String viewModelCurrentSearchQueryGet = null;
        CollectionConfig viewModelCollectionConfig = null;
        int viewModelCollectionConfigHighlightColor = 0;
        int viewModelCollectionConfigColor = 0;
        int itemIsSelectedViewModelColorOnSurface = 0;

        // 0x1d covers the item, the view model, item property 5 and a full rebind, which are every
        // input of the text colour. Example: if only the search query changes (0x2), 0x2 & 0x1d is
        // 0 and this block is skipped.
        if ((dirtyFlags & 0x1dL) != 0) {
                if (item != null) {
                    // read item.getIsSelected()
                    itemIsSelected = item.getIsSelected();
                }
                // Records the branch taken, so the 0x40 block below reads the collection colour
                // only for a selected item.
                if(itemIsSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // Title and indicator colour depend only on the item, so they are reread for 0x1
                // or 0x10 but not for property 5 (0x8).
                if ((dirtyFlags & 0x11L) != 0) {
                    if (item != null) {
                        // read item.getTitle()
                        itemTitle = item.getTitle();
                        // read item.getColor()
                        itemColor = item.getColor();
                    }
                    // read item.getColor() != null
                    itemColorNonNull = (itemColor) != (null);
                }
        }
        // 0x16 covers a query change, a view model change and a full rebind.
        if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.getCollectionConfig()
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Re-registers slot 1 on the ObservableField the current view model returns, so
                // edits to that field call onChangeViewModelCurrentSearchQuery; with no view model
                // the slot gets null.
                updateRegistration(1, viewModelCurrentSearchQuery);

                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.getCollectionConfig().getHighlightColor()
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
        }
        // Reached only when the item is selected; for an unselected item the collection colour
        // stays 0 and is not used.
        if ((dirtyFlags & 0x40L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCollectionConfig()
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.getCollectionConfig().getColor()
                    viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                }
        }

        // Example: a selected item with collection colour C gets text colour C, while an
        // unselected or null item falls back to the color_on_surface resource.
        if ((dirtyFlags & 0x1dL) != 0) {
                // read item.getIsSelected() ? viewModel.getCollectionConfig().getColor() : color_on_surface
                itemIsSelectedViewModelColorOnSurface = itemIsSelected ? viewModelCollectionConfigColor : getColorFromResource(fieldsText, R.color.color_on_surface);
                this.fieldsText.setTextColor(itemIsSelectedViewModelColorOnSurface);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdaptersKt.setTextModel(this.fieldsText, itemTitle);
            BindingAdaptersKt.colorIndicator(this.sidebarSelectedIndicator, itemColor);
            // The indicator is shown only when the item supplies a colour string; a null item
            // counts as having no colour.
            BindingAdaptersKt.toggleVisibility(this.sidebarSelectedIndicator, itemColorNonNull);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Highlighting runs after setTextModel in the same pass, or on its own when only the
            // query or view model changed. With no view model, the query is null and the highlight
            // colour is 0.
            BindingAdaptersKt.highlightText(this.fieldsText, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
        // The listener is attached only on a full rebind. It reads mItem and mViewModel at click
        // time, so later changes need no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ListItemUIModel item = mItem;
        ListViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        SelectionHandler<ListItemUIModel> viewModelSelectionHandler = null;



        // sourceId is not checked because this row has only one callback. Nothing happens without
        // a view model or selection handler, and a null item is still passed to onItemClicked.
        viewModelNonNull = (viewModel) != (null);
        if (viewModelNonNull) {


            // read viewModel.getSelectionHandler()
            viewModelSelectionHandler = viewModel.getSelectionHandler();


            if (viewModelSelectionHandler != null) {
                // read viewModel.getSelectionHandler().onItemClicked(item)
                viewModelSelectionHandler.onItemClicked(item);
            }
        }
    }
}
