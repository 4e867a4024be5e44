/*
 * Abstract binding for the list_item_task layout. It exposes the fields list, the selection icon,
 * the completion container and the completion checkbox as final fields, and holds the TaskPreview
 * item and the TasksViewModel that drive them. Every static inflate or bind method resolves
 * through ViewDataBinding with R.layout.list_item_task, and the forms without a component use
 * DataBindingUtil's default one. The concrete subclass implements the two setters.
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
import com.jalrodex.android.ui.home.taskcollection.TasksViewModel;
import com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel;

/**
 * This class holds all of the variables that a layout file that was inflated with data binding
 * will have.
 */
public abstract class ListItemTaskBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final FrameLayout taskCompleteContainer;

  @NonNull
  public final MaterialCheckBox taskCompleted;

  /**
   * The implementation registers this item as an observable, so property changes such as selection
   * state mark the row dirty without a new setItem call.
   */
  @Bindable
  protected TaskPreviewUIModel.TaskPreview mItem;

  @Bindable
  protected TasksViewModel mViewModel;

  protected ListItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsList, ImageView selectedIv, FrameLayout taskCompleteContainer,
      MaterialCheckBox taskCompleted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsList = fieldsList;
    this.selectedIv = selectedIv;
    this.taskCompleteContainer = taskCompleteContainer;
    this.taskCompleted = taskCompleted;
  }

  public abstract void setItem(
      @Nullable TaskPreviewUIModel.TaskPreview item);

  @Nullable
  public TaskPreviewUIModel.TaskPreview getItem() {
    return mItem;
  }

  /**
   * Implementations store the view model, then reread the search query, the collection colors and
   * the selection count on the next pass.
   */
  public abstract void setViewModel(@Nullable TasksViewModel viewModel);

  @Nullable
  public TasksViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskBinding>inflateInternal(inflater, R.layout.list_item_task, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view has no parent layout params and is not attached.
    return ViewDataBinding.<ListItemTaskBinding>inflateInternal(inflater, R.layout.list_item_task, null, false, component);
  }

  public static ListItemTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects list_item_task's binding for a view that was already inflated.
    return (ListItemTaskBinding)bind(component, view, R.layout.list_item_task);
  }
}
