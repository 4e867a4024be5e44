/*
 * Declares the binding for the website field list item. It has the same three views, the same item
 * and listener variables and the same inflate and bind factories as the simple field binding, tied
 * to the list_item_fields_website layout. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated ones that take it.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.FieldCallback;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsWebsiteBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout labelLayout;

  @NonNull
  public final TextInputLayout labelLayoutDisabled;

  @NonNull
  public final TextInputEditText valueEt;

  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  @Bindable
  protected FieldCallback mListener;

  /**
   * Views come in already located by the subclass; _localFieldCount is how many observable objects
   * the binding may register for change events.
   */
  protected ListItemFieldsWebsiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout labelLayout, TextInputLayout labelLayoutDisabled, TextInputEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelLayout = labelLayout;
    this.labelLayoutDisabled = labelLayoutDisabled;
    this.valueEt = valueEt;
  }

  /**
   * Left to the subclass, which stores the item and requests a rebind; getItem only returns the
   * stored field, possibly null.
   */
  public abstract void setItem(@Nullable FieldUIModel.InPlace.Input item);

  @Nullable
  public FieldUIModel.InPlace.Input getItem() {
    return mItem;
  }

  /**
   * getListener returns whatever was last passed here, null included.
   */
  public abstract void setListener(@Nullable FieldCallback listener);

  @Nullable
  public FieldCallback getListener() {
    return mListener;
  }

  @NonNull
  public static ListItemFieldsWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with no parent and attachToRoot false leaves the root view detached for the caller
    // to add.
    return ViewDataBinding.<ListItemFieldsWebsiteBinding>inflateInternal(inflater, R.layout.list_item_fields_website, null, false, component);
  }

  @NonNull
  public static ListItemFieldsWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only matters with a non-null root; with false, the root supplies layout params
    // but the view is not added to it.
    return ViewDataBinding.<ListItemFieldsWebsiteBinding>inflateInternal(inflater, R.layout.list_item_fields_website, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsWebsiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsWebsiteBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for a view already inflated from this
    // layout, and the result is cast to this type.
    return (ListItemFieldsWebsiteBinding)bind(component, view, R.layout.list_item_fields_website);
  }
}
