/*
 * Declares the typed view handle for the list_item_task_header row. It exposes the title TextView,
 * holds the header model that a concrete subclass renders, and offers static factories that
 * inflate the layout or attach to an existing row view.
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
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel;

public abstract class ListItemTaskHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  /**
   * Header model for this row. getItem returns it, but assignment goes through the abstract
   * setItem so the subclass can schedule a redraw.
   */
  @Bindable
  protected TemplateUIModel.Header mItem;

  protected ListItemTaskHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
  }

  public abstract void setItem(@Nullable TemplateUIModel.Header item);

  @Nullable
  public TemplateUIModel.Header getItem() {
    return mItem;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new row is added to root at
   * once.
   */
  @NonNull
  public static ListItemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskHeaderBinding>inflateInternal(inflater, R.layout.list_item_task_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  @Deprecated
  public static ListItemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemTaskHeaderBinding>inflateInternal(inflater, R.layout.list_item_task_header, null, false, component);
  }

  @NonNull
  public static ListItemTaskHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result of the layout-keyed bind is cast to this type, so the view must be the root of
   * list_item_task_header.
   */
  @Deprecated
  public static ListItemTaskHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemTaskHeaderBinding)bind(component, view, R.layout.list_item_task_header);
  }
}
