/*
 * Declares the binding for the list_item_comment_received layout. It exposes the comment container
 * and the thumbnail ImageView as public final fields. It also holds a TaskEditorViewModel and a
 * CommentUIModel as bindable variables that a subclass sets and binds to the row. Static inflate
 * and bind methods build the binding for that layout or attach it to an existing view. They use
 * DataBindingUtil's default component unless a component is given.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel;
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel;

public abstract class ListItemCommentReceivedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final ImageView thumbnailIv;

  @Bindable
  protected TaskEditorViewModel mViewModel;

  @Bindable
  protected CommentUIModel mItem;

  /**
   * The subclass passes in the two views it located in the inflated layout. Because the fields are
   * final, these views stay fixed for the life of the binding.
   */
  protected ListItemCommentReceivedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout commentContainer, ImageView thumbnailIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentContainer = commentContainer;
    this.thumbnailIv = thumbnailIv;
  }

  /**
   * Abstract so the subclass can record which input changed and request a rebind along with
   * storing the value.
   */
  public abstract void setViewModel(@Nullable TaskEditorViewModel viewModel);

  @Nullable
  public TaskEditorViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setItem(@Nullable CommentUIModel item);

  @Nullable
  public CommentUIModel getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemCommentReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCommentReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_comment_received for the given parent. When attachToRoot is false, the
    // parent only supplies layout parameters.
    return ViewDataBinding.<ListItemCommentReceivedBinding>inflateInternal(inflater, R.layout.list_item_comment_received, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCommentReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCommentReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the row is returned unattached.
    return ViewDataBinding.<ListItemCommentReceivedBinding>inflateInternal(inflater, R.layout.list_item_comment_received, null, false, component);
  }

  public static ListItemCommentReceivedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCommentReceivedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of list_item_comment_received, since the result is cast to this
    // type.
    return (ListItemCommentReceivedBinding)bind(component, view, R.layout.list_item_comment_received);
  }
}
