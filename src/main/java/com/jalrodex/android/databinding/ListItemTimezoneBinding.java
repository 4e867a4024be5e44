/*
 * Declares the typed view handle for the list_item_timezone row. It exposes a TextView and the
 * enclosing RelativeLayout, and holds a time zone model and the date-time picker view model for a
 * concrete subclass to render. Static factories either inflate the layout or attach to an existing
 * row view.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel;
import com.jalrodex.android.ui.datetime.model.TimeZoneUIModel;

public abstract class ListItemTimezoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemTv;

  @NonNull
  public final RelativeLayout yearRoot;

  /**
   * Time zone model for the row. getItem returns it, and the abstract setItem is the setter a
   * subclass implements.
   */
  @Bindable
  protected TimeZoneUIModel mItem;

  /**
   * Picker view model for the row, exposed by getViewModel and assigned through the abstract
   * setViewModel.
   */
  @Bindable
  protected DateTimePickerViewModel mViewModel;

  protected ListItemTimezoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTv, RelativeLayout yearRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTv = itemTv;
    this.yearRoot = yearRoot;
  }

  public abstract void setItem(@Nullable TimeZoneUIModel item);

  @Nullable
  public TimeZoneUIModel getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable DateTimePickerViewModel viewModel);

  @Nullable
  public DateTimePickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit component. It passes the layout id and inflation arguments
   * straight to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemTimezoneBinding>inflateInternal(inflater, R.layout.list_item_timezone, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component; the caller adds the returned root view to a
   * container.
   */
  @NonNull
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemTimezoneBinding>inflateInternal(inflater, R.layout.list_item_timezone, null, false, component);
  }

  /**
   * Binds a view already inflated from list_item_timezone with the default component. The overload
   * below casts the looked-up binding to this type.
   */
  @NonNull
  public static ListItemTimezoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTimezoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemTimezoneBinding)bind(component, view, R.layout.list_item_timezone);
  }
}
