/*
 * Keeps one task row of a widget list in step with its task item and widget view model. Setters
 * and observed changes OR a bit into mDirtyFlags and request a rebind; executeBindings then takes
 * and clears those bits and recomputes only the values whose masks intersect them. Bits 0x1 and
 * 0x10 mark a new item or view model, 0x2, 0x4 and 0x8 changes of the search query, task and
 * selection-count observables, 0x20 and 0x40 item property changes, and 0x80 a full pass. Clicks
 * and long-clicks arrive by source id in the two _internalCallback methods and go to the view
 * model.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.BaseTaskUIModel;
import com.jalrodex.android.ui.base.fields.FieldsBindingAdaptersKt;
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.selection.SelectionHandler;
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel;
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel;
import com.jalrodex.android.utils.BindingAdaptersKt;

/**
 * Implements both callback listener interfaces so the four listener objects built in the
 * constructor can call back into this instance with their source id.
 */
public class ListItemWidgetTaskBindingImpl extends ListItemWidgetTaskBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only the complete-container frame is found by id, landing in slot 7 of the bindings array;
    // mapBindings fills the other slots from the layout's bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.task_complete_container, 7);
  }
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.view.View mboundView2;
  @NonNull
  private final android.view.View mboundView3;
  @NonNull
  private final android.widget.RelativeLayout mboundView5;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback27;
  @Nullable
  private final android.view.View.OnClickListener mCallback29;
  @Nullable
  private final java.lang.Runnable mCallback28;
  @Nullable
  private final android.view.View.OnClickListener mCallback26;

  public ListItemWidgetTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree into an array of 8 slots, which the private constructor
    // unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ListItemWidgetTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 reserves observer slots 0 to 3, matching the cases of onFieldChange and the
    // updateRegistration calls in setItem and executeBindings.
    super(bindingComponent, root, 4
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.FrameLayout) bindings[7]
      , (com.google.android.material.checkbox.MaterialCheckBox) bindings[4]
      );
    // Each bound view's tag is reset to null once it has been located; setRootTag then associates
    // the root view with this binding.
    this.fieldsList.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.view.View) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.view.View) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.selectedIv.setTag(null);
    this.taskCompleted.setTag(null);
    setRootTag(root);
    // listeners
    mCallback27 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
    mCallback29 = new com.jalrodex.android.generated.callback.OnClickListener(this, 4);
    mCallback28 = new com.jalrodex.android.generated.callback.Runnable(this, 3);
    mCallback26 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
    // Marks everything dirty so the first executeBindings pass also attaches the listeners, which
    // happens only under bit 0x80.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every mask tested in executeBindings includes 0x80, so this one bit forces a full pass;
        // the assignment also replaces any bits already pending.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero bit means executeBindings still has work to do; this layout has no included
      // bindings to check as well.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Ids 6 and 9 are the property ids that setItem and setViewModel announce; any other id returns
   * false so the caller can tell the variable does not belong to this layout.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (6 == variableId) {
      setItem((com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task) variable);
    }
    else if (9 == variableId) {
      setViewModel((com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task Item) {
    // Observing the item in slot 0 routes its own property notifications to onChangeItem; a new
    // item moves that slot to the new object.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 is in every mask except 0x90, 0x98 and 0x80, so a new item recomputes nearly every
      // view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel ViewModel) {
    // The view model itself is not observed; only its search query and selection count are,
    // through slots 1 and 3 registered in executeBindings, and bit 0x10 drives the color, search
    // and selection paths.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches by observer slot; each handler sets its dirty bit and returns true so a rebind is
    // scheduled, or returns false for a property this row ignores.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task) object, fieldId);
      case 1 :
        return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeItemTaskObservable((com.jalrodex.android.ui.base.BaseTaskUIModel) object, fieldId);
      case 3 :
        return onChangeViewModelSelectionHandlerSelectionCountObservable((androidx.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItem(com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task Item, int fieldId) {
    // fieldId 0 is treated like a whole new item; ids 5 and 4 set the narrower bits 0x20 and 0x40,
    // and only 0x20 is part of the background mask 0xa1.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 5) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 4) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
    // Only fieldId 0 counts; bit 0x2 reaches the view only through the fields-list mask 0x97.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemTaskObservable(com.jalrodex.android.ui.base.BaseTaskUIModel ItemTaskObservable, int fieldId) {
    // Bit 0x4 redraws both the fields list (mask 0x97) and the checkbox's complete state (mask
    // 0x85).
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSelectionHandlerSelectionCountObservable(androidx.databinding.ObservableInt ViewModelSelectionHandlerSelectionCountObservable, int fieldId) {
    // Bit 0x8 reaches every view that depends on whether the selection count is above zero,
    // including the checkbox visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the flags under the lock means a change reported while this pass runs
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WidgetItemUIModel.WidgetItem.Task item = mItem;
    WidgetViewModel viewModel = mViewModel;
    FieldsUIModel itemListFields = null;
    BaseTaskUIModel itemTaskObservable = null;
    boolean itemTaskObservableIsComplete = false;
    boolean itemTaskObservableIsCancelled = false;
    boolean itemIsSelectable = false;
    boolean itemCompleteCheckmarkEnabled = false;
    boolean itemIsSelected = false;
    boolean itemIsSelectableItemIsSelected = false;
    int selectedIvVisibility = 0;
    int backgroundColor = 0;
    ObservableField<String> viewModelCurrentSearchQuery = null;
    String viewModelCurrentSearchQueryGet = null;
    CollectionConfig viewModelCollectionConfig = null;
    int viewModelCollectionConfigHighlightColor = 0;
    int viewModelCollectionConfigColor = 0;
    SelectionHandler<WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = null;
    ObservableInt viewModelSelectionHandlerSelectionCountObservable = null;
    int viewModelSelectionHandlerSelectionCountObservableGet = 0;
    boolean isSelectionActive = false;
    boolean itemIsSelectableIsSelectionActive = false;
    boolean isCompleteCheckmarkDisplayed = false;
    int mboundView2Visibility = 0;
    int mboundView3Visibility = 0;
    int mboundView5Visibility = 0;
    int taskCompletedVisibility = 0;

    // Item-derived values; each inner mask lists the bits whose change can alter that value, and a
    // null item leaves the false, zero and null defaults above.
    if ((dirtyFlags & 0xffL) != 0) {

        // 0x97 is 0x80, 0x10, 0x4, 0x2 and 0x1, so the task state is read whenever the fields list
        // must be redrawn, including when only the search query or view model changed.
        if ((dirtyFlags & 0x97L) != 0) {

                if (item != null) {
                    // read item.listFields
                    itemListFields = item.getListFields();
                    // read item.taskObservable
                    itemTaskObservable = item.getTaskObservable();
                }
                // Re-registering slot 2 on each pass keeps the observer on whichever task
                // observable the current item supplies.
                updateRegistration(2, itemTaskObservable);

                if (itemTaskObservable != null) {
                    // read item.taskObservable.complete
                    itemTaskObservableIsComplete = itemTaskObservable.isComplete();
                    // read item.taskObservable.cancelled
                    itemTaskObservableIsCancelled = itemTaskObservable.isCancelled();
                }
        }
        // 0xf9 includes the selection bits 0x8 and 0x10 because isSelectable is combined with the
        // selection count further down.
        if ((dirtyFlags & 0xf9L) != 0) {

                if (item != null) {
                    // read item.isSelectable
                    itemIsSelectable = item.getIsSelectable();
                }
        }
        // 0x99 matches the checkbox visibility mask, since the checkmark flag is combined with the
        // selection count there.
        if ((dirtyFlags & 0x99L) != 0) {

                if (item != null) {
                    // read item.completeCheckmarkEnabled
                    itemCompleteCheckmarkEnabled = item.getCompleteCheckmarkEnabled();
                }
        }
        // 0xe1 is 0x80, 0x40, 0x20 and 0x1, so it covers changes to either selection property of
        // the item, as the selected mark needs both isSelectable and isSelected.
        if ((dirtyFlags & 0xe1L) != 0) {

                if (item != null) {
                    // read item.isSelected
                    itemIsSelected = item.getIsSelected();
                }
            if((dirtyFlags & 0xa1L) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read item.isSelectable && item.isSelected
                itemIsSelectableItemIsSelected = ((itemIsSelectable) && (itemIsSelected));
            if((dirtyFlags & 0xe1L) != 0) {
                if(itemIsSelectableItemIsSelected) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read item.isSelectable && item.isSelected ? View.VISIBLE : View.INVISIBLE
                selectedIvVisibility = ((itemIsSelectableItemIsSelected) ? (View.VISIBLE) : (View.INVISIBLE));
            // Example: a selected row gets color_background_selected, any other row color_surface,
            // resolved through the root view only when a bit of 0xa1 is set.
            if ((dirtyFlags & 0xa1L) != 0) {
                    // read item.isSelected ? @color/color_background_selected : @color/color_surface
                    backgroundColor = getColorFromResource(mboundView0, ((itemIsSelected) ? (R.color.color_background_selected) : (R.color.color_surface)));
            }
        }
    }
    // View-model-derived values; 0xdf omits 0x20 because none of them depend on isSelected.
    if ((dirtyFlags & 0xdfL) != 0) {

        if ((dirtyFlags & 0x97L) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Slot 1 follows the current search query observable, so an edit of the query
                // redraws the fields list.
                updateRegistration(1, viewModelCurrentSearchQuery);

                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.highlightColor
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }

            // The collection color feeds only selectedIv's background and the checkbox tint, so it
            // is read only when the view model is new or on a full pass.
            if ((dirtyFlags & 0x90L) != 0) {

                    if (viewModelCollectionConfig != null) {
                        // read viewModel.collectionConfig.color
                        viewModelCollectionConfigColor = viewModelCollectionConfig.getColor();
                    }
            }
        }
        if ((dirtyFlags & 0xd9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.selectionHandler
                    viewModelSelectionHandler = viewModel.getSelectionHandler();
                }

                if (viewModelSelectionHandler != null) {
                    // read viewModel.selectionHandler.selectionCountObservable
                    viewModelSelectionHandlerSelectionCountObservable = viewModelSelectionHandler.getSelectionCountObservable();
                }
            // Slot 3 follows the selection count observable, so every change of the count reaches
            // this row.
            updateRegistration(3, viewModelSelectionHandlerSelectionCountObservable);

                if (viewModelSelectionHandlerSelectionCountObservable != null) {
                    // read viewModel.selectionHandler.selectionCountObservable.get()
                    viewModelSelectionHandlerSelectionCountObservableGet = viewModelSelectionHandlerSelectionCountObservable.get();
                }

                // read viewModel.selectionHandler.selectionCountObservable.get() > 0
                isSelectionActive = ((viewModelSelectionHandlerSelectionCountObservableGet > 0));
            if((dirtyFlags & 0x98L) != 0) {
                if(isSelectionActive) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }

                // read item.isSelectable && selection count > 0
                itemIsSelectableIsSelectionActive = ((itemIsSelectable) && (isSelectionActive));
            if((dirtyFlags & 0xd9L) != 0) {
                if(itemIsSelectableIsSelectionActive) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                // INVISIBLE keeps the space reserved; example: a selectable item with count 2
                // shows this container, while count 0 or a non-selectable item hides it.
                mboundView5Visibility = ((itemIsSelectableIsSelectionActive) ? (View.VISIBLE) : (View.INVISIBLE));
            if ((dirtyFlags & 0x98L) != 0) {
                    // The two overlays swap: with a count above 0 mboundView2 is shown and
                    // mboundView3 is gone, and the reverse at 0; both send clicks to
                    // onItemClicked, and only mboundView3 carries the long-click.
                    mboundView2Visibility = ((isSelectionActive) ? (View.VISIBLE) : (View.GONE));
                    mboundView3Visibility = ((isSelectionActive) ? (View.GONE) : (View.VISIBLE));
            }
            // Example: checkmark enabled with count 0 gives VISIBLE, but with count 1 the checkbox
            // is GONE, so it disappears whenever a selection is active.
            if ((dirtyFlags & 0x99L) != 0) {
                    // read item.completeCheckmarkEnabled && selection count == 0
                    isCompleteCheckmarkDisplayed = ((itemCompleteCheckmarkEnabled) && (viewModelSelectionHandlerSelectionCountObservableGet == 0));
                if(isCompleteCheckmarkDisplayed) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                    taskCompletedVisibility = ((isCompleteCheckmarkDisplayed) ? (View.VISIBLE) : (View.GONE));
            }
        }
    }

    if ((dirtyFlags & 0x97L) != 0) {
        // Gets the defaults when item or view model is null: no fields, false task flags, a null
        // query and highlight color 0.
        FieldsBindingAdaptersKt.renderFields(this.fieldsList, itemListFields, true, itemTaskObservableIsComplete, itemTaskObservableIsCancelled, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
    }
    if ((dirtyFlags & 0xa1L) != 0) {
        // Updated only under 0xa1, which is the item, isSelected-change and full-pass bits that
        // decide the row color.
        ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
    }
    // Listeners are attached only on a full pass; they read mItem and mViewModel at click time, so
    // later item or view model changes need no reattachment.
    if ((dirtyFlags & 0x80L) != 0) {
        this.mboundView2.setOnClickListener(mCallback26);
        this.mboundView3.setOnClickListener(mCallback27);
        BindingAdaptersKt.onLongClick(this.mboundView3, mCallback28);
        this.taskCompleted.setOnClickListener(mCallback29);
    }
    if ((dirtyFlags & 0x98L) != 0) {
        this.mboundView2.setVisibility(mboundView2Visibility);
        this.mboundView3.setVisibility(mboundView3Visibility);
    }
    if ((dirtyFlags & 0xd9L) != 0) {
        this.mboundView5.setVisibility(mboundView5Visibility);
    }
    if ((dirtyFlags & 0xe1L) != 0) {
        this.selectedIv.setVisibility(selectedIvVisibility);
    }
    // selectedIv's background and the checkbox tint share the collection color, which is 0 when
    // there is no view model or collection config.
    if ((dirtyFlags & 0x90L) != 0) {
        BindingAdaptersKt.setBackground(this.selectedIv, viewModelCollectionConfigColor);
        BindingAdaptersKt.applyTint(this.taskCompleted, viewModelCollectionConfigColor);
    }
    if ((dirtyFlags & 0x99L) != 0) {
        this.taskCompleted.setVisibility(taskCompletedVisibility);
    }
    if ((dirtyFlags & 0x85L) != 0) {
        // 0x85 excludes the search query and view model bits, so a query edit redraws the fields
        // but leaves the checkbox state alone.
        BindingAdaptersKt.setIsComplete(this.taskCompleted, itemTaskObservableIsComplete, itemTaskObservableIsCancelled);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.selectionHandler != null
    boolean viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull = false;
    // item
    com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task item = mItem;
    // viewModel
    com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;



    // Source ids 1 and 2 (mboundView2 and mboundView3) both forward to onItemClicked, and id 4
    // (the checkbox) to onTaskCheckboxClicked with the clicked view; with no view model, or no
    // selection handler for ids 1 and 2, the click is dropped, and a null item is passed on as is.
    switch(sourceId) {
      case 1: {

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = viewModel.getSelectionHandler();

            viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
            if (viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull) {

                viewModelSelectionHandler.onItemClicked(item);
            }
        }
        break;
      }
      case 2: {

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = viewModel.getSelectionHandler();

            viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
            if (viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull) {

                viewModelSelectionHandler.onItemClicked(item);
            }
        }
        break;
      }
      case 4: {

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onTaskCheckboxClicked(callbackArg_0, item);
        }
        break;
      }
    }
  }
  /**
   * Only the long-click runnable with source id 3 calls this, so sourceId is not checked.
   */
  public final void _internalCallbackRun(int sourceId ) {
    // item
    com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem.Task item = mItem;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.selectionHandler != null
    boolean viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull = false;
    // viewModel
    com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel viewModel = mViewModel;



    // The current item goes to onItemLongClicked only when both a view model and its selection
    // handler exist; otherwise the long-click does nothing.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {

        com.jalrodex.android.ui.base.selection.SelectionHandler<com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel.WidgetItem> viewModelSelectionHandler = viewModel.getSelectionHandler();

        viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull = (viewModelSelectionHandler) != (null);
        if (viewModelJavaLangObjectNullSelectionHandlerJavaLangObjectNull) {

            viewModelSelectionHandler.onItemLongClicked(item);
        }
    }
  }
}
