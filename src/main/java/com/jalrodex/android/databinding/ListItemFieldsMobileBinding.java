/*
 * Declares the typed binding for the mobile-number field row: a call button, an SMS button, a
 * labelled container and a long-clickable value input are exposed as public fields next to the
 * bound item and listener. The concrete subclass implements setItem and setListener, which store
 * into mItem and mListener and schedule a rebind; the getters only return them. All the static
 * factories resolve to the same layout resource. The forms without a component argument pass the
 * app-wide default binding component.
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

public abstract class ListItemFieldsMobileBinding extends ViewDataBinding {
  /**
   * Call button. It is visible only when the item shows action icons and is not editing, and a
   * click hands item.value to the listener.
   */
  @NonNull
  public final ImageView btnPhone;

  /**
   * SMS button. It follows the same visibility rule as btnPhone, and a click passes item.value to
   * the listener's SMS handler.
   */
  @NonNull
  public final ImageView btnSms;

  /**
   * Container for the value; it shows the hint, the tint, the editing stroke and the error, and
   * dims to alpha 0.5 for a non-editable item in editing mode.
   */
  @NonNull
  public final TextInputLayout labelLayout;

  /**
   * Value input. Its text changes are written back into item.value, and a long-click is forwarded
   * to the listener.
   */
  @NonNull
  public final LongClickEditText valueEt;

  /**
   * Item that supplies the value, title, colour, input type, error and the editing and action-icon
   * flags. Assign it through setItem so that it is observed.
   */
  @Bindable
  protected FieldUIModel.InPlace.Input mItem;

  /**
   * Receives phone, SMS and long-click events. It is read when each event fires, never while the
   * views are being bound.
   */
  @Bindable
  protected FieldCallback mListener;

  /**
   * _localFieldCount is how many observable objects the subclass may register; the four views
   * arrive already located in the inflated hierarchy.
   */
  protected ListItemFieldsMobileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnPhone, ImageView btnSms, TextInputLayout labelLayout,
      LongClickEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhone = btnPhone;
    this.btnSms = btnSms;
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
  public static ListItemFieldsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to its root; with
    // attachToRoot false, the parent only supplies layout params.
    return (ListItemFieldsMobileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_fields_mobile, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListItemFieldsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attach give a detached root without parent layout params; the caller
    // must add it to a container.
    return (ListItemFieldsMobileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_fields_mobile, null, false, component);
  }

  public static ListItemFieldsMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ListItemFieldsMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, creating one if the view
    // has none yet.
    return (ListItemFieldsMobileBinding)bind(component, view, R.layout.list_item_fields_mobile);
  }
}
