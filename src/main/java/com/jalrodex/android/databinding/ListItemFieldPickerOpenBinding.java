/*
 * Declares the typed binding for the field picker's "open" row layout. It exposes the caret and
 * title views, holds the bindable item and view model that the concrete subclass's setters write,
 * and provides static inflate and bind factories. Every factory ends in ViewDataBinding with the
 * list_item_field_picker_open layout.
 */
package com.jalrodex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel;
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem;

public abstract class ListItemFieldPickerOpenBinding extends ViewDataBinding {
    @NonNull
    public final ImageView caret;
    @NonNull
    public final TextView titleTv;

    @Bindable
    protected FieldPickerItem.Selectable.Open mItem;
    @Bindable
    protected FieldPickerViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable registration slots the subclass needs.
     */
    protected ListItemFieldPickerOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView caret, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caret = caret;
        this.titleTv = titleTv;
    }

    public abstract void setItem(@Nullable FieldPickerItem.Selectable.Open item);

    @Nullable
    public FieldPickerItem.Selectable.Open getItem() {
        return mItem;
    }

    public abstract void setViewModel(@Nullable FieldPickerViewModel viewModel);

    @Nullable
    public FieldPickerViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The overloads without a component argument fill in DataBindingUtil's default component.
     */
    @NonNull
    public static ListItemFieldPickerOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFieldPickerOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The cast relies on this layout being mapped to this binding type.
        return (ListItemFieldPickerOpenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_field_picker_open, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ListItemFieldPickerOpenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFieldPickerOpenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (ListItemFieldPickerOpenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_field_picker_open, null, false, _bindingComponent);
    }

    /**
     * The view passed in must be the root of list_item_field_picker_open. The work is delegated to
     * the component-taking overload.
     */
    public static ListItemFieldPickerOpenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemFieldPickerOpenBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (ListItemFieldPickerOpenBinding) bind(_bindingComponent, view, R.layout.list_item_field_picker_open);
    }
}
