/*
 * Abstract binding for the placeholder_fields_loading layout. It holds the shimmer root and the
 * placeholder view, a bindable Loading item, and static factories. The inflate and bind overloads
 * that take no component delegate with DataBindingUtil's default component. The inflate overloads
 * that take a component go through inflateInternal with this layout's id, and bind wraps a view
 * that is already inflated. The Impl subclass supplies setItem.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class PlaceholderFieldsLoadingBinding extends ViewDataBinding {

  @NonNull
  public final View placeholderValue;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  /**
   * Written by the subclass setItem and returned by getItem.
   */
  @Bindable
  protected FieldUIModel.Loading mItem;

  /**
   * _localFieldCount is the number of observable fields the subclass may register.
   */
  protected PlaceholderFieldsLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View placeholderValue, ShimmerFrameLayout shimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderValue = placeholderValue;
    this.shimmerView = shimmerView;
  }

  public abstract void setItem(FieldUIModel.Loading item);

  public FieldUIModel.Loading getItem() {
    return mItem;
  }

  @NonNull
  public static PlaceholderFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceholderFieldsLoadingBinding>inflateInternal(inflater, R.layout.placeholder_fields_loading, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceholderFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderFieldsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned view is not added to any
    // parent.
    return ViewDataBinding.<PlaceholderFieldsLoadingBinding>inflateInternal(inflater, R.layout.placeholder_fields_loading, null, false, component);
  }

  @NonNull
  public static PlaceholderFieldsLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderFieldsLoadingBinding bind(@NonNull View view, @Nullable Object component
      ) {
    // The cast is needed because the inherited bind returns a general binding type.
    return (PlaceholderFieldsLoadingBinding)bind(component, view, R.layout.placeholder_fields_loading);
  }
}
