/*
 * Declares the typed view handle for the list_item_task_notification row. It exposes the
 * notification icon and holds the notification model and the collection view model that a concrete
 * subclass renders. Static factories either inflate the layout or attach to an existing row view.
 * Creation goes through inflate or bind, after which setItem and setViewModel supply the data.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.CollectionViewModel;
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel;

public abstract class ListItemTaskNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView notificationIcon;

  /**
   * Notification model for the row. It is readable through getItem and assigned through the
   * abstract setItem, which marks it changed.
   */
  @Bindable
  protected TemplateUIModel.Notification mItem;

  /**
   * Shared collection view model. It is readable through getViewModel and written through the
   * abstract setViewModel so a rebind is requested.
   */
  @Bindable
  protected CollectionViewModel mViewModel;

  protected ListItemTaskNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView notificationIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationIcon = notificationIcon;
  }

  public abstract void setItem(@Nullable TemplateUIModel.Notification item);

  @Nullable
  public TemplateUIModel.Notification getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable CollectionViewModel viewModel);

  @Nullable
  public CollectionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new row is added to root at
   * once.
   */
  @NonNull
  public static ListItemTaskNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskNotificationBinding>inflateInternal(inflater, R.layout.list_item_task_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemTaskNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that inflates with no parent, so the caller attaches the returned root view
   * itself.
   */
  @NonNull
  @Deprecated
  public static ListItemTaskNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskNotificationBinding>inflateInternal(inflater, R.layout.list_item_task_notification, null, false, component);
  }

  /**
   * Attaches to a row view already inflated from list_item_task_notification, using the default
   * component.
   */
  @NonNull
  public static ListItemTaskNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTaskNotificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemTaskNotificationBinding)bind(component, view, R.layout.list_item_task_notification);
  }
}
