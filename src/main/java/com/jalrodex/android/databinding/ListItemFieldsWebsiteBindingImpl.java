/*
 * Binds one editable website field row. The row has a frame, an enabled label layout and a
 * disabled one, a text input and a long-click text view, and it shows a
 * `FieldUIModel.InPlace.Input` item with a `FieldCallback` listener. The setters and property
 * changes on the observed item set bits in `mDirtyFlags` and request a rebind. `executeBindings`
 * later takes and clears those bits and pushes only the matching item properties into the views.
 * Text typed into `valueEt` flows back through `item.setValue`. A long click on `longClickEt`
 * reports the current item to the listener.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrodex.android.ui.base.fields.FieldCallback;
import com.jalrodex.android.ui.base.fields.model.ErrorUIModel;
import com.jalrodex.android.ui.base.fields.model.FieldUIModel;
import com.jalrodex.android.ui.base.model.TextUIModel;
import com.jalrodex.android.utils.BindingAdaptersKt;

/**
 * Dirty bits used by this binding: 0x1 means the item was replaced or all of its properties
 * changed, 0x2 the listener, 0x4 and 0x8 single item properties, and 0x10 a full rebind.
 */
public class ListItemFieldsWebsiteBindingImpl extends ListItemFieldsWebsiteBinding implements com.jalrodex.android.generated.callback.Runnable.Listener {

    /**
     * Both are null, so `mapBindings` is given no included layouts and no extra id-mapped views to
     * collect.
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
    private final android.widget.FrameLayout rootFrame;
    /**
     * Receives the same text as `valueEt` and a link movement method, and it is the only view
     * wired to the long-click callback.
     */
    @NonNull
    private final com.jalrodex.android.ui.base.LongClickEditText longClickEt;
    // variables
    @Nullable
    private final java.lang.Runnable longClickCallback;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueEtTextChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change in `valueEt`, installed by the watcher in the 0x10 block of
        // `executeBindings`. It reads the current text and writes it into the bound item, so the
        // model follows the user's typing.
        @Override
        public void onChange() {
            // Inverse of item.value
            //         is item.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueEt);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;

            // With no item bound, the typed text is kept only in the view and no model is updated.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {

                item.setValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    // DirtyFlags
    private long mDirtyFlags = -1L;

    /**
     * The five slots match `bindings[0]` to `bindings[4]` that the private constructor casts into
     * views.
     */
    public ListItemFieldsWebsiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsWebsiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the single observable slot, slot 0, which `setItem` registers the item
        // into. The indices put `labelLayout` at 1, `labelLayoutDisabled` at 3 and `valueEt` at 2.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        this.labelLayout.setTag(null);
        this.labelLayoutDisabled.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.longClickEt = (com.jalrodex.android.ui.base.LongClickEditText) bindings[4];
        this.longClickEt.setTag(null);
        this.valueEt.setTag(null);
        setRootTag(root);
        // listeners
        longClickCallback = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Marks everything dirty so the first `executeBindings` fills every view and installs the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is contained in every mask that `executeBindings`
                // tests (0x1d, 0x15, 0x11, 0x19, 0x10), so this single bit reruns every block.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, because `sIncludes` is null and there are
            // no child bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 and 7 are the variable ids for item and listener. Any other id returns false so the
        // caller knows the variable does not belong to this layout.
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
        // Moves observation slot 0 from the old item to the new one, or clears it on null. Later
        // property changes of this item arrive in `onFieldChange` with local id 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Only bit 0x1 is set, but 0x1 lies inside every item mask, so all item-derived views are
        // refreshed.
        super.requestRebind();
    }
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // `executeBindings` never reads the listener; only `_internalCallbackRun` does, at
            // click time. A new listener therefore takes effect on the next long click regardless
            // of rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        // Only slot 0 is ever registered, so any other local id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input) object, fieldChangeId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input Item, int fieldId) {
        // Property id 0 means the whole item changed, so it reuses bit 0x1. Id 2 sets 0x4, which
        // only the editing/editable masks (0x15) include. Id 3 sets 0x8, which only the error mask
        // (0x19) includes. Other ids return false and cause no rebind.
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
        // The flags are copied and cleared under the lock. A change arriving during this pass then
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FieldUIModel.InPlace.Input item = mItem;
        FieldCallback listener = mListener;
        float itemEditingAndNotEditableAlpha = 0f;
        int itemInputType = 0;
        int itemCollectionColor = 0;
        int itemEditingViewVISIBLEViewGONE = 0;
        int itemEditingViewGONEViewVISIBLE = 0;
        boolean itemEditingAndEditable = false;
        boolean itemEditing = false;
        TextUIModel itemTitle = null;
        String itemValue = null;
        ErrorUIModel itemErrorModel = null;

