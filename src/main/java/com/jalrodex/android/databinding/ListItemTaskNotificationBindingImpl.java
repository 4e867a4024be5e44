/*
 * Fills a notification row. The model's recipient, action hint and action text go into three
 * TextViews, its action icon into the ImageView, and the collection color becomes the icon
 * background. Each setter stores its value, sets one dirty bit (0x1 item, 0x2 view model) and
 * requests a rebind, while invalidateAll sets 0x4. executeBindings takes and clears the bits under
 * a lock, reads item values when 0x5 matches and the color when 0x6 matches, then applies only
 * those groups. As a result, a view model change alone does not reset the texts or the icon
 * drawable.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemTaskNotificationBindingImpl extends ListItemTaskNotificationBinding {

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
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;

  public ListItemTaskNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five tagged views are mapped: the ConstraintLayout root at index 0, the icon at 1, and three
    // TextViews at 2 to 4 that have no public fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ListItemTaskNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.notificationIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone passes both the 0x5 and 0x6 tests, so a full invalidate redraws texts, icon
        // and background.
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
      setItem((com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Notification) variable);
    }
    else if (9 == variableId) {
      setViewModel((com.jalrodex.android.ui.base.CollectionViewModel) variable);
    }
    else {
      // Unknown ids return false without touching the item or view model.
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Notification Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.jalrodex.android.ui.base.CollectionViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Example: if setViewModel is the only change, the bits are 0x2. Then 0x2 & 0x5 is zero and
      // 0x2 & 0x6 is nonzero, so only setBackground runs.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked here, since the local field count passed to the superclass
    // is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and clear in one locked step, so bits set by setters during this pass survive for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel.Notification item = mItem;
    com.jalrodex.android.ui.base.CollectionViewModel viewModel = mViewModel;
    int itemActionIcon = 0;
    int color = 0;
    com.jalrodex.android.ui.base.model.TextUIModel itemActionHint = null;
    com.jalrodex.android.ui.base.model.TextUIModel itemRecipient = null;
    com.jalrodex.android.ui.base.model.TextUIModel itemActionText = null;
    com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;

    if ((dirtyFlags & 0x5L) != 0) {



        // A null item leaves the three texts null and the icon id 0, and these are still handed to
        // the adapters.
        if (item != null) {
          // read item.actionHint
          itemActionHint = item.getActionHint();
          // read item.actionIcon
          itemActionIcon = item.getActionIcon();
          // read item.recipient
          itemRecipient = item.getRecipient();
          // read item.actionText
          itemActionText = item.getActionText();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {



        if (viewModel != null) {
          // read viewModel.collectionConfig
          viewModelCollectionConfig = viewModel.getCollectionConfig();
        }


        // Color falls back to 0 when either the view model or its collection config is null.
        if (viewModelCollectionConfig != null) {
          // read viewModel.collectionConfig.color
          color = viewModelCollectionConfig.getColor();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView2, itemRecipient);
        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView3, itemActionHint);
        com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView4, itemActionText);
        com.jalrodex.android.utils.BindingAdaptersKt.setDrawable(this.notificationIcon, itemActionIcon);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        com.jalrodex.android.utils.BindingAdaptersKt.setBackground(this.notificationIcon, color);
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
