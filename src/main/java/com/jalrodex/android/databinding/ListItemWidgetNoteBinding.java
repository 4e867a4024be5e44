/*
 * Declares the view references and two bindable variables for the note widget row layout, with the
 * setters left abstract for a concrete subclass to implement. It matches the custom-object row's
 * binding except for one added FrameLayout, thumbContainer. Every inflate and bind helper ends in
 * ViewDataBinding's inflateInternal or bind with layout list_item_widget_note. When no binding
 * component is passed, the default one is used.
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
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel;
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel;

public abstract class ListItemWidgetNoteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final FrameLayout thumbContainer;

  @NonNull
  public final ImageView thumbnailIv;

  @NonNull
  public final View touchOverlay;

  /**
   * Written by the subclass setter, which also schedules the rebind; getItem only reads it.
   */
  @Bindable
  protected WidgetItemUIModel.WidgetItem.Note mItem;

  @Bindable
  protected WidgetViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the subclass may register; the views are taken
   * from the mapped layout in constructor order.
   */
  protected ListItemWidgetNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsList, ImageView selectedIv, FrameLayout thumbContainer,
      ImageView thumbnailIv, View touchOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsList = fieldsList;
    this.selectedIv = selectedIv;
    this.thumbContainer = thumbContainer;
    this.thumbnailIv = thumbnailIv;
    this.touchOverlay = touchOverlay;
  }

  public abstract void setItem(@Nullable WidgetItemUIModel.WidgetItem.Note item);

  @Nullable
  public WidgetItemUIModel.WidgetItem.Note getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable WidgetViewModel viewModel);

  @Nullable
  public WidgetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemWidgetNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemWidgetNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemWidgetNoteBinding>inflateInternal(inflater, R.layout.list_item_widget_note, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemWidgetNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemWidgetNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is created detached and without a parent's layout parameters.
    return ViewDataBinding.<ListItemWidgetNoteBinding>inflateInternal(inflater, R.layout.list_item_widget_note, null, false, component);
  }

  public static ListItemWidgetNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemWidgetNoteBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this view under the note layout id and casts it to this type.
    return (ListItemWidgetNoteBinding)bind(component, view, R.layout.list_item_widget_note);
  }
}
