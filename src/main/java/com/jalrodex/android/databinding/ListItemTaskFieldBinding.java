/*
 * Declares the typed view handle for the list_item_task_field row. It exposes the row's labelled
 * text input and its edit field, and holds the field model and the collection view model that a
 * concrete subclass renders. Static factories either inflate the layout or attach to an existing
 * row view. Callers create the handle through inflate or bind, then call setItem and setViewModel,
 * and the subclass decides how those values reach the views.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.CollectionViewModel;
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel;

public abstract class ListItemTaskFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout labelLayout;

  @NonNull
  public final TextInputEditText valueEt;

  /**
   * Field model for this row. getItem returns it, but writing it goes through the abstract setItem
   * so the subclass can mark the row for redraw.
   */
  @Bindable
  protected TemplateUIModel.Field mItem;

  @Bindable
  protected CollectionViewModel mViewModel;

  protected ListItemTaskFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout labelLayout, TextInputEditText valueEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelLayout = labelLayout;
    this.valueEt = valueEt;
  }

  public abstract void setItem(@Nullable TemplateUIModel.Field item);

  @Nullable
  public TemplateUIModel.Field getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable CollectionViewModel viewModel);

  @Nullable
  public CollectionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the four-argument form, passing the app-wide default binding component.
   */
  @NonNull
  public static ListItemTaskFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskFieldBinding>inflateInternal(inflater, R.layout.list_item_task_field, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ListItemTaskFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskFieldBinding>inflateInternal(inflater, R.layout.list_item_task_field, null, false, component);
  }

  /**
   * Wraps a row view that was already inflated from list_item_task_field. The overload below casts
   * the layout-keyed binding it finds to this type.
   */
  @NonNull
  public static ListItemTaskFieldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTaskFieldBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemTaskFieldBinding)bind(component, view, R.layout.list_item_task_field);
  }
}
