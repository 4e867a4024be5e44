/*
 * Declares the typed binding for the list_item_fields_phone layout: three views (a phone button,
 * the label container and the value editor) and two bindable variables, an in-place input model
 * and a field callback, whose setters are abstract. Each static inflate and bind factory passes
 * this layout id, and the library's default component unless one is given, to the data binding
 * library and casts the result to this type.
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

public abstract class ListItemFieldsPhoneBinding extends ViewDataBinding {
  public final ImageView btnPhone;

  public final TextInputLayout labelLayout;

  public final LongClickEditText valueEt;

  /**
   * Null until a subclass setter stores an item; getItem returns it as last set.
   */
  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  @Bindable
  protected FieldCallback mListener;

  /**
   * The subclass passes bindings[3], [1] and [2] for btnPhone, labelLayout and valueEt, so the
   * argument order must match the parameters here.
   */
  protected ListItemFieldsPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnPhone, TextInputLayout labelLayout, LongClickEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhone = btnPhone;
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
  public static ListItemFieldsPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit component; the other overloads pass
   * DataBindingUtil.getDefaultComponent() in its place.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldsPhoneBinding>inflateInternal(inflater, R.layout.list_item_fields_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldsPhoneBinding>inflateInternal(inflater, R.layout.list_item_fields_phone, null, false, component);
  }

  public static ListItemFieldsPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  @Deprecated
  public static ListItemFieldsPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemFieldsPhoneBinding)bind(component, view, R.layout.list_item_fields_phone);
  }
}
