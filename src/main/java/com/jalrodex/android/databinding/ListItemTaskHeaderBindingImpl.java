/*
 * Writes a header's title and subtext into the row's two TextViews. setItem stores the model, sets
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under a lock. When either bit is set, it reads both values and hands them to
 * setTextModel.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemTaskHeaderBindingImpl extends ListItemTaskHeaderBinding {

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
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView2;

  public ListItemTaskHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three tagged views are mapped: the RelativeLayout root at index 0, the public title at 1,
    // and the subtext view at 2, which has no public field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemTaskHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.headerTitle.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR is enough, because 0x2 already falls inside the 0x3 mask that
        // executeBindings tests.
        mDirtyFlags = 0x2L;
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
    // 6: item
    if (6 == variableId) {
      setItem((com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Header) variable);
    }
    else {
      // Ids other than the item's are rejected and leave the binding unchanged.
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Header Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because this layout observes no fields; the constructor passes 0 as the local
    // field count.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing under the lock means a setItem during this pass leaves its bit for a
      // later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Header item = mItem;
    com.jalrodex.android.ui.base.model.TextUIModel itemSubText = null;
    com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item, both title and subtext are passed to setTextModel as null.
        if (item != null) {
          // read item.subText
          itemSubText = item.getSubText();
          // read item.title
          itemTitle = item.getTitle();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.headerTitle, itemTitle);
        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView2, itemSubText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
