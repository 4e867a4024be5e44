/*
 * Declares the typed binding for the field picker's section-header row. It exposes the title view,
 * holds the bindable item and view model that the subclass setters write, and provides static
 * inflate and bind factories for the list_item_field_picker_section_header layout.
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
import com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel;
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem;

public abstract class ListItemFieldPickerSectionHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleTv;

    @Bindable
    protected FieldPickerItem.SectionHeader mItem;
    @Bindable
    protected FieldPickerViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable registration slots the subclass uses.
     */
    protected ListItemFieldPickerSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
    }

    public abstract void setItem(@Nullable FieldPickerItem.SectionHeader item);

    @Nullable
    public FieldPickerItem.SectionHeader getItem() {
        return mItem;
    }

    public abstract void setViewModel(@Nullable FieldPickerViewModel viewModel);

    @Nullable
    public FieldPickerViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The overloads without a component argument pass DataBindingUtil's default component.
     */
    @NonNull
    public static ListItemFieldPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFieldPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The cast depends on this layout being mapped to this binding type.
        return (ListItemFieldPickerSectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_field_picker_section_header, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ListItemFieldPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFieldPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Inflates without a parent and without attaching, leaving placement to the caller.
        return (ListItemFieldPickerSectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_field_picker_section_header, null, false, _bindingComponent);
    }

    /**
     * The view must be the root of list_item_field_picker_section_header.
     */
    public static ListItemFieldPickerSectionHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemFieldPickerSectionHeaderBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (ListItemFieldPickerSectionHeaderBinding) bind(_bindingComponent, view, R.layout.list_item_field_picker_section_header);
    }
}
