/*
 * Declares the typed binding for the list_item_fields_open layout: it exposes the label container
 * and the value editor, and holds two bindable variables, an open-field model and a field
 * callback, whose setters are abstract and left to a subclass. All the static inflate and bind
 * factories pass this layout id to the data binding library and cast what it returns to this type.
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

import com.google.android.material.textfield.TextInputLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.LongClickEditText;
import com.jalrodex.android.ui.base.fields.FieldCallback;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsOpenBinding extends ViewDataBinding {
  public final TextInputLayout labelLayout;

  public final LongClickEditText valueEt;

  /**
   * Starts as null; getItem returns whatever a subclass setter last stored here.
   */
  @Bindable
  protected FieldUIModel.Open mItem;

  @Bindable
  protected FieldCallback mListener;

  protected ListItemFieldsOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout labelLayout, LongClickEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelLayout = labelLayout;
    this.valueEt = valueEt;
  }

  public abstract void setItem(@Nullable FieldUIModel.Open item);

  @Nullable
  public FieldUIModel.Open getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable FieldCallback listener);

  @Nullable
  public FieldCallback getListener() {
    return mListener;
  }

  /**
   * Uses the library's default binding component; with attachToRoot false the parent only supplies
   * layout params and the view is left unattached.
   */
  @NonNull
  public static ListItemFieldsOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldsOpenBinding>inflateInternal(inflater, R.layout.list_item_fields_open, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root's layout params are not resolved
   * against any container.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldsOpenBinding>inflateInternal(inflater, R.layout.list_item_fields_open, null, false, component);
  }

  public static ListItemFieldsOpenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  @Deprecated
  public static ListItemFieldsOpenBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemFieldsOpenBinding)bind(component, view, R.layout.list_item_fields_open);
  }
}
