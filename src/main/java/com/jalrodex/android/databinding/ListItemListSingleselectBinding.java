/*
 * Declares the binding for the `list_item_list_singleselect` layout. It holds a single text view
 * field plus the bindable item and view model, with getters returning them and setters left
 * abstract. The static `inflate` and `bind` methods create or attach an instance for that layout,
 * using the default binding component unless one is supplied.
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
import com.jalrodex.android.ui.list.ListViewModel;
import com.jalrodex.android.ui.list.model.ListItemUIModel;

public abstract class ListItemListSingleselectBinding extends ViewDataBinding {
  @NonNull
  public final TextView fieldsText;

  /**
   * Written only by the concrete `setItem`. It stays null until an item is bound.
   */
  @Bindable
  protected ListItemUIModel mItem;

  @Bindable
  protected ListViewModel mViewModel;

  /**
   * `_localFieldCount` tells the base class how many observable slots to reserve. `fieldsText` is
   * stored as given.
   */
  protected ListItemListSingleselectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView fieldsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsText = fieldsText;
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
  public static ListItemListSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and forwards the parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates `R.layout.list_item_list_singleselect`. When `attachToRoot` is true, the row is
    // added to `root` as well as returned.
    return ViewDataBinding.<ListItemListSingleselectBinding>inflateInternal(inflater, R.layout.list_item_list_singleselect, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemListSingleselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListSingleselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and `attachToRoot` false, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ListItemListSingleselectBinding>inflateInternal(inflater, R.layout.list_item_list_singleselect, null, false, component);
  }

  @NonNull
  public static ListItemListSingleselectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemListSingleselectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when `view` is the root of `list_item_list_singleselect`.
    return (ListItemListSingleselectBinding)bind(component, view, R.layout.list_item_list_singleselect);
  }
}
