/*
 * Declares the views and the bindable item of the loading placeholder row, and the static ways to
 * inflate or wrap that layout. The row holds a name label, a placeholder view and a shimmer
 * container that is the layout's root. The item setter is abstract, so the subclass decides how
 * changes are observed and redrawn. The inflate overloads differ only in parent, attachment and
 * DataBindingComponent.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameTv;

  @NonNull
  public final View placeholderValue;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  /**
   * Set by the subclass's setItem and returned as is by getItem, which may be null.
   */
  @Bindable
  protected FieldUIModel.Loading mItem;

  /**
   * The subclass passes the views taken from the slots mapBindings filled, with the shimmer root
   * among them.
   */
  protected ListItemFieldsLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameTv, View placeholderValue, ShimmerFrameLayout shimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTv = nameTv;
    this.placeholderValue = placeholderValue;
    this.shimmerView = shimmerView;
  }

  public abstract void setItem(@Nullable FieldUIModel.Loading Item);

  @Nullable
  public FieldUIModel.Loading getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_fields_loading and returns the binding attached to its root.
    return ViewDataBinding.<ListItemFieldsLoadingBinding>inflateInternal(inflater, R.layout.list_item_fields_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the row is inflated detached.
    return ViewDataBinding.<ListItemFieldsLoadingBinding>inflateInternal(inflater, R.layout.list_item_fields_loading, null, false, component);
  }

  /**
   * The view must be the root of an inflated loading row.
   */
  public static ListItemFieldsLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldsLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the loading layout on this view and casts it.
    return (ListItemFieldsLoadingBinding)bind(component, view, R.layout.list_item_fields_loading);
  }
}
