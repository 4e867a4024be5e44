/*
 * Declares the binding for an edit-fields list row. It holds six views, among them a drag handle,
 * a checkmark image with its container and a touch overlay, and keeps a ListItemUIModel and an
 * EditFieldsViewModel in @Bindable fields. Static factories inflate list_item_edit_fields or wrap
 * an existing view; each overload without a component argument uses the default binding component.
 * Subclasses provide the two setters, and the getters return what those setters stored.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.editfields.EditFieldsViewModel;
import com.jalrodex.android.ui.editfields.model.ListItemUIModel;

public abstract class ListItemEditFieldsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final FrameLayout selectedContainer;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View touchOverlay;

  /**
   * Protected so a subclass setter can assign it; it stays null until setItem has been called.
   */
  @Bindable
  protected ListItemUIModel mItem;

  @Bindable
  protected EditFieldsViewModel mViewModel;

  /**
   * The view parameters are positional, and dragHandle and selectedIv are both ImageViews.
   * Swapping those two arguments would still compile but would bind the wrong views.
   */
  protected ListItemEditFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView dragHandle, FrameLayout selectedContainer,
      ImageView selectedIv, TextView titleTv, View touchOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dragHandle = dragHandle;
    this.selectedContainer = selectedContainer;
    this.selectedIv = selectedIv;
    this.titleTv = titleTv;
    this.touchOverlay = touchOverlay;
  }

  public abstract void setItem(@Nullable ListItemUIModel item);

  @Nullable
  public ListItemUIModel getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable EditFieldsViewModel viewModel);

  @Nullable
  public EditFieldsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component. root supplies layout parameters, and attachToRoot
   * decides whether the row is added to it.
   */
  @NonNull
  public static ListItemEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemEditFieldsBinding>inflateInternal(inflater, R.layout.list_item_edit_fields, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attachment, so the row comes back detached with no parent layout
   * parameters.
   */
  @NonNull
  public static ListItemEditFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemEditFieldsBinding>inflateInternal(inflater, R.layout.list_item_edit_fields, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_edit_fields, using the default component.
   */
  @NonNull
  public static ListItemEditFieldsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the binding the base class finds for the view is of this type.
   */
  @NonNull
  @Deprecated
  public static ListItemEditFieldsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemEditFieldsBinding)bind(component, view, R.layout.list_item_edit_fields);
  }
}
