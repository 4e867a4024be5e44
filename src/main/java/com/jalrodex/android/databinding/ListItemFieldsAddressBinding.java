/*
 * Declares the view-holder for the address field row: typed references to its address button, text
 * input layout and long-clickable edit text, plus the bound input item and field callback. The
 * inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.list_item_fields_address. The bind overloads reach the base bind with the same id, so
 * each returns a binding for this layout. Storing the item or listener and scheduling the view
 * refresh are left to the subclass.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.LongClickEditText;
import com.jalrodex.android.ui.base.fields.FieldCallback;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsAddressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAddress;

  @NonNull
  public final TextInputLayout labelLayout;

  @NonNull
  public final LongClickEditText valueEt;

  /**
   * Holds the last item passed to setItem. The subclass also observes it, so its property changes
   * refresh the row.
   */
  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  /**
   * Receives address-button clicks and long clicks on the value field through the subclass
   * callbacks.
   */
  @Bindable
  protected FieldCallback mListener;

  /**
   * The view arguments are stored as given. _localFieldCount sets how many observable registration
   * slots the base class reserves.
   */
  protected ListItemFieldsAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAddress, TextInputLayout labelLayout, LongClickEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddress = btnAddress;
    this.labelLayout = labelLayout;
    this.valueEt = valueEt;
  }

  public abstract void setItem(@Nullable FieldUIModel.InPlace.Input item);

  @Nullable
  public FieldUIModel.InPlace.Input getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable FieldCallback listener);

  @Nullable
  public FieldCallback getListener() {
    return mListener;
  }

  @NonNull
  public static ListItemFieldsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so both
    // inflate paths share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the row to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ListItemFieldsAddressBinding>inflateInternal(inflater, R.layout.list_item_fields_address, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ListItemFieldsAddressBinding>inflateInternal(inflater, R.layout.list_item_fields_address, null, false, component);
  }

  public static ListItemFieldsAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldsAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of list_item_fields_address.
    return (ListItemFieldsAddressBinding)bind(component, view, R.layout.list_item_fields_address);
  }
}
