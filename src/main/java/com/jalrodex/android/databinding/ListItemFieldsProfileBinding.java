/*
 * Declares the binding for the profile list item layout. It exposes an image view and a title text
 * view to callers, and holds two bindable variables, a FieldUIModel.Profile item and a
 * FieldCallback listener, whose setters a concrete subclass must supply. Static inflate and bind
 * methods create or attach an instance for the list_item_fields_profile layout. The overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated ones
 * that take it.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.FieldCallback;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView profileIv;

  @NonNull
  public final TextView titleTv;

  @Bindable
  protected FieldUIModel.Profile mItem;

  @Bindable
  protected FieldCallback mListener;

  /**
   * The subclass finds the views first and hands them in here; _localFieldCount tells the base
   * class how many observable objects this binding may register for change events.
   */
  protected ListItemFieldsProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView profileIv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileIv = profileIv;
    this.titleTv = titleTv;
  }

  /**
   * The subclass stores the item, registers it for change events and requests a rebind; getItem
   * only returns whatever was stored last, null included.
   */
  public abstract void setItem(@Nullable FieldUIModel.Profile item);

  @Nullable
  public FieldUIModel.Profile getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable FieldCallback listener);

  @Nullable
  public FieldCallback getListener() {
    return mListener;
  }

  @NonNull
  public static ListItemFieldsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the layout is inflated detached and not attached anywhere, so the
    // caller must add the returned root view itself.
    return ViewDataBinding.<ListItemFieldsProfileBinding>inflateInternal(inflater, R.layout.list_item_fields_profile, null, false, component);
  }

  @NonNull
  public static ListItemFieldsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot has effect only when root is non-null; with a root and false, the root is used
    // for layout params but the view is not added to it.
    return ViewDataBinding.<ListItemFieldsProfileBinding>inflateInternal(inflater, R.layout.list_item_fields_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for an already inflated view, and the
    // result is cast to this type.
    return (ListItemFieldsProfileBinding)bind(component, view, R.layout.list_item_fields_profile);
  }
}
