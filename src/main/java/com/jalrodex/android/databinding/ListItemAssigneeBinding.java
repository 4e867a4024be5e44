/*
 * Declares the binding for the list_item_assignee layout. It holds two bindable variables, an
 * AssignTaskViewModel and an AssigneeUIModel, in protected fields that a subclass writes through
 * its setters and reads when it refreshes the views. Static inflate and bind methods create a
 * binding for that layout or attach one to an existing view. They delegate to ViewDataBinding and
 * use DataBindingUtil's default component unless a component is passed in.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.assign.AssignTaskViewModel;
import com.jalrodex.android.ui.assign.model.AssigneeUIModel;

public abstract class ListItemAssigneeBinding extends ViewDataBinding {
  @Bindable
  protected AssignTaskViewModel mViewModel;

  @Bindable
  protected AssigneeUIModel mItem;

  /**
   * The local field count is passed up so ViewDataBinding can size its table of observed fields.
   */
  protected ListItemAssigneeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the subclass can mark its own dirty bit and schedule a rebind as well as storing
   * the value.
   */
  public abstract void setViewModel(@Nullable AssignTaskViewModel viewModel);

  @Nullable
  public AssignTaskViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setItem(@Nullable AssigneeUIModel item);

  @Nullable
  public AssigneeUIModel getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated. With attachToRoot false, the parent only supplies
    // layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ListItemAssigneeBinding>inflateInternal(inflater, R.layout.list_item_assignee, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAssigneeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back unattached and without a container's layout
    // parameters.
    return ViewDataBinding.<ListItemAssigneeBinding>inflateInternal(inflater, R.layout.list_item_assignee, null, false, component);
  }

  public static ListItemAssigneeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAssigneeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of list_item_assignee, because the result is cast to this type.
    return (ListItemAssigneeBinding)bind(component, view, R.layout.list_item_assignee);
  }
}
