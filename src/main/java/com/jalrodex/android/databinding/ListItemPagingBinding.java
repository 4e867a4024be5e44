/*
 * Abstract binding for the list_item_paging layout. It exposes the pager's next arrow, previous
 * arrow, text view and top spacer as final fields, and holds the paging item and the view model
 * that drive them. Every static inflate or bind method ends in ViewDataBinding with
 * R.layout.list_item_paging, and the forms without a component pass DataBindingUtil's default one.
 * The concrete subclass implements the two setters.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.PagingViewModel;
import com.jalrodex.android.ui.base.model.PagingUIModelSource;

/**
 * This class holds all of the variables that a layout file that was inflated with data binding
 * will have.
 */
public abstract class ListItemPagingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pagerNextIv;

  @NonNull
  public final ImageView pagerPreviousIv;

  @NonNull
  public final TextView pagerTextTv;

  @NonNull
  public final Space topSpacer;

  @Bindable
  protected PagingUIModelSource mItem;

  @Bindable
  protected PagingViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated hierarchy. _localFieldCount tells the base
   * class how many observable slots to reserve for change tracking.
   */
  protected ListItemPagingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pagerNextIv, ImageView pagerPreviousIv, TextView pagerTextTv, Space topSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerNextIv = pagerNextIv;
    this.pagerPreviousIv = pagerPreviousIv;
    this.pagerTextTv = pagerTextTv;
    this.topSpacer = topSpacer;
  }

  /**
   * Implementations store the item and mark it dirty, so the next binding pass rereads the paging
   * text and the arrow state. A null item leaves both arrows invisible and not clickable.
   */
  public abstract void setItem(@Nullable PagingUIModelSource item);

  @Nullable
  public PagingUIModelSource getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable PagingViewModel viewModel);

  @Nullable
  public PagingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the view gets no parent layout params. When attachToRoot is true, the view
    // is also added to root.
    return ViewDataBinding.<ListItemPagingBinding>inflateInternal(inflater, R.layout.list_item_paging, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemPagingBinding>inflateInternal(inflater, R.layout.list_item_paging, null, false, component);
  }

  public static ListItemPagingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemPagingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects list_item_paging's binding for a view that was already inflated.
    return (ListItemPagingBinding)bind(component, view, R.layout.list_item_paging);
  }
}
