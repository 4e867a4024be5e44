/*
 * Declares the view-holder for the simple field-picker row: a typed reference to its one TextView,
 * plus the bound item and view model. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.list_item_field_picker_simple. Every bind overload
 * ends in the base bind call with the same layout id, so callers always get a binding for that
 * layout. The setters are abstract: a subclass stores the value and schedules the view refresh.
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

import com.jalrodex.android.R;
import com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel;
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem;

public abstract class ListItemFieldPickerSimpleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTv;

  /**
   * Read by getItem. Only the subclass setter writes it, so it holds whatever item was last set,
   * null included.
   */
  @Bindable
  protected FieldPickerItem.Selectable.Simple mItem;

  @Bindable
  protected FieldPickerViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable registration slots the base class reserves for this
   * binding.
   */
  protected ListItemFieldPickerSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
  }

  public abstract void setItem(@Nullable FieldPickerItem.Selectable.Simple item);

  @Nullable
  public FieldPickerItem.Selectable.Simple getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable FieldPickerViewModel viewModel);

  @Nullable
  public FieldPickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemFieldPickerSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so both
    // inflate paths share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldPickerSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the row to root. With false, root only supplies
    // layout parameters and the row stays detached for an adapter to add.
    return ViewDataBinding.<ListItemFieldPickerSimpleBinding>inflateInternal(inflater, R.layout.list_item_field_picker_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldPickerSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldPickerSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemFieldPickerSimpleBinding>inflateInternal(inflater, R.layout.list_item_field_picker_simple, null, false, component);
  }

  public static ListItemFieldPickerSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldPickerSimpleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of list_item_field_picker_simple.
    return (ListItemFieldPickerSimpleBinding)bind(component, view, R.layout.list_item_field_picker_simple);
  }
}
