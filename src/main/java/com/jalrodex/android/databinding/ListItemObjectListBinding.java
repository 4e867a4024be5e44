/*
 * Declares the binding shape for an object list row: the four views it exposes, the @Bindable item
 * and view model fields a subclass fills, and static factories. Each inflate variant inflates
 * R.layout.list_item_object_list, and each bind variant attaches a binding to a view already
 * inflated from that layout. The overloads without a component pass DataBindingUtil's default
 * component.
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

import com.jalrodex.android.R;
import com.jalrodex.android.ui.home.objectlist.ObjectListViewModel;
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel;

public abstract class ListItemObjectListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final FrameLayout thumbContainer;

  @NonNull
  public final ImageView thumbnailIv;

  /**
   * Written by the subclass's setItem; getItem only returns it.
   */
  @Bindable
  protected ObjectListItemUIModel.Object mItem;

  @Bindable
  protected ObjectListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the subclass may register for change
   * callbacks.
   */
  protected ListItemObjectListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsList, ImageView selectedIv, FrameLayout thumbContainer,
      ImageView thumbnailIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsList = fieldsList;
    this.selectedIv = selectedIv;
    this.thumbContainer = thumbContainer;
    this.thumbnailIv = thumbnailIv;
  }

  public abstract void setItem(@Nullable ObjectListItemUIModel.Object item);

  @Nullable
  public ObjectListItemUIModel.Object getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable ObjectListViewModel viewModel);

  @Nullable
  public ObjectListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot follows LayoutInflater: when true, the inflated row is added to root.
   */
  @NonNull
  public static ListItemObjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemObjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemObjectListBinding>inflateInternal(inflater, R.layout.list_item_object_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemObjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemObjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the row's view to a
    // parent itself.
    return ViewDataBinding.<ListItemObjectListBinding>inflateInternal(inflater, R.layout.list_item_object_list, null, false, component);
  }

  @NonNull
  public static ListItemObjectListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemObjectListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from list_item_object_list.
    return (ListItemObjectListBinding)bind(component, view, R.layout.list_item_object_list);
  }
}
