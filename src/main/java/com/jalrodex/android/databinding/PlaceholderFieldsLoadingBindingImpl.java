/*
 * Concrete binding for the loading placeholder. It maps the root shimmer layout and the
 * placeholder view, and keeps dirty bits with the same locking pattern as other bindings. setItem
 * only stores the item; it does not register it or mark anything dirty. executeBindings only
 * clears the flags, so no view property is set from the item.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public class PlaceholderFieldsLoadingBindingImpl extends PlaceholderFieldsLoadingBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only placeholder_value is collected by id, into slot 1; the root shimmer layout fills slot
    // 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.placeholder_value, 1);
  }

  public PlaceholderFieldsLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A count of 2 matches the two slots cast in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PlaceholderFieldsLoadingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Declares one observable local field, the item as field 0.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[1]
        , (ShimmerFrameLayout) bindings[0]
        );
    // Only the root shimmer view's tag is cleared here.
    this.shimmerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-invalidate bit according to the mapping below.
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

  /**
   * Id 6 selects the item; any other id returns false.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 6: item
    if (6 == variableId) {
      setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable FieldUIModel.Loading Item) {
    this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 is handled; other ids report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Loading) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItem(FieldUIModel.Loading Item, int fieldId) {
    // 0: any property of item
    if (fieldId == 0) {
      synchronized(this) {
          // Marks bit 0x1 and returns true to signal that a rebind is needed.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears all pending bits, so hasPendingBindings then returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Replaced with 0x2 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
  flag mapping end*/
}
