/*
 * Declares the binding type for the widget preview list row. It holds the row's six views as
 * public final fields and the item and view model as bindable variables, whose setters a subclass
 * must supply. The static inflate and bind factories all pass the layout id
 * list_item_widget_preview to the data binding inflater or binder. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel;
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel;

public abstract class ListItemWidgetPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView countTv;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View touchOverlay;

  @NonNull
  public final ImageView visibilityIv;

  /**
   * Read through getItem and written only through the abstract setItem, so the subclass can mark
   * its own bindings dirty when it changes.
   */
  @Bindable
  protected WidgetPreviewUIModel mItem;

  @Bindable
  protected WidgetPreviewsViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   * The six views are stored exactly as the caller maps them.
   */
  protected ListItemWidgetPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countTv, ImageView dragHandle, TextView subtitleTv, TextView titleTv,
      View touchOverlay, ImageView visibilityIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countTv = countTv;
    this.dragHandle = dragHandle;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
    this.touchOverlay = touchOverlay;
    this.visibilityIv = visibilityIv;
  }

  public abstract void setItem(@Nullable WidgetPreviewUIModel item);

  @Nullable
  public WidgetPreviewUIModel getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable WidgetPreviewsViewModel viewModel);

  @Nullable
  public WidgetPreviewsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated row to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untyped to inflateInternal.
    return inflateInternal(inflater, R.layout.list_item_widget_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the row has no parent layout parameters
    // until it is added somewhere.
    return inflateInternal(inflater, R.layout.list_item_widget_preview, null, false, component);
  }

  @NonNull
  public static ListItemWidgetPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemWidgetPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout. The cast assumes the binder returns
    // a binding of this type for that layout id.
    return (ListItemWidgetPreviewBinding)bind(component, view, R.layout.list_item_widget_preview);
  }
}
