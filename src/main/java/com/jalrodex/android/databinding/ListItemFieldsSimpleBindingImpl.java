/*
 * Binds an editable text field row: it maps five views, watches the item, and in executeBindings
 * pushes title, color, value, input type, error and editing state into two label layouts and two
 * edit texts. Item setters and item property changes set bits in mDirtyFlags and request a rebind.
 * executeBindings takes the bits and updates only the views they affect. Text typed in valueEt
 * flows back to the item through valueEtTextChanged, and a long press on longClickEt reaches the
 * listener through onLongClickCallback and _internalCallbackRun.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the Runnable Listener hook lets the long-press callback call back into this
 * binding.
 */
public class ListItemFieldsSimpleBindingImpl extends ListItemFieldsSimpleBinding implements com.jalrodex.android.generated.callback.Runnable.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.jalrodex.android.ui.base.LongClickEditText longClickEt;
    // variables
    private final java.lang.Runnable onLongClickCallback;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueEtTextChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change in valueEt: reads the current text as a String and writes it to
        // item.setValue; with no item set, the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of item.value
            //         is item.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt);
            // item
            com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {




                item.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ListItemFieldsSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views, read below as 0 root, 1 label layout, 2 value edit text, 3 disabled label
        // layout, 4 long-click edit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched object, the item, registered in slot 0 by setItem.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        this.labelLayout.setTag(null);
        this.labelLayoutDisabled.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.longClickEt = (com.jalrodex.android.ui.base.LongClickEditText) bindings[4];
        this.longClickEt.setTag(null);
        this.valueEt.setTag(null);
        setRootTag(root);
        // listeners
        this.onLongClickCallback = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone reaches every block in executeBindings, since each mask tested there
                // (0x15, 0x11, 0x19, 0x10) contains it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 and 7 match the ids the setters notify; any other id returns false.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input) variable);
        }
        else if (7 == variableId) {
            setListener((com.jalrodex.android.ui.base.fields.FieldCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item) {
        // Registers the new item in slot 0 in place of the old one, so its property changes reach
        // onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        // Bit 0x2 is in no mask of executeBindings; the listener is read only when a long press
        // happens.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item, int fieldId) {
        // Id 0 marks the whole item changed. Ids 2 and 3 are editing (0x4) and errorModel (0x8) in
        // the flag map, so an editing change refreshes only visibility, alpha, stroke and enabled
        // state, and an error change only the error on both layouts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock lets changes made during binding set new bits
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F = false;
        int itemEditingVISIBLEGONE = 0;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        int itemInputType = 0;
        java.lang.String value = null;
        float androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F__val = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemEditing = false;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemEditable = false;
        boolean itemEditable = false;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        boolean itemEditingEDITABLE = false;
        int itemEditingVISIBLEGONE1 = 0;
        int itemCollectionColor = 0;
        boolean itemEditing = false;

        // Editing values are computed for a new item, an editing change or a full refresh. A null
        // item gives editing and editable both false, so labelLayout is hidden,
        // labelLayoutDisabled is shown and valueEt is disabled.
        if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    // read item.editable
                    itemEditable = item.getEditable();
                        // read item.editing
                        itemEditing = item.isEditing();
                }


                // read !(item.editable)
                androidxDatabindingViewDataBindingSafeUnboxItemEditable = !itemEditable;
                // read item.editing
                androidxDatabindingViewDataBindingSafeUnboxItemEditing = itemEditing;
            if((dirtyFlags & 0x15L) != 0) {
                if(itemEditing) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


                // read item.editing ? View.VISIBLE : View.GONE
                itemEditingVISIBLEGONE = ((itemEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.editing ? View.GONE : View.VISIBLE
                itemEditingVISIBLEGONE1 = ((itemEditing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read item.editing & item.editable
                itemEditingEDITABLE = itemEditing & itemEditable;
                // read item.editing & !(item.editable)
                androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F = itemEditing & androidxDatabindingViewDataBindingSafeUnboxItemEditable;
            // Example for the alpha below: editing true with editable false gives 0.5 and a
            // disabled valueEt; editing true with editable true gives 1.0 and an enabled field;
            // editing false gives 1.0.
            if((dirtyFlags & 0x15L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read item.editing & !(item.editable) ? 0.5f : 1.0f
                androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F__val = androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F ? 0.5f : 1.0f;
        }
        int androidxDatabindingViewDataBindingSafeUnboxItemInputType = 0;
        // Title, color, value and input type are reread only for a new item or a full refresh; a
        // null item leaves the input type 0 and the value null.
        if ((dirtyFlags & 0x11L) != 0) {
                if (item != null) {
                    // read item.inputType
                    itemInputType = item.getInputType();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.collectionColor
                    itemCollectionColor = item.getCollectionColor();
                    // read item.value
                    value = item.getValue();
                }                // read item.inputType
                androidxDatabindingViewDataBindingSafeUnboxItemInputType = itemInputType;
        }
        // The error model is reread for a new item, an errorModel change or a full refresh.
        if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    // read item.errorModel
                    itemErrorModel = item.getErrorModel();
                }        }

        if ((dirtyFlags & 0x15L) != 0) {

            // setAlpha is skipped below platform level 11, and setInputType further down below
            // level 3.
            if(getBuildSdkInt() >= 11) {
                this.labelLayout.setAlpha(androidxDatabindingViewDataBindingSafeUnboxItemEditingFLOAT1FLOAT05F__val);
            }
            this.labelLayout.setVisibility(itemEditingVISIBLEGONE);
            // Both layouts get the same stroke state from editing, so whichever of them is visible
            // shows it.
            com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, androidxDatabindingViewDataBindingSafeUnboxItemEditing);
            this.labelLayoutDisabled.setVisibility(itemEditingVISIBLEGONE1);
            com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayoutDisabled, androidxDatabindingViewDataBindingSafeUnboxItemEditing);
            this.valueEt.setEnabled(itemEditingEDITABLE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayoutDisabled, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayoutDisabled, itemTitle);
            // Both edit texts show the same value, but only valueEt has a watcher that writes
            // edits back to the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longClickEt, value);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, value);
            if(getBuildSdkInt() >= 3) {
                this.valueEt.setInputType(androidxDatabindingViewDataBindingSafeUnboxItemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
            com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayoutDisabled, itemErrorModel);
        }
        // Runs only on a full refresh: it attaches the long-click callback, turns on link movement
        // for longClickEt, and installs the watcher that calls valueEtTextChanged, with no before,
        // on or after text callbacks.
        if ((dirtyFlags & 0x10L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.longClickEt, this.onLongClickCallback);
            com.jalrodex.android.utils.BindingAdaptersKt.setLinkMovementMethod(this.longClickEt, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueEtTextChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        boolean mListenerIsNotNull = false;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // listener != null
        mListenerIsNotNull = (listener) != (null);
        // listener != null
        if (mListenerIsNotNull) {
            // The item passed on may be null; with no listener the long press does nothing.
            listener.onLongClicked(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): item.editing
        flag 3 (0x8L): item.errorModel
        flag 4 (0x10L): null
        flag 5 (0x20L): item.editing & !(item.editable) ? 0.5f : 1.0f
        flag 6 (0x40L): item.editing & !(item.editable) ? 0.5f : 1.0f
        flag 7 (0x80L): item.editing ? View.VISIBLE : View.GONE
        flag 8 (0x100L): item.editing ? View.VISIBLE : View.GONE
        flag 9 (0x200L): item.editing ? View.GONE : View.VISIBLE
        flag 10 (0x400L): item.editing ? View.GONE : View.VISIBLE
    flag mapping end*/
}
