/*
 * Declares the binding for a single-select dropdown row whose one named view is the fieldsText
 * label. The item and view-model properties are held in @Bindable fields. Static factories inflate
 * list_item_dropdown_singleselect or wrap a view that already exists. Subclasses provide setItem
 * and setViewModel, and the getters return what those setters last stored.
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
import com.jalrodex.android.ui.dropdownlist.DropdownListViewModel;
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel;

public abstract class ListItemDropdownSingleselectBinding extends ViewDataBinding {
  @NonNull
  public final TextView fieldsText;

  @Bindable
  protected DropdownListItemUIModel.Selectable mItem;

  @Bindable
  protected DropdownListViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class tracks. The root view is not
   * stored here, only the label.
   */
  protected ListItemDropdownSingleselectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView fieldsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsText = fieldsText;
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
   * Uses the default binding component. As with LayoutInflater, root supplies layout parameters
   * and attachToRoot decides whether the row is added to it.
   */
  @NonNull
  public static ListItemDropdownSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownSingleselectBinding>inflateInternal(inflater, R.layout.list_item_dropdown_singleselect, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the returned row has no parent layout
   * parameters.
   */
  @NonNull
  public static ListItemDropdownSingleselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownSingleselectBinding>inflateInternal(inflater, R.layout.list_item_dropdown_singleselect, null, false, component);
  }

  /**
   * Wraps an already inflated view with the default component. The cast assumes the view belongs
   * to this layout's binding.
   */
  @NonNull
  public static ListItemDropdownSingleselectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownSingleselectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemDropdownSingleselectBinding)bind(component, view, R.layout.list_item_dropdown_singleselect);
  }
}
