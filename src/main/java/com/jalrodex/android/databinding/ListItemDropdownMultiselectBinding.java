/*
 * Declares the binding for one multi-select dropdown row. It holds the row's five views and keeps
 * the bound item and view model in @Bindable fields. Static factories either inflate
 * list_item_dropdown_multiselect or wrap a view that was already inflated from it. Subclasses
 * supply setItem and setViewModel, and the two getters return whatever those setters last stored
 * in mItem and mViewModel.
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
import com.jalrodex.android.ui.dropdownlist.DropdownListViewModel;
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel;

public abstract class ListItemDropdownMultiselectBinding extends ViewDataBinding {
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
   * Protected so the subclass setter can write it; the getter simply returns it, so it is null
   * until setItem has been called.
   */
  @Bindable
  protected DropdownListItemUIModel.Selectable mItem;

  @Bindable
  protected DropdownListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to allocate for change
   * tracking. The view arguments are stored exactly as given in the final fields.
   */
  protected ListItemDropdownMultiselectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, View dropdownTouchOverlay,
      FrameLayout selectedContainer, ImageView selectedIv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dropdownTouchOverlay = dropdownTouchOverlay;
    this.selectedContainer = selectedContainer;
    this.selectedIv = selectedIv;
    this.titleTv = titleTv;
  }

  public abstract void setItem(@Nullable DropdownListItemUIModel.Selectable item);

  @Nullable
  public DropdownListItemUIModel.Selectable getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable DropdownListViewModel viewModel);

  @Nullable
  public DropdownListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the default binding component to the four-argument overload. As with LayoutInflater,
   * root supplies layout parameters and attachToRoot decides whether the inflated row is added to
   * it.
   */
  @NonNull
  public static ListItemDropdownMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownMultiselectBinding>inflateInternal(inflater, R.layout.list_item_dropdown_multiselect, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the row is returned detached and
   * without parent layout parameters.
   */
  @NonNull
  public static ListItemDropdownMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownMultiselectBinding>inflateInternal(inflater, R.layout.list_item_dropdown_multiselect, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout. The cast assumes that the binding the
   * base class finds for the view is of this type.
   */
  @NonNull
  public static ListItemDropdownMultiselectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownMultiselectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemDropdownMultiselectBinding)bind(component, view, R.layout.list_item_dropdown_multiselect);
  }
}
