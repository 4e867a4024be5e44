/*
 * Binds the phone row: it mirrors an in-place input model into the label and editor, writes edits
 * from the editor back into the model, and forwards long presses and phone-button taps to the
 * bound callback. Setters and model change notifications OR bits into a shared dirty mask;
 * executeBindings takes and clears that mask under the lock and refreshes only the view groups
 * whose bits are set. The text watcher, long-press handler and button listener are installed once,
 * under the 0x10 bit that invalidateAll sets at the end of the constructor, and each reads the
 * current item and listener when it fires.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements both callback listener interfaces so the Runnable wrapper (source id 1) and the
 * OnClickListener wrapper (source id 2) route into the two callback methods at the bottom.
 */
public class ListItemFieldsPhoneBindingImpl extends ListItemFieldsPhoneBinding implements com.jalrodex.android.generated.callback.Runnable.Listener, com.jalrodex.android.generated.callback.OnClickListener.Listener {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callbacks
    @Nullable
    private final java.lang.Runnable mCallback47;
    /**
     * Both callbacks are built once in the constructor and read mItem and mListener when they fire
     * rather than capturing them.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on editor text changes through the watcher installed under 0x10; it copies the text
        // into the current item's value and does nothing while no item is bound.
        @Override
        public void onChange() {
            // Inverse of item.value
            java.lang.String valueEtGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                // Only the value is written back; the item's title, error and other properties are
                // not touched here.
                item.setValue(((java.lang.String) (valueEtGetTextString)));
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemFieldsPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: 0 the root, 1 labelLayout, 2 valueEt and 3 btnPhone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which setItem fills with the item.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.jalrodex.android.ui.base.LongClickEditText) bindings[2]
            );
        this.btnPhone.setTag(null);
        this.labelLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        mCallback48 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        // 0x10 is in every mask executeBindings tests (0x1d, 0x15, 0x11, 0x19, 0x10), so the first
        // pass refreshes all views and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the listener bit 0x2, which no view group depends
        // on.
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
        // Ids 6 and 7 match the notifyPropertyChanged calls in setItem and setListener; unknown
        // ids return false.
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

    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item) {
        // Re-registers slot 0 so property changes of this item arrive in onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 lies in 0x1d, 0x15, 0x11 and 0x19, so a new item refreshes button visibility,
            // stroke, enabled state, alpha, tint, title, text, input type and error, but does not
            // reinstall the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No view group tests 0x2; the callbacks read mListener at fire time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is registered, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input InPlaceInputItem, int fieldId) {
        // Property id 0 marks 0x1 like setItem; 2 marks 0x4, which feeds only the 0x15 group
        // (button visibility, stroke, enabled state, alpha); 3 marks 0x8, which feeds only the
        // 0x19 error group. Other ids return false and cause no rebind.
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
        // Copying and clearing under the lock keeps bits set during this pass pending for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        int btnPhoneViewVISIBLEViewGONE = 0;
        boolean itemEditingItemEditable = false;
        float labelLayoutAlpha = 0.0f;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean itemEditing = false;
        boolean itemShowActionIcons = false;
        boolean itemEditingNot = false;
        boolean showPhoneButton = false;
        int itemInputType = 0;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        java.lang.String itemValue = null;
        int itemCollectionColor = 0;

        // Outer guard for every item read; the three inner checks fetch each property group only
        // when its own bits are dirty.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                boolean itemEditable = false;
                // With a null item, editing, editable and showActionIcons stay false, so the
                // button is GONE, the editor disabled and the label at full alpha.
                if (item != null) {
                    // read item.editable
                    itemEditable = item.getEditable();
                    // read item.editing
                    itemEditing = item.isEditing();
                    // read item.showActionIcons
                    itemShowActionIcons = item.getShowActionIcons();
                }
                // Bit 0x40 marks that action icons are on and gates the negation of editing below.
                if(itemShowActionIcons) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // the value can only be typed in while editing an editable field
                itemEditingItemEditable = itemEditing & itemEditable;
                // the label is dimmed while editing a field that can't be edited
                boolean itemEditingItemNotEditable = itemEditing & !itemEditable;
                dirtyFlags |= itemEditingItemNotEditable ? 0x100L : 0x80L;
                // Example: editing true and editable false give alpha 0.5 and a disabled editor;
                // both true give alpha 1.0 and an enabled editor.
                labelLayoutAlpha = ((itemEditingItemNotEditable) ? (0.5f) : (1.0f));
            }
            // Input type, title, color and value are re-read only for a new item or a full
            // invalidation, not for property ids 2 or 3.
            if ((dirtyFlags & 0x11L) != 0) {
                if (item != null) {
                    // read item.inputType
                    itemInputType = item.getInputType();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.collectionColor
                    itemCollectionColor = item.getCollectionColor();
                    // read item.value
                    itemValue = item.getValue();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    // read item.errorModel
                    itemErrorModel = item.getErrorModel();
                }
            }
        }
        // When action icons are off this stays false, and the ternary below then returns false
        // without using it.
        if ((dirtyFlags & 0x40L) != 0) {
            // read !item.editing
            itemEditingNot = !itemEditing;
        }
        // Example: showActionIcons true and editing false give VISIBLE; editing true, or action
        // icons off, give GONE.
        if ((dirtyFlags & 0x15L) != 0) {
            // the phone button shows outside of editing when action icons are enabled
            showPhoneButton = ((itemShowActionIcons) ? (itemEditingNot) : (false));
            dirtyFlags |= showPhoneButton ? 0x400L : 0x200L;
            btnPhoneViewVISIBLEViewGONE = ((showPhoneButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Installed only under 0x10; the Runnable reads mItem and mListener when a long press
            // fires.
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.valueEt, mCallback47);
            this.btnPhone.setOnClickListener(mCallback48);
            // Only the inverse listener is passed, so each text change in the editor calls its
            // onChange and writes item.value.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.btnPhone.setVisibility(btnPhoneViewVISIBLEViewGONE);
            com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, itemEditing);
            // The editor accepts input only while editing an editable field.
            this.valueEt.setEnabled(itemEditingItemEditable);
            if (getBuildSdkInt() >= 11) { this.labelLayout.setAlpha(labelLayoutAlpha); }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.btnPhone, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            // TextViewBindingAdapter.setText skips text equal to what the editor already shows, so
            // echoing back the value the inverse listener just wrote does not reset the editor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, itemValue);
            // TextView.setInputType exists from API 3, hence the SDK check.
            if (getBuildSdkInt() >= 3) { this.valueEt.setInputType(itemInputType); }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
    }
    // callback impls
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;

        // A long press forwards the current item, possibly null; with no listener nothing happens.
        if (listener != null) {
            listener.onLongClicked(item);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;

        // The phone tap needs both a listener and an item, and passes only the item's value, which
        // may itself be null.
        if (listener != null && item != null) {
            listener.onPhoneClick(item.getValue());
        }
    }
}
