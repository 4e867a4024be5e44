/*
 * Declares the binding for the `list_item_list_multiselect` layout. It exposes the row's six views
 * as final fields and holds the bindable item and view model, which the getters return. The
 * setters are left abstract for the concrete class, which decides what each change redraws. The
 * static `inflate` and `bind` methods create or attach an instance for that layout, using the
 * default binding component unless one is supplied.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.list.ListViewModel;
import com.jalrodex.android.ui.list.model.ListItemUIModel;

public abstract class ListItemListMultiselectBinding extends ViewDataBinding {
  @NonNull
  public final View colorContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dropdownTouchOverlay;

  @NonNull
  public final FrameLayout selectedContainer;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final TextView titleTv;

  /**
   * Written only by the concrete setters. It may be null until an item is bound.
   */
  @Bindable
  protected ListItemUIModel mItem;

  @Bindable
  protected ListViewModel mViewModel;

  /**
   * `_localFieldCount` is the number of observable slots the concrete class registers. Each view
   * argument is stored unchanged in the matching final field.
   */
  protected ListItemListMultiselectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View colorContainer, ConstraintLayout container, View dropdownTouchOverlay,
      FrameLayout selectedContainer, ImageView selectedIv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorContainer = colorContainer;
    this.container = container;
    this.dropdownTouchOverlay = dropdownTouchOverlay;
    this.selectedContainer = selectedContainer;
    this.selectedIv = selectedIv;
    this.titleTv = titleTv;
  }

  public abstract void setItem(@Nullable ListItemUIModel item);

  @Nullable
  public ListItemUIModel getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable ListViewModel viewModel);

  @Nullable
  public ListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemListMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards `root` and `attachToRoot` unchanged and uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates `R.layout.list_item_list_multiselect` and returns its binding. When `attachToRoot`
    // is true, the inflated row is also added to `root`.
    return ViewDataBinding.<ListItemListMultiselectBinding>inflateInternal(inflater, R.layout.list_item_list_multiselect, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemListMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and `attachToRoot` false, so the row is returned detached and gets no
    // layout params from a parent.
    return ViewDataBinding.<ListItemListMultiselectBinding>inflateInternal(inflater, R.layout.list_item_list_multiselect, null, false, component);
  }

  @NonNull
  public static ListItemListMultiselectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListMultiselectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes `view` is the root of `list_item_list_multiselect`. A view from another
    // layout yields a different binding type.
    return (ListItemListMultiselectBinding)bind(component, view, R.layout.list_item_list_multiselect);
  }
}
