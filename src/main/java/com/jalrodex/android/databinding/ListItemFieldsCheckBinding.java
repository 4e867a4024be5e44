/*
 * Declares the view-holder for the check field row: typed references to its title text, touch
 * overlay, material checkbox and stroke view, plus the bound check item. The inflate overloads all
 * reach ViewDataBinding.inflateInternal with R.layout.list_item_fields_check. The bind overloads
 * reach the base bind with the same id, so each returns a binding for this layout. setItem is
 * abstract, so a subclass must store the item and schedule the refresh.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalrodex.android.R;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public abstract class ListItemFieldsCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View touchOverlay;

  @NonNull
  public final MaterialCheckBox valueCheck;

  @NonNull
  public final View viewStroke;

  /**
   * Returned by getItem. It holds the last item passed to setItem, null included.
   */
  @Bindable
  protected FieldUIModel.InPlace.Check mItem;

  /**
   * The views are stored as given. _localFieldCount sets how many observable registration slots
   * the base class reserves.
   */
  protected ListItemFieldsCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, View touchOverlay, MaterialCheckBox valueCheck, View viewStroke) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.touchOverlay = touchOverlay;
    this.valueCheck = valueCheck;
    this.viewStroke = viewStroke;
  }

  public abstract void setItem(@Nullable FieldUIModel.InPlace.Check item);

  @Nullable
  public FieldUIModel.InPlace.Check getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemFieldsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so both
    // inflate paths share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the row to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ListItemFieldsCheckBinding>inflateInternal(inflater, R.layout.list_item_fields_check, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFieldsCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFieldsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ListItemFieldsCheckBinding>inflateInternal(inflater, R.layout.list_item_fields_check, null, false, component);
  }

  public static ListItemFieldsCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFieldsCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of list_item_fields_check.
    return (ListItemFieldsCheckBinding)bind(component, view, R.layout.list_item_fields_check);
  }
}
