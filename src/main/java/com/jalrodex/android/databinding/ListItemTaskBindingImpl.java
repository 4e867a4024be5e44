/*
 * Concrete binding for a task row: it renders the TaskPreview's fields, the completion checkbox,
 * the selection icon and the background color. It forwards taps, long presses and checkbox clicks
 * to the TasksViewModel and its SelectionHandler. Changes arrive through setItem, setViewModel and
 * three observed values: the item, the view model's search query and the selection count. Each ORs
 * its own bit into mDirtyFlags and requests a rebind. executeBindings takes and clears those bits
 * under the lock, reads only the values whose masks overlap them, and updates only the dependent
 * views. Listeners are attached on full invalidation and read mItem and mViewModel at event time.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrodex.android.R;

public class ListItemTaskBindingImpl extends ListItemTaskBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
            sViewsWithIds = new android.util.SparseIntArray();
            // Only task_complete_container is mapped by id, to slot 6. The other six slots are
            // filled from the layout's view tags.
            sViewsWithIds.put(R.id.task_complete_container, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout selectableLayout;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final View itemClickView;
    // listeners
    private final android.view.View.OnClickListener taskCompletedClickListener;
    private final android.view.View.OnClickListener itemClickListener;
    private final java.lang.Runnable itemLongClickRunnable;

    public ListItemTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: 0 root, 1 fields list, 2 click view, 3 checkbox, 4 selectable
        // layout, 5 selection icon and 6 completion container. These match the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 reserves observable slots 0 (the item), 1 (currentSearchQuery) and 2
        // (selectionCountObservable). These are the ids that onFieldChange switches on.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[3]
            );
        this.fieldsList.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemClickView = (android.view.View) bindings[2];
        this.itemClickView.setTag(null);
        this.selectableLayout = (android.widget.RelativeLayout) bindings[4];
        this.selectableLayout.setTag(null);
        this.selectedIv.setTag(null);
        this.taskCompleted.setTag(null);
        setRootTag(root);
        // listeners
        taskCompletedClickListener = new com.jalrodex.android.generated.callback.OnClickListener(this, 3);
        itemClickListener = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        itemLongClickRunnable = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Replaces the all-ones field initializer with 0x40. Every mask in executeBindings
        // includes 0x40, so the first pass sets every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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

    /**
     * Id 6 is the item and 9 the view model; any other id returns false. A value of the wrong type
     * makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.home.taskcollection.TasksViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview Item) {
        // Registers the item as observable slot 0 before storing it, so its later property changes
        // call onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is in every mask that reads item values. A new item therefore reruns all
            // bindings except the selection icon's collection color (0x48) and the listener setup
            // (0x40).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.jalrodex.android.ui.home.taskcollection.TasksViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 reaches everything read from the view model. That covers the query and
            // highlight color for the fields, the collection color for the icon, and the selection
            // count for the checkbox and selectable-layout visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot. A true result tells the base class this binding is now
        // dirty; false means the change needs no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectionHandlerSelectionCountObservable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview Item, int fieldId) {
        // fieldId 0 means the whole item changed and is marked like setItem. Ids 5 and 4 set 0x10
        // and 0x20, which the flag table names isSelected and isSelectable. Any other property id
        // is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        // A new query value sets 0x2. Among the masks that guard view updates, only the
        // fields-rendering mask 0x4b contains it, so only renderFields reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectionHandlerSelectionCountObservable(androidx.databinding.ObservableInt ViewModelSelectionHandlerSelectionCountObservable, int fieldId) {
        // A selection-count change sets 0x4. That reaches the checkbox-visibility mask 0x4d and
        // the selectable-layout mask 0x6d, but not the fields or the background.
        if (fieldId == 0) {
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
            // Taking and clearing the flags under the lock means a change during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsComplete = false;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        boolean itemIsSelectable = false;
        int taskCompletedVisibility = 0;
        boolean itemSelectableAndSelected = false;
        boolean itemCompleteCheckmarkEnabled = false;
        boolean itemCompleteCheckmarkEnabledAndNothingSelected = false;
        androidx.databinding.ObservableInt viewModelSelectionHandlerSelectionCountObservable = null;
        boolean itemSelected = false;
        int viewModelSelectionHandlerSelectionCountObservableGet = 0;
        com.jalrodex.android.ui.base.selection.SelectionHandler viewModelSelectionHandler = null;
        int selectableLayoutVisibility = 0;
        boolean itemSelectableAndSelectionActive = false;
        boolean itemCancelled = false;
        int rootLayoutItemSelectedViewR_color_color_background_selectedViewR_color_color_surface = 0;
        int viewModelCollectionConfigColor = 0;
        int viewModelCollectionConfigHighlightColor = 0;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;
        com.jalrodex.android.ui.home.taskcollection.TasksViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview item = mItem;
        int selectedIvVisibility = 0;
        com.jalrodex.android.ui.base.fields.model.FieldsUIModel itemListFields = null;


        // 0x7f is all seven change bits, so this block runs on any change, and the inner masks
        // decide which item values are read. With a null item, each value keeps its default: false
        // for the booleans and null for the fields.
        if ((dirtyFlags & 0x7fL) != 0) {



                // 0x4b is item, search query, view model or full invalidation. These are the
                // inputs to renderFields, which needs listFields plus the completion and
                // cancellation state.
                if ((dirtyFlags & 0x4bL) != 0) {

                        if (item != null) {
                            // read item.listFields
                            itemListFields = item.getListFields();
                            // read item.isCancelled
                            itemCancelled = item.isCancelled();
                            // read item.isComplete
                            itemIsComplete = item.isComplete();
                        }
                }
                // isSelectable feeds both the selection icon (mask 0x71) and the selectable layout
                // (mask 0x6d), so it is read when either mask matches; 0x71 | 0x6d = 0x7d.
                if ((dirtyFlags & 0x7dL) != 0) {

                        if (item != null) {
                            // read item.getIsSelectable()
                            itemIsSelectable = item.getIsSelectable();
                        }
                }

                // 0x4d guards the checkbox visibility, which also depends on the selection count
                // read further down.
                if ((dirtyFlags & 0x4dL) != 0) {

                        if (item != null) {
                            // read item.getCompleteCheckmarkEnabled()
                            itemCompleteCheckmarkEnabled = item.getCompleteCheckmarkEnabled();
                        }
                }
                // 0x71 guards the selection icon. The inner 0x51 tests pick out the background
                // color, which does not depend on isSelectable.
                if ((dirtyFlags & 0x71L) != 0) {

                        if (item != null) {
                            // read item.getIsSelected()
                            itemSelected = item.getIsSelected();
                        }
                        if((dirtyFlags & 0x51L) != 0) {
                            if(itemSelected) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
                        // read itemIsSelectable & itemSelected
                        itemSelectableAndSelected = itemIsSelectable & itemSelected;
                        // A row that is selected but not selectable gives false here, so its icon
                        // is INVISIBLE even though isSelected is true.
                        if((dirtyFlags & 0x71L) != 0) {
                            if(itemSelectableAndSelected) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        // read itemSelectableAndSelected ? View.VISIBLE : View.INVISIBLE
                        selectedIvVisibility = ((itemSelectableAndSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        if ((dirtyFlags & 0x51L) != 0) {
                            // read itemSelected ? @color/color_background_selected : @color/color_surface
                            rootLayoutItemSelectedViewR_color_color_background_selectedViewR_color_color_surface = ((itemSelected) ? (getColorFromResource(rootLayout, R.color.color_background_selected)) : (getColorFromResource(rootLayout, R.color.color_surface)));
                        }
                }
        }
        // 0x6f is every bit except isSelected (0x10), which covers all the reads from the view
        // model.
        if ((dirtyFlags & 0x6fL) != 0) {



                if ((dirtyFlags & 0x4bL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.currentSearchQuery
                            viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                            // read viewModel.collectionConfig
                            viewModelCollectionConfig = viewModel.getCollectionConfig();
                        }
                    // Registers the query, or null when the view model or the query is null, as
                    // observable slot 1. A later value change then arrives through
                    // onChangeViewModelCurrentSearchQuery.
                    updateRegistration(1, viewModelCurrentSearchQuery);


                        if (viewModelCurrentSearchQuery != null) {
                            // read viewModel.currentSearchQuery.get()
                            viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                        }


                        if (viewModelCollectionConfig != null) {
                            // read viewModel.collectionConfig.highlightColor
                            viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                        }
                    // 0x48 is view model or full invalidation. The collection color only drives
                    // the icon background, so item changes don't reread it.
                    if ((dirtyFlags & 0x48L) != 0) {

                        if (viewModelCollectionConfig != null) {
                            // read viewModel.collectionConfig.color
                            viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                        }
                    }
                }
                if ((dirtyFlags & 0x6dL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectionHandler
                            viewModelSelectionHandler = viewModel.getSelectionHandler();
                        }
                        if (viewModelSelectionHandler != null) {
                            // read viewModel.selectionHandler.selectionCountObservable
                            viewModelSelectionHandlerSelectionCountObservable = viewModelSelectionHandler.getSelectionCountObservable();
                        }
                    // Registers the selection count as observable slot 2, so each count change
                    // comes back through
                    // onChangeViewModelSelectionHandlerSelectionCountObservable.
                    updateRegistration(2, viewModelSelectionHandlerSelectionCountObservable);


                        if (viewModelSelectionHandlerSelectionCountObservable != null) {
                            // read viewModel.selectionHandler.selectionCountObservable.get()
                            viewModelSelectionHandlerSelectionCountObservableGet = viewModelSelectionHandlerSelectionCountObservable.get();
                        }
                    if ((dirtyFlags & 0x4dL) != 0) {

                        // read itemCompleteCheckmarkEnabled & (viewModel.selectionHandler.selectionCountObservable.get() == 0)
                        itemCompleteCheckmarkEnabledAndNothingSelected = (itemCompleteCheckmarkEnabled) & ((viewModelSelectionHandlerSelectionCountObservableGet) == (0));
                        if((dirtyFlags & 0x4dL) != 0) {
                            if(itemCompleteCheckmarkEnabledAndNothingSelected) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        // read itemCompleteCheckmarkEnabledAndNothingSelected ? View.VISIBLE : View.GONE
                        taskCompletedVisibility = ((itemCompleteCheckmarkEnabledAndNothingSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                        // read itemIsSelectable & (viewModel.selectionHandler.selectionCountObservable.get() > 0)
                        itemSelectableAndSelectionActive = (itemIsSelectable) & ((viewModelSelectionHandlerSelectionCountObservableGet) > (0));
                        // Example: isSelectable true and a count of 2 give true, so
                        // selectableLayout becomes VISIBLE. A count of 0 gives INVISIBLE. A null
                        // view model or selection handler leaves the count at 0.
                        if((dirtyFlags & 0x6dL) != 0) {
                            if(itemSelectableAndSelectionActive) {
                                    dirtyFlags |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000L;
                            }
                        }
                        // read itemSelectableAndSelectionActive ? View.VISIBLE : View.INVISIBLE
                        selectableLayoutVisibility = ((itemSelectableAndSelectionActive) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }
        if ((dirtyFlags & 0x4bL) != 0) {

            // Passes a constant true together with the completion state, the cancellation state,
            // the current query and the highlight color. With a null view model, the query is null
            // and the highlight color is 0.
            com.jalrodex.android.ui.base.fields.FieldsBindingAdaptersKt.renderFields(this.fieldsList, itemListFields, true, itemIsComplete, itemCancelled, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // The resolved color int is wrapped as a drawable before being set as the background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(rootLayoutItemSelectedViewR_color_color_background_selectedViewR_color_color_surface));
        }
        // Only the full-invalidation bit attaches the listeners. They read mItem and mViewModel at
        // event time, so item or view-model changes do not need to reattach them.
        if ((dirtyFlags & 0x40L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.itemClickView, itemLongClickRunnable);
                this.itemClickView.setOnClickListener(itemClickListener);
                this.taskCompleted.setOnClickListener(taskCompletedClickListener);
        }
        if ((dirtyFlags & 0x6dL) != 0) {

            this.selectableLayout.setVisibility(selectableLayoutVisibility);
        }
        if ((dirtyFlags & 0x71L) != 0) {

            this.selectedIv.setVisibility(selectedIvVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // With a null view model or collection config, the color passed is 0.
            com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        }
        if ((dirtyFlags & 0x4dL) != 0) {

            this.taskCompleted.setVisibility(taskCompletedVisibility);
        }
        // 0x41 means the completion state is reapplied only when the item changes, through setItem
        // or a whole-item notification, or on full invalidation.
        if ((dirtyFlags & 0x41L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setIsComplete(this.taskCompleted, itemIsComplete, itemCancelled);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // A checkbox click (id 3) passes the clicked view and the current item, which may be
            // null, to onTaskCheckboxToggled. A null view model drops the click.
            case 3: {
                com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview item = mItem;
                // viewModel
                com.jalrodex.android.ui.home.taskcollection.TasksViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onTaskCheckboxToggled(callbackArg_0, item);
                }
                break;
            }
            // A row click (id 2) goes to the selection handler. Both the view model and its
            // handler must be non-null, or the click does nothing.
            case 2: {
                com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview item = mItem;
                // viewModel
                com.jalrodex.android.ui.home.taskcollection.TasksViewModel viewModel = mViewModel;
                // viewModel.selectionHandler
                com.jalrodex.android.ui.base.selection.SelectionHandler viewModelSelectionHandler = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.selectionHandler != null
                boolean viewModelSelectionHandlerJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelSelectionHandler = viewModel.getSelectionHandler();

                    viewModelSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
                    if (viewModelSelectionHandlerJavaLangObjectNull) {


                        viewModelSelectionHandler.onItemClicked(item);
                    }
                }
                break;
            }
        }
    }
    /**
     * Only one Runnable source exists (id 1, the long press), so sourceId is not checked. A null
     * view model or selection handler makes the long press do nothing.
     */
    public final void _internalCallbackRun(int sourceId ) {
        // item
        com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel.TaskPreview item = mItem;
        // viewModel
        com.jalrodex.android.ui.home.taskcollection.TasksViewModel viewModel = mViewModel;
        // viewModel.selectionHandler
        com.jalrodex.android.ui.base.selection.SelectionHandler viewModelSelectionHandler = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.selectionHandler != null
        boolean viewModelSelectionHandlerJavaLangObjectNull = false;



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
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel.currentSearchQuery
        flag 2 (0x4L): viewModel.selectionHandler.selectionCountObservable
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): item.isSelected
        flag 5 (0x20L): item.isSelectable
        flag 6 (0x40L): invalidateAll
        flag 7 (0x80L): item.getCompleteCheckmarkEnabled() & (selectionCount == 0) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): item.getCompleteCheckmarkEnabled() & (selectionCount == 0) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): item.getIsSelectable() & item.getIsSelected() ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): item.getIsSelectable() & item.getIsSelected() ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): item.getIsSelected() ? @color/color_background_selected : @color/color_surface
        flag 12 (0x1000L): item.getIsSelected() ? @color/color_background_selected : @color/color_surface
        flag 13 (0x2000L): item.getIsSelectable() & (selectionCount > 0) ? View.VISIBLE : View.INVISIBLE
        flag 14 (0x4000L): item.getIsSelectable() & (selectionCount > 0) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
