/*
 * Concrete binding for the mobile-number field row: it keeps the input, its container and two
 * action buttons in step with an observable input item, and forwards user actions to a listener.
 * Setters and item change notifications OR bits into mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears the mask and updates only the views whose inputs are
 * marked. The call and SMS clicks pass item.value to the listener, the long-click passes the item
 * itself, and the text watcher writes typed text back into item.value. Every read and write of the
 * mask is synchronized on the binding.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public class ListItemFieldsMobileBindingImpl extends ListItemFieldsMobileBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

    /**
     * Both are null because the layout has no included layouts and no id-only views, so
     * mapBindings collects only the tagged views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final java.lang.Runnable mCallback4;
    // Inverse Binding Event Handlers
    private InverseBindingListener valueEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // pushes the text of valueEt back into item.value
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(valueEt);
            // Read once into a local so that the null check and the write use the same item. With
            // no item bound, the typed text is kept only in the view.
            FieldUIModel.InPlace.Input item = mItem;
            if (item != null) {
                item.setValue(callbackArg_0);
            }
        }
    };

    public ListItemFieldsMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the view array: root at 0, labelLayout at 1, valueEt at 2, btnPhone at
        // 3 and btnSms at 4, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, because only the item is observed, at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.jalrodex.android.ui.base.LongClickEditText) bindings[2]
            );
        this.btnPhone.setTag(null);
        this.btnSms.setTag(null);
        this.labelLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueEt.setTag(null);
        // Marks the root as owned by this binding, so a later bind(view) on the same root returns
        // this instance.
        setRootTag(root);
        // listeners
        mCallback5 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.jalrodex.android.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Schedules the first full bind, which installs all three callbacks and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. Every mask tested in executeBindings contains it,
                // so assigning instead of ORing loses no pending work.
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
        // 6 and 7 are the variable ids this layout maps to item and listener. Any other id returns
        // false.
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
        // Moves observation to the new item at slot 0 and removes the listener from the previous
        // one; a null item only unregisters.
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
        // The listener is not observed, and bit 0x2 is in no mask that executeBindings tests. The
        // click and long-click paths read mListener when they fire.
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
        // fieldId 0 means all properties changed, so every item view is refreshed. Field 2 sets
        // 0x4, which drives the editing, enabled, alpha and icon-visibility views; field 3 sets
        // 0x8, which drives only the error. Returning true makes the base class request a rebind.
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
        // The mask is taken and cleared under the lock, so changes that arrive during binding
        // start another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemEditable = false;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean itemEditing = false;
        boolean itemEditableItemEditing = false;
        int itemInputType = 0;
        java.lang.String itemValue = null;
        int itemCollectionColor = 0;
        boolean itemShowActionIcons = false;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        boolean floatItemEditable = false;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        float floatItemEditableFloat10Float00 = 0f;
        int intItemShowActionIcons = 0;
        boolean itemShowActionIconsItemEditing = false;
        boolean floatItemEditableItemEditing = false;

        // 0x1d is the union of the item masks below. A null item leaves every value at false, 0 or
        // null, which hides both buttons and disables the input.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 means item, field 2 or full refresh. The three flags read here decide enabled
            // state, alpha, stroke and button visibility together.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (item != null) {
                        // read item.editable
                        itemEditable = item.getEditable();
                        // read item.isEditing
                        itemEditing = item.isEditing();
                        // read item.showActionIcons
                        itemShowActionIcons = item.getShowActionIcons();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(itemShowActionIcons) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read item.editable & item.isEditing
                    itemEditableItemEditing = itemEditable & itemEditing;
                    // read !item.editable
                    floatItemEditable = !itemEditable;
                    // read !item.editable & item.isEditing
                    floatItemEditableItemEditing = floatItemEditable & itemEditing;
                if((dirtyFlags & 0x15L) != 0) {
                    if(floatItemEditableItemEditing) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read (!item.editable & item.isEditing) ? 0.5f : 1.0f
                    floatItemEditableFloat10Float00 = ((floatItemEditableItemEditing) ? (0.5f) : (1.0f));
            }
            // 0x11 is the item or full-refresh bit only, so title, colour, input type and value
            // are not reread on field 2 or field 3 notifications.
            if((dirtyFlags & 0x11L) != 0) {
                    if (item != null) {
                        // read item.InputType
                        itemInputType = item.getInputType();
                        // read item.Title
                        itemTitle = item.getTitle();
                        // read item.CollectionColor
                        itemCollectionColor = item.getCollectionColor();
                        // read item.Value
                        itemValue = item.getValue();
                    }
            }
            // 0x19 adds bit 0x8, so a field 3 notification rereads only the error model.
            if((dirtyFlags & 0x19L) != 0) {
                    if (item != null) {
                        // read item.ErrorModel
                        itemErrorModel = item.getErrorModel();
                    }
            }
        }

        // Bit 0x40 was set just above only when showActionIcons is true, so !isEditing is computed
        // only when it can matter.
        if ((dirtyFlags & 0x40L) != 0) {
                // read !item.isEditing
                itemShowActionIconsItemEditing = !itemEditing;
        }
        // This yields showActionIcons && !isEditing. Example: icons on and not editing give
        // VISIBLE; icons on while editing give GONE; icons off give GONE whatever the editing
        // state.
        if ((dirtyFlags & 0x15L) != 0) {
                // read item.showActionIcons ? !item.isEditing : false
                itemShowActionIconsItemEditing = ((itemShowActionIcons) ? (itemShowActionIconsItemEditing) : (false));
            if((dirtyFlags & 0x15L) != 0) {
                if(itemShowActionIconsItemEditing) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read (item.showActionIcons && !item.isEditing) ? View.VISIBLE : View.GONE
                intItemShowActionIcons = ((itemShowActionIconsItemEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnPhone.setOnClickListener(mCallback5);
            this.btnSms.setOnClickListener(mCallback6);
                com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.valueEt, mCallback4);
                // Only the text-changed listener is supplied; each edit is written into
                // item.value.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, null, null, null, valueEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                // Both buttons share one visibility value, so they always appear and disappear
                // together.
                this.btnPhone.setVisibility(intItemShowActionIcons);
            this.btnSms.setVisibility(intItemShowActionIcons);
                    com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, itemEditing);
            this.valueEt.setEnabled(itemEditableItemEditing);
            // setAlpha needs API 11; on older builds the dimming is skipped.
            if (getBuildSdkInt() >= 11) {

                    this.labelLayout.setAlpha(floatItemEditableFloat10Float00);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The buttons and the container share the item's collection colour.
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.btnPhone, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.btnSms, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, itemValue);
            // setInputType needs API 3, so this guard skips the call only on the oldest builds.
            if (getBuildSdkInt() >= 3) {
                this.valueEt.setInputType(itemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // The error is shown on the container, not on the input itself.
                com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 2 is the phone button and 3 the SMS button, as assigned in the constructor; any
        // other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // item
                FieldUIModel.InPlace.Input item = mItem;
                // listener
                com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // listener != null && item != null
                boolean listenerJavaLangObjectNullItemJavaLangObjectNull = false;
                // item.value
                java.lang.String itemValue = null;

                listenerJavaLangObjectNull = (listener) != (null);
                itemJavaLangObjectNull = (item) != (null);
                listenerJavaLangObjectNullItemJavaLangObjectNull = (listenerJavaLangObjectNull) && (itemJavaLangObjectNull);
                // Both listener and item must be present, so with no item the click is dropped,
                // unlike the long-click. The value passed on may still be null.
                if (listenerJavaLangObjectNullItemJavaLangObjectNull) {



                    if((item) != null) {
                        itemValue = item.getValue();
                    }
                    listener.onPhoneClick(itemValue);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // listener
                com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
                // item
                FieldUIModel.InPlace.Input item = mItem;
                // listener != null && item != null
                boolean listenerJavaLangObjectNullItemJavaLangObjectNull = false;
                // item.value
                java.lang.String itemValue = null;



                listenerJavaLangObjectNull = (listener) != (null);
                itemJavaLangObjectNull = (item) != (null);
                listenerJavaLangObjectNullItemJavaLangObjectNull = (listenerJavaLangObjectNull) && (itemJavaLangObjectNull);
                // Same rule as the phone click: the value is handed to onSMSClick only when both
                // listener and item are set.
                if (listenerJavaLangObjectNullItemJavaLangObjectNull) {

                    if((item) != null) {
                        itemValue = item.getValue();
                    }
                    listener.onSMSClick(itemValue);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        // item
        FieldUIModel.InPlace.Input item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The long-click forwards the item even when it is null; only a missing listener stops it.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onLongClicked(item);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
