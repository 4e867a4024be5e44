/*
 * Binds one email input row: the item's value, hint, input type, tint, error and editing state are
 * pushed into a text field, a label layout and an email button. Edits and clicks flow back into
 * the item and the FieldCallback. Setters and item notifications OR bits into mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits and refreshes only the groups whose
 * masks match. Click and long-click events go through two callback objects that call
 * _internalCallbackOnClick and _internalCallbackRun by source id. Those methods read the current
 * listener and item when they fire.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing both Listener interfaces lets the callback objects created in the constructor route
 * button clicks and long presses back into this binding.
 */
public class ListItemFieldsEmailBindingImpl extends ListItemFieldsEmailBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bits: 0x1 item replaced or whole-object change, 0x2 listener set, 0x4 item field id 2, 0x8
     * item field id 3, 0x10 full invalidation. Higher bits are set only on the local copy during
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ListItemFieldsEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root layout, 1 label layout, 2 text field, 3 email button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.jalrodex.android.ui.base.LongClickEditText) bindings[2]
            );
        this.btnEmail.setTag(null);
        this.labelLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback36 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask used by executeBindings, so a full invalidation redraws
                // everything and re-attaches the listeners.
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
        // Id 6 is the item and id 7 the listener; other ids return false.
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
        // The item is observed as local field 0, so its notifications are routed through
        // onChangeItem.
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
        // The listener is not observed, and its bit 0x2 appears in no redraw mask. Setting it
        // changes no view, because the callbacks read mListener at event time.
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
    /**
     * Field id 0 forces a full item refresh, field id 2 refreshes the editing-state group (mask
     * 0x15), and field id 3 refreshes only the error (mask 0x19). Any other id returns false.
     */
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear happen together under the lock, so notifications during binding
        // schedule a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        boolean itemShowActionIcons = false;
        int btnEmailVisibility = 0;
        float bindingLabelLayoutAlpha = 0f;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        java.lang.String itemValue = null;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean itemEditable = false;
        int itemInputType = 0;
        boolean itemIsEditing = false;
        boolean itemEditingAndEditable = false;
        boolean itemEditingAndReadOnly = false;
        boolean showEmailButton = false;
        int itemCollectionColor = 0;

        // 0x1d is the union of the three masks below; a listener-only change (0x2) skips all
        // reads.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {



                    if (item != null) {
                        // read item.editable
                        itemEditable = item.getEditable();
                        // read item.isEditing()
                        itemIsEditing = item.isEditing();
                        // read item.showActionIcons
                        itemShowActionIcons = item.getShowActionIcons();
                    }
                // Records whether action icons are shown in the local flags; the 0x40 check below
                // depends on this bit.
                if((dirtyFlags & 0x15L) != 0) {
                    if(itemShowActionIcons) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read item.isEditing() && item.editable
                    itemEditingAndEditable = ((itemIsEditing) && (itemEditable));
                    // read item.isEditing() && !item.editable
                    itemEditingAndReadOnly = ((itemIsEditing) && (!itemEditable));
                // Example: isEditing true and editable false make itemEditingAndReadOnly true, so
                // the label fades to 0.5 and the text field is disabled. Editing and editable
                // together give alpha 1 and an enabled field.
                if((dirtyFlags & 0x15L) != 0) {
                    if(itemEditingAndReadOnly) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read (item.isEditing() && !item.editable) ? 0.5f : 1f
                    bindingLabelLayoutAlpha = ((itemEditingAndReadOnly) ? (0.5f) : (1f));

            }
            // Value, title, tint and input type are re-read only on item replacement or full
            // invalidation, not on field id 2 or 3 notifications.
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
            // The error model is also re-read when the item reports field id 3, so error changes
            // do not redraw the text.
            if ((dirtyFlags & 0x19L) != 0) {


                    if (item != null) {
                        // read item.errorModel
                        itemErrorModel = item.getErrorModel();
                    }
            }
        }
        // Together with the next block this makes the button VISIBLE only when showActionIcons is
        // true and the item is not editing. Example: icons on and editing off give VISIBLE; icons
        // on and editing on give GONE; icons off always give GONE.
        if ((dirtyFlags & 0x40L) != 0) {

                // read !item.isEditing()
                showEmailButton = !itemIsEditing;
        }
        if ((dirtyFlags & 0x15L) != 0) {

                // read item.showActionIcons && !item.isEditing()
                if (!itemShowActionIcons) {
                    showEmailButton = false;
                }
            if((dirtyFlags & 0x15L) != 0) {
                if(showEmailButton) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                btnEmailVisibility = ((showEmailButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // One-time wiring on full invalidation: the click callback, the long-press callback, and a
        // text watcher whose only job is the inverse listener that writes typed text into
        // item.value.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnEmail.setOnClickListener(mCallback37);

                com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.valueEt, mCallback36);
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)valueEtandroidTextAttruivalueetsetText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                this.btnEmail.setVisibility(btnEmailVisibility);
                // The label's stroke follows isEditing, and the text field accepts input only
                // while editing an editable item.
                com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, itemIsEditing);
                this.valueEt.setEnabled(itemEditingAndEditable);

            // setAlpha needs API 11; older builds skip the fade.
            if (getBuildSdkInt() >= 11) {

                    this.labelLayout.setAlpha(bindingLabelLayoutAlpha);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

                com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.btnEmail, itemCollectionColor);
                com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
                com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, itemValue);
            // setInputType is guarded at API 3 and applied after the text is set.
            if (getBuildSdkInt() >= 3) {
                this.valueEt.setInputType(itemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // Passes the item's error model, or null when there is no item, to the label
                // layout.
                com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
    }
    /**
     * Fires only when both a listener and an item are present, passing the item's current value to
     * onEmailClick. The source id is not consulted because only one click callback exists.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        itemJavaLangObjectNull = (item) != (null);
        if (listenerJavaLangObjectNull && itemJavaLangObjectNull) {


            listener.onEmailClick(item.getValue());
        }
    }
    /**
     * Long press on the text field hands the current item to onLongClicked whenever a listener is
     * set.
     */
    @Override
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onLongClicked(item);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueEtandroidTextAttruivalueetsetText = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher after each edit: the field's text is read as a string and
        // stored in item.value, and the edit is dropped when no item is bound.
        @Override
        public void onChange() {
            // Inverse of item.value
            // localize variables for thread safety
            // item
            com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt)
            java.lang.String androidxDatabindingAdaptersTextViewBindingAdaptergetTextStringValueEt = null;



            androidxDatabindingAdaptersTextViewBindingAdaptergetTextStringValueEt = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt);
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {





                item.setValue(((java.lang.String) (androidxDatabindingAdaptersTextViewBindingAdaptergetTextStringValueEt)));
            }
        }
    };
    /**
     * Created once in the constructor and reused by every bind pass.
     */
    private final com.jalrodex.android.generated.callback.Runnable mCallback36;
    private final com.jalrodex.android.generated.callback.OnClickListener mCallback37;
}
