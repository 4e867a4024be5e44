/*
 * Concrete binding for the long-text field row: it keeps the views in step with an observable
 * input item through a bitmask of dirty flags, and sends edits and long-clicks back out. Setters
 * and item change notifications OR bits into mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears the mask, reads only the item properties whose bits are set, and
 * applies them to the views. The text watcher copies typed text into item.value, and the
 * long-click runnable hands the current item to the listener. Every read and write of the mask is
 * synchronized on the binding.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public class ListItemFieldsLongTextBindingImpl extends ListItemFieldsLongTextBinding implements com.jalrodex.android.generated.callback.Runnable.Listener {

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
    private final com.jalrodex.android.ui.base.LongClickEditText mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final java.lang.Runnable mCallback3;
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

    public ListItemFieldsLongTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the view array: root at 0, labelLayout at 1, valueEt at 2,
        // labelLayoutDisabled at 3 and the long-click text view at 4, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsLongTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, because only the item is observed; setItem registers it at slot 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        // Clearing the tags the layout placed on each bound view leaves them free for other uses
        // once the views have been located.
        this.labelLayout.setTag(null);
        this.labelLayoutDisabled.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.jalrodex.android.ui.base.LongClickEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.valueEt.setTag(null);
        // Marks the root as owned by this binding, so a later bind(view) on the same root returns
        // this instance.
        setRootTag(root);
        // listeners
        mCallback3 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Schedules the first full bind; that pass also installs the long-click and text-watcher
        // listeners through the 0x10 block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. Every mask tested in executeBindings (0x15, 0x11,
                // 0x19, 0x10) contains it, so assigning instead of ORing loses no pending work.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means some setter or change notification is still waiting for
            // executeBindings.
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
        // false, so the caller knows the variable does not belong to this layout.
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
        // Moves observation to the new item at slot 0, removing the listener from the previous
        // item; a null item only unregisters.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is in every item mask, so a new item refreshes every view the item drives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        // The listener is not observed, and bit 0x2 is in no mask that executeBindings tests. The
        // callbacks read mListener when they fire, so a new listener takes effect without touching
        // the views.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, so a notification from any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item, int fieldId) {
        // fieldId 0 means all properties of the item changed, so every item view is refreshed.
        // Field 2 sets 0x4, which drives only the editable and editing views; field 3 sets 0x8,
        // which drives only the error. Returning true makes the base class request a rebind, and
        // an unknown field returns false.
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
        // The mask is taken and cleared under the lock. Changes that arrive during binding set
        // fresh bits and cause another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemEditable = false;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean itemEditing = false;
        int itemInputType = 0;
        java.lang.String itemValue = null;
        int itemCollectionColor = 0;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        boolean floatItemEditable = false;
        int itemEditingViewGONEViewVISIBLE = 0;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        int itemEditingViewVISIBLEViewGONE = 0;
        float floatItemEditableFloat00Float10 = 0f;
        boolean itemEditableItemEditing = false;
        boolean floatItemEditableItemEditing = false;

        // 0x1d is the union of the item masks below (0x15, 0x11, 0x19). When only the listener bit
        // is set, no item property is read. A null item leaves every value at its default of
        // false, 0 or null, so the row shows as not editing with no title or value.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 means item, field 2 or full refresh. Example: editable=false and editing=true
            // give alpha 0.5, labelLayout visible, labelLayoutDisabled gone and valueEt disabled;
            // editable=true and editing=true give alpha 1.0 and an enabled field.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (item != null) {
                        // read item.editable
                        itemEditable = item.getEditable();
                        // read item.isEditing
                        itemEditing = item.isEditing();
                    }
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
                    // read !item.editable
                    floatItemEditable = !itemEditable;
                    // read !item.editable & item.isEditing
                    floatItemEditableItemEditing = floatItemEditable & itemEditing;
                if((dirtyFlags & 0x15L) != 0) {
                    if(floatItemEditableItemEditing) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read item.editable & item.isEditing
                    itemEditableItemEditing = itemEditable & itemEditing;
                    // read item.isEditing ? View.VISIBLE : View.GONE
                    itemEditingViewVISIBLEViewGONE = ((itemEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read item.isEditing ? View.GONE : View.VISIBLE
                    itemEditingViewGONEViewVISIBLE = ((itemEditing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read (!item.editable & item.isEditing) ? 0.5f : 1.0f
                    floatItemEditableFloat00Float10 = ((floatItemEditableItemEditing) ? (0.5f) : (1.0f));
            }
            // 0x11 is the item or full-refresh bit only. Title, colour, input type and value are
            // reread when the item is replaced or fully invalidated, but not on a field 2 or field
            // 3 notification.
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
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // setAlpha needs API 11 and setInputType needs API 3; on older builds these guards
            // skip the calls.
            if (getBuildSdkInt() >= 11) {

                    this.labelLayout.setAlpha(floatItemEditableFloat00Float10);
            }
            // Exactly one container is visible: labelLayout while editing, labelLayoutDisabled
            // otherwise.
            this.labelLayout.setVisibility(itemEditingViewVISIBLEViewGONE);
                    com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, itemEditing);
                this.labelLayoutDisabled.setVisibility(itemEditingViewGONEViewVISIBLE);
                    com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayoutDisabled, itemEditing);
            // Text can be edited only when the item is both editable and in editing mode.
            this.valueEt.setEnabled(itemEditableItemEditing);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Both containers get the same tint and hint, so switching visibility does not change
            // the title or colour shown.
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayoutDisabled, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayoutDisabled, itemTitle);
                // The long-click view and valueEt always show the same value string.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, itemValue);
            if (getBuildSdkInt() >= 3) {
                this.valueEt.setInputType(itemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // The error is set only on labelLayout, the container visible while editing.
                com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
        // Runs only on a full refresh, so the listeners are installed once per invalidateAll and
        // not on every item change.
        if ((dirtyFlags & 0x10L) != 0) {

                com.jalrodex.android.utils.BindingAdaptersKt.setLinkMovementMethod(this.mboundView4, true);
                com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.mboundView4, mCallback3);
                // Only the text-changed listener is supplied; it fires on each edit and writes the
                // text into item.value.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueEt, null, null, null, valueEtandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        // item
        FieldUIModel.InPlace.Input item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The item is passed even when it is null; only a missing listener stops the long-click
        // from being forwarded.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onLongClicked(item);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
