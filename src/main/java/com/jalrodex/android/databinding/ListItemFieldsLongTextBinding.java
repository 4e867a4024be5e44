/*
 * Declares the typed binding for the long-text field row: it exposes the row's two labelled
 * containers and its text input as public fields, and holds the bound item and listener. The
 * concrete subclass implements setItem and setListener, which store into mItem and mListener and
 * schedule a rebind; the getters here only return those fields. All the static factories resolve
 * to the same layout resource. The forms without a component argument pass the app-wide default
 * binding component, so custom binding adapters registered there apply.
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

public abstract class ListItemFieldsLongTextBinding extends ViewDataBinding {
  /**
   * Container visible while the item is in editing mode; it is also the only view that shows the
   * error model.
   */
  @NonNull
  public final TextInputLayout labelLayout;

  /**
   * Container visible while the item is not editing; it gets the same tint and hint as
   * labelLayout, so the row looks the same in either state.
   */
  @NonNull
  public final TextInputLayout labelLayoutDisabled;

  @NonNull
  public final TextInputEditText valueEt;

  /**
   * Item whose title, value, input type, colour, error and editing flags drive the views. Assign
   * it through setItem so that observation and rebinding stay in step with the field.
   */
  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  /**
   * Receives long-clicks on the value. It is read when the event fires, so it can be replaced at
   * any time.
   */
  @Bindable
  protected FieldCallback mListener;

  /**
   * _localFieldCount is how many observable objects the subclass may register; the views arrive
   * already located by the subclass from the inflated hierarchy.
   */
  protected ListItemFieldsLongTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout labelLayout, TextInputLayout labelLayoutDisabled,
      TextInputEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelLayout = labelLayout;
    this.labelLayoutDisabled = labelLayoutDisabled;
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
  public static ListItemFieldsLongTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsLongTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to its root; with
    // attachToRoot false, the parent only supplies layout params.
    return (ListItemFieldsLongTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_fields_long_text, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsLongTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsLongTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attach give a detached root without parent layout params; the caller
    // must add it to a container.
    return (ListItemFieldsLongTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_fields_long_text, null, false, component);
  }

  public static ListItemFieldsLongTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ListItemFieldsLongTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, creating one if the view
    // has none yet.
    return (ListItemFieldsLongTextBinding)bind(component, view, R.layout.list_item_fields_long_text);
  }
}
