/*
 * Holds typed references to the views of the list_item_widget_task layout that code works with,
 * plus the bindable task item and widget view model the row shows. Callers get an instance from
 * the static inflate or bind factories, which pass the layout id to ViewDataBinding and cast the
 * result. The concrete subclass implements setItem and setViewModel, and the getters return only
 * what those setters stored, so they are null before the first call.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel;
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel;

public abstract class ListItemWidgetTaskBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final FrameLayout taskCompleteContainer;

  @NonNull
  public final MaterialCheckBox taskCompleted;

  @Bindable
  protected WidgetItemUIModel.WidgetItem.Task mItem;

  @Bindable
  protected WidgetViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observer slots to reserve for change tracking;
   * the four view arguments must already be resolved from the inflated hierarchy.
   */
  protected ListItemWidgetTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsList, ImageView selectedIv, FrameLayout taskCompleteContainer,
      MaterialCheckBox taskCompleted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsList = fieldsList;
    this.selectedIv = selectedIv;
    this.taskCompleteContainer = taskCompleteContainer;
    this.taskCompleted = taskCompleted;
  }

  public abstract void setItem(@Nullable WidgetItemUIModel.WidgetItem.Task item);

  @Nullable
  public WidgetItemUIModel.WidgetItem.Task getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable WidgetViewModel viewModel);

  @Nullable
  public WidgetViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; when attachToRoot is true the inflated row is added to root,
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ListItemWidgetTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemWidgetTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemWidgetTaskBinding>inflateInternal(inflater, R.layout.list_item_widget_task, root, attachToRoot, component);
  }

  /**
   * Delegates with a null root and attachToRoot false, so the row is created detached from any
   * parent.
   */
  @NonNull
  public static ListItemWidgetTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemWidgetTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemWidgetTaskBinding>inflateInternal(inflater, R.layout.list_item_widget_task, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_widget_task instead of inflating a new one; the
   * cast in the overload below relies on that layout.
   */
  @NonNull
  public static ListItemWidgetTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemWidgetTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemWidgetTaskBinding)bind(component, view, R.layout.list_item_widget_task);
  }
}
