/*
 * Declares the view references and the two bindable variables for the custom-object widget row
 * layout, leaving the setters to a concrete subclass that pushes values into those views. Every
 * static inflate and bind method ends in ViewDataBinding's inflateInternal or bind with layout
 * list_item_widget_custom_object. When the caller passes no binding component, the default one is
 * filled in.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel;
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel;

public abstract class ListItemWidgetCustomObjectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final ImageView thumbnailIv;

  @NonNull
  public final View touchOverlay;

  /**
   * Only the subclass setter writes this value and schedules a rebind; getItem just reads it back.
   */
  @Bindable
  protected WidgetItemUIModel.WidgetItem.CustomObject mItem;

  @Bindable
  protected WidgetViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; the view
   * arguments come from the views mapped out of the inflated layout, in this order.
   */
  protected ListItemWidgetCustomObjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsList, ImageView selectedIv, ImageView thumbnailIv, View touchOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsList = fieldsList;
    this.selectedIv = selectedIv;
    this.thumbnailIv = thumbnailIv;
    this.touchOverlay = touchOverlay;
  }

  public abstract void setItem(@Nullable WidgetItemUIModel.WidgetItem.CustomObject item);

  @Nullable
  public WidgetItemUIModel.WidgetItem.CustomObject getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable WidgetViewModel viewModel);

  @Nullable
  public WidgetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemWidgetCustomObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemWidgetCustomObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemWidgetCustomObjectBinding>inflateInternal(inflater, R.layout.list_item_widget_custom_object, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemWidgetCustomObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemWidgetCustomObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is created detached and without a parent's layout parameters.
    return ViewDataBinding.<ListItemWidgetCustomObjectBinding>inflateInternal(inflater, R.layout.list_item_widget_custom_object, null, false, component);
  }

  public static ListItemWidgetCustomObjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemWidgetCustomObjectBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view under this layout id and casts the result to this type.
    return (ListItemWidgetCustomObjectBinding)bind(component, view, R.layout.list_item_widget_custom_object);
  }
}
