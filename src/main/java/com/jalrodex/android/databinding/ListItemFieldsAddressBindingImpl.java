/*
 * Binds an in-place address input row in both directions: item value, title, input type,
 * collection color and error flow into the edit text and its layout, and text typed into the edit
 * text flows back through item.setValue. The item is observed in registration slot 0. onChangeItem
 * maps its reported property ids onto dirty bits, so executeBindings refreshes only the groups
 * that depend on that property. Editing state decides whether the field is enabled, its label
 * alpha and stroke, and whether the address button shows. A button click calls the listener's
 * onAddressClick, and a long click on the field calls onLongClicked.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemFieldsAddressBindingImpl extends ListItemFieldsAddressBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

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
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueEtTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.value
            //         is item.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {




                item.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ListItemFieldsAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects four views: index 0 is the root ConstraintLayout, 1 the label layout, 2 the
        // edit text and 3 the address button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives a single registration slot, which setItem uses for the
        // item.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.jalrodex.android.ui.base.LongClickEditText) bindings[2]
            );
        this.btnAddress.setTag(null);
        this.labelLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Sets mDirtyFlags to 0x10, which every refresh mask below includes, so the first pass
        // fills every view and installs the listeners.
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
        // Registering before storing ties slot 0 to the new item, so property changes from the
        // previous item no longer reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 is in every refresh mask (0x1d, 0x15, 0x11, 0x19), so a new item re-reads all of
            // its properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No mask in executeBindings includes 0x2. A new listener takes effect at the next
            // click or long click, which read mListener when they fire.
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
        // Field id 0 marks the whole item. Ids 2 and 3 mark narrower groups: 0x4 re-runs only the
        // editing and visibility group (mask 0x15), and 0x8 re-runs only the error group (mask
        // 0x19). Any other id returns false.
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
        synchronized(this) {
            // Copying and zeroing under the lock lets a change made during this pass schedule a
            // further pass instead of being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        int collectionColor = 0;
        boolean editable = false;
        int itemInputType = 0;
        int showActionIconsViewVISIBLEViewGONE = 0;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        float labelLayoutAlpha = 0.0F;
        boolean valueEtAndroidEnabledEditingEditable = false;
        boolean editingNotEditable = false;
        boolean showActionIconsNotEditing = false;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        boolean showActionIcons = false;
        boolean isEditing = false;
        java.lang.String itemValue = null;

        // 0x1d covers every group that reads the item: item replaced, property 2, property 3, or
        // full invalidation.
        if ((dirtyFlags & 0x1dL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {

                    // With a null item, editable, isEditing and showActionIcons stay false, so the
                    // field ends disabled, at alpha 1.0, with the button gone.
                    if (item != null) {
                        // read item.editable
                        editable = item.getEditable();
                        // read item.isEditing()
                        isEditing = item.isEditing();
                        // read item.showActionIcons
                        showActionIcons = item.getShowActionIcons();
                    }
                // The chosen branch bit is written into the local dirtyFlags so the 0x40 test
                // below computes !isEditing only when the icons are to be shown.
                if((dirtyFlags & 0x15L) != 0) {
                    if (showActionIcons) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read item.isEditing() & item.editable
                    valueEtAndroidEnabledEditingEditable = isEditing & editable;
                    // read item.isEditing() & !item.editable
                    editingNotEditable = isEditing & !editable;
                // Worked cases: isEditing true with editable false gives alpha 0.5 and a disabled
                // field. isEditing true with editable true gives alpha 1.0 and an enabled field.
                // isEditing false gives a disabled field at alpha 1.0.
                if((dirtyFlags & 0x15L) != 0) {
                    if(editingNotEditable) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read item.isEditing() & !item.editable ? 0.5F : 1.0F
                    labelLayoutAlpha = ((editingNotEditable) ? (0.5F) : (1.0F));
            }
            // 0x11 is item replaced or full invalidation. Value, title, input type and color are
            // re-read only then, not on property 2 or 3 changes.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (item != null) {
                        // read item.inputType
                        itemInputType = item.getInputType();
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.collectionColor
                        collectionColor = item.getCollectionColor();
                        // read item.value
                        itemValue = item.getValue();
                    }
            }
            // 0x19 adds 0x8, so a property-3 change refreshes the error alone without touching the
            // other views.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        // read item.errorModel
                        itemErrorModel = item.getErrorModel();
                    }
            }
        }
        // 0x40 is set above only when showActionIcons is true, so this negation happens only in a
        // pass that has just read the item's state.
        if ((dirtyFlags & 0x40L) != 0) {

                // read !item.isEditing()
                showActionIconsNotEditing = !isEditing;
        }
        // Worked cases: showActionIcons true with isEditing false gives VISIBLE. showActionIcons
        // true with isEditing true, or showActionIcons false, gives GONE.
        if ((dirtyFlags & 0x15L) != 0) {

                // read showActionIcons ? !item.isEditing() : false
                showActionIconsNotEditing = ((showActionIcons) ? (showActionIconsNotEditing) : (false));
            if((dirtyFlags & 0x15L) != 0) {
                if(showActionIconsNotEditing) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                showActionIconsViewVISIBLEViewGONE = ((showActionIconsNotEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are installed only on full invalidation. Each one reads mItem and mListener
        // when it fires, so later item or listener changes need no re-install.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnAddress.setOnClickListener(mCallback2);
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.valueEt, mCallback1);
            // Only the after-change inverse listener is supplied. The three null phase callbacks
            // add no extra handling.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueEtTextAttrChanged);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.btnAddress.setVisibility(showActionIconsViewVISIBLEViewGONE);
            com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, isEditing);
            this.valueEt.setEnabled(valueEtAndroidEnabledEditingEditable);
            // The alpha is applied only when getBuildSdkInt reports at least 11. Otherwise the
            // label keeps its current alpha.
            if (getBuildSdkInt() >= 11) {

                this.labelLayout.setAlpha(labelLayoutAlpha);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.btnAddress, collectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, collectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            // The 0x10 branch runs earlier in the same pass, so on the first pass the text watcher
            // is already installed when the value is written.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, itemValue);
            if (getBuildSdkInt() >= 3) {

                // The input type is set only when getBuildSdkInt reports at least 3.
                this.valueEt.setInputType(itemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // item.value
        java.lang.String itemValue = null;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // item.fieldId
        java.lang.String itemFieldId = null;



        listenerJavaLangObjectNull = (listener) != (null);
        itemJavaLangObjectNull = (item) != (null);
        // The click is dropped unless both listener and item are set. fieldId and value are read
        // at click time, so value reflects any text the inverse listener has already stored.
        if ((listenerJavaLangObjectNull) && (itemJavaLangObjectNull)) {




            // read item.fieldId
            itemFieldId = item.getFieldId();
            // read item.value
            itemValue = item.getValue();


            listener.onAddressClick(itemFieldId, itemValue);
        }
    }
    @Override
    public final void _internalCallbackRun(int sourceId) {
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;



        listenerJavaLangObjectNull = (listener) != (null);
        // Only the listener is checked, so onLongClicked may receive a null item.
        if (listenerJavaLangObjectNull) {




            listener.onLongClicked(item);
        }
    }
    // callbacks
    private final java.lang.Runnable mCallback1;
    /**
     * mCallback1 is the Runnable handed to the long-click adapter, and mCallback2 is the button's
     * click listener. Both route back into this object's handlers.
     */
    private final View.OnClickListener mCallback2;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): item property 2
        flag 3 (0x8L): item property 3
        flag 4 (0x10L): null
        flag 5 (0x20L): item.showActionIcons false
        flag 6 (0x40L): item.showActionIcons true
        flag 7 (0x80L): item.isEditing() & !item.editable false
        flag 8 (0x100L): item.isEditing() & !item.editable true
        flag 9 (0x200L): showActionIcons && !item.isEditing() false
        flag 10 (0x400L): showActionIcons && !item.isEditing() true
    flag mapping end*/
}
