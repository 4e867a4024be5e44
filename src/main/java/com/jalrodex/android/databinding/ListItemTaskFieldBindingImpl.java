/*
 * Pushes a task field's hint and text into the row's TextInputLayout and TextInputEditText, and
 * the collection's color into the label's tint. Each setter stores a value, sets one dirty bit and
 * asks for a rebind. executeBindings later takes and clears all bits under a lock, reads only the
 * values whose bits are set, and calls the binding adapters. Bit 0x1 tracks the item, 0x2 the view
 * model and 0x4 a full refresh, so masks 0x5 and 0x6 decide which views are touched.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemTaskFieldBindingImpl extends ListItemTaskFieldBinding {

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

  public ListItemTaskFieldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the number of tagged views in the layout. mapBindings returns them indexed with the
    // root first, then the label layout, then the edit field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemTaskFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textfield.TextInputLayout) bindings[1]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        );
    // Tags are cleared after lookup so the views carry no leftover binding markers; invalidateAll
    // then schedules the first full bind.
    this.labelLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.valueEt.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the bits. The 0x4 bit alone satisfies both masks in
        // executeBindings, so every view is rebound.
        mDirtyFlags = 0x4L;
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
      setItem((com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Field) variable);
    }
    else if (9 == variableId) {
      setViewModel((com.jalrodex.android.ui.base.CollectionViewModel) variable);
    }
    else {
      // Any other id is ignored and reported as not set.
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Field Item) {
    this.mItem = Item;
    synchronized(this) {
      // Example: if only setItem ran since the last pass, the bits are 0x1. Then 0x1 & 0x5 is
      // nonzero and 0x1 & 0x6 is zero, so hint and text are updated while the tint call is
      // skipped.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.jalrodex.android.ui.base.CollectionViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock. A setter running during this pass then sets a fresh bit
      // that triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Field item = mItem;
    com.jalrodex.android.ui.base.CollectionViewModel viewModel = mViewModel;
    int color = 0;
    com.jalrodex.android.ui.base.model.TextUIModel itemHint = null;
    com.jalrodex.android.ui.base.model.TextUIModel itemText = null;
    com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;

    if ((dirtyFlags & 0x5L) != 0) {



        // A null item leaves hint and text null, and those nulls are still passed to the adapters
        // below.
        if (item != null) {
          // read item.hint
          itemHint = item.getHint();
          // read item.text
          itemText = item.getText();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {





        if (viewModel != null) {
          // read viewModel.collectionConfig
          viewModelCollectionConfig = viewModel.getCollectionConfig();
        }


        // Color stays 0 when the view model or its config is null, and 0 is then passed to
        // applyTint.
        if (viewModelCollectionConfig != null) {
          // read viewModel.collectionConfig.color
          color = viewModelCollectionConfig.getColor();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {

        com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, color);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemHint);
        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.valueEt, itemText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