        // 0x1d is the union of the three item masks below. When it is clear, for example on a
        // listener-only change, no item getter is called.
        if ((dirtyFlags & 0x1dL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                boolean itemEditable = false;
                // When the item is null, editable and editing stay false. `labelLayout` becomes
                // GONE, `labelLayoutDisabled` becomes VISIBLE, alpha is 1.0 and `valueEt` is
                // disabled.
                if (item != null) {
                    // read item.editable
                    itemEditable = item.getEditable();
                    // read item.editing
                    itemEditing = item.isEditing();
                }
                if (itemEditing) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                // read item.editing ? View.VISIBLE : View.GONE
                itemEditingViewVISIBLEViewGONE = ((itemEditing) ? (View.VISIBLE) : (View.GONE));
                // read item.editing ? View.GONE : View.VISIBLE
                itemEditingViewGONEViewVISIBLE = ((itemEditing) ? (View.GONE) : (View.VISIBLE));
                // read item.editing && item.editable
                itemEditingAndEditable = itemEditing & itemEditable;
                // read item.editing && !item.editable
                boolean itemEditingAndNotEditable = itemEditing & !itemEditable;
                // Example: with editing true and editable false, the label layout is shown at
                // alpha 0.5 and `valueEt` stays disabled. With editing and editable both true,
                // alpha is 1.0 and the field is enabled.
                if (itemEditingAndNotEditable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // read (item.editing && !item.editable) ? (0.5f) : (1.0f)
                itemEditingAndNotEditableAlpha = ((itemEditingAndNotEditable) ? (0.5f) : (1.0f));
            }
            // When the item is null, these stay at input type 0, null title, color 0 and null
            // value. They are still applied below, which clears the views.
            if ((dirtyFlags & 0x11L) != 0 && item != null) {
                // read item.inputType
                itemInputType = item.getInputType();
                // read item.title
                itemTitle = item.getTitle();
                // read item.collectionColor
                itemCollectionColor = item.getCollectionColor();
                // read item.value
                itemValue = item.getValue();
            }
            if ((dirtyFlags & 0x19L) != 0 && item != null) {
                // read item.errorModel
                itemErrorModel = item.getErrorModel();
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Guards the alpha call with an API-level check against the build SDK.
            if (getBuildSdkInt() >= 11) {
                this.labelLayout.setAlpha(itemEditingAndNotEditableAlpha);
            }
            // The two visibilities are opposites, so exactly one of the two label layouts is
            // visible at a time.
            this.labelLayout.setVisibility(itemEditingViewVISIBLEViewGONE);
            BindingAdaptersKt.toggleStroke(this.labelLayout, itemEditing);
            this.labelLayoutDisabled.setVisibility(itemEditingViewGONEViewVISIBLE);
            BindingAdaptersKt.toggleStroke(this.labelLayoutDisabled, itemEditing);
            this.valueEt.setEnabled(itemEditingAndEditable);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            BindingAdaptersKt.applyTint(this.labelLayoutDisabled, itemCollectionColor);
            BindingAdaptersKt.setHintTextModel(this.labelLayoutDisabled, itemTitle);
            // The same value goes into both text views. The disabled-state view therefore mirrors
            // what is typed in `valueEt` once the item's value is updated and rebound.
            TextViewBindingAdapter.setText(this.longClickEt, itemValue);
            BindingAdaptersKt.applyTint(this.longClickEt, itemCollectionColor);
            TextViewBindingAdapter.setText(this.valueEt, itemValue);
            BindingAdaptersKt.applyTint(this.valueEt, itemCollectionColor);
            if (getBuildSdkInt() >= 3) {
                this.valueEt.setInputType(itemInputType);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The error model is shown only on the enabled label layout, never on the disabled
            // one.
            BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
        // Runs only when 0x10 is set, which happens through `invalidateAll`. The link method,
        // long-click callback and text watcher are therefore installed once, not on each item
        // change.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdaptersKt.setLinkMovementMethod(this.longClickEt, true);
            BindingAdaptersKt.onLongClick(this.longClickEt, longClickCallback);
            TextViewBindingAdapter.setTextWatcher(this.valueEt, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    valueEtTextChanged);
        }
    }

    /**
     * Copies the fields to locals so a concurrent `setItem`/`setListener` cannot swap them between
     * the null check and the call. With no listener the long click does nothing. A null item is
     * still passed through.
     */
    @Override
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Input item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {

            listener.onLongClicked(item);
        }
    }
}
