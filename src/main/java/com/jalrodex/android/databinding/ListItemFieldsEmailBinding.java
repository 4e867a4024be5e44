/*
 * Declares the views and bindable variables of the email field row and the static ways to obtain a
 * binding for it. The inflate overloads create the layout list_item_fields_email and return its
 * binding. The bind overloads wrap a view that was already inflated from that layout. The item and
 * listener setters are abstract, so the concrete subclass decides how a new value is observed and
 * redrawn.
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

public abstract class ListItemFieldsEmailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnEmail;

  @NonNull
  public final TextInputLayout labelLayout;

  @NonNull
  public final LongClickEditText valueEt;

  /**
   * Holds the bound item and callback. Subclasses assign these fields in their setters, and the
   * getters return whatever was last set, which may be null.
   */
  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  @Bindable
  protected FieldCallback mListener;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, and the three views
   * come from the slots mapBindings filled.
   */
  protected ListItemFieldsEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnEmail, TextInputLayout labelLayout, LongClickEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmail = btnEmail;
    this.labelLayout = labelLayout;
    this.valueEt = valueEt;
  }

  public abstract void setItem(@Nullable FieldUIModel.InPlace.Input Item);

  @Nullable
  public FieldUIModel.InPlace.Input getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable FieldCallback Listener);

  @Nullable
  public FieldCallback getListener() {
    return mListener;
  }

  @NonNull
  public static ListItemFieldsEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent. When attachToRoot is true, the inflated root
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the email row layout and returns the binding created for its root,
    // cast to this type.
    return ViewDataBinding.<ListItemFieldsEmailBinding>inflateInternal(inflater, R.layout.list_item_fields_email, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout params from a parent are not applied and nothing is
    // attached.
    return ViewDataBinding.<ListItemFieldsEmailBinding>inflateInternal(inflater, R.layout.list_item_fields_email, null, false, component);
  }

  public static ListItemFieldsEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldsEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated email row; bind looks up the binding for that
    // layout id and casts the result.
    return (ListItemFieldsEmailBinding)bind(component, view, R.layout.list_item_fields_email);
  }
}
