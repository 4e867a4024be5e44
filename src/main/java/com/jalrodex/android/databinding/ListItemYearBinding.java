/*
 * Holds typed references to the year label and root container of the list_item_year layout, plus
 * the bindable year item and date-time picker view model. Instances come from the static inflate
 * or bind factories, which pass the layout id to ViewDataBinding and cast the result. The concrete
 * subclass implements setItem and setViewModel, and the getters return only what those setters
 * stored, or null before any call.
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
import com.jalrodex.android.ui.datetime.model.YearUIModel;

public abstract class ListItemYearBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemTv;

  @NonNull
  public final RelativeLayout yearRoot;

  @Bindable
  protected YearUIModel mItem;

  @Bindable
  protected DateTimePickerViewModel mViewModel;

  /**
   * _localFieldCount sizes the observer slots ViewDataBinding keeps; both views must already be
   * resolved from the inflated hierarchy.
   */
  protected ListItemYearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTv, RelativeLayout yearRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTv = itemTv;
    this.yearRoot = yearRoot;
  }

  public abstract void setItem(@Nullable YearUIModel item);

  @Nullable
  public YearUIModel getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable DateTimePickerViewModel viewModel);

  @Nullable
  public DateTimePickerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; when attachToRoot is true the new row is added to root, otherwise
   * root only supplies layout parameters.
   */
  @NonNull
  public static ListItemYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemYearBinding>inflateInternal(inflater, R.layout.list_item_year, root, attachToRoot, component);
  }

  /**
   * Delegates with a null root and attachToRoot false, so the row is created detached from any
   * parent.
   */
  @NonNull
  public static ListItemYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemYearBinding>inflateInternal(inflater, R.layout.list_item_year, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_year instead of inflating a new one; the cast in
   * the overload below relies on that layout.
   */
  @NonNull
  public static ListItemYearBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemYearBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemYearBinding)bind(component, view, R.layout.list_item_year);
  }
}
