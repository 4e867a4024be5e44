/*
 * Keeps the open-field row's views in step with its bound model and routes taps and long presses
 * back to the bound callback. Setters and model change notifications only OR bits into a shared
 * dirty mask and ask for a rebind; the data binding library later calls executeBindings, which
 * takes and clears the mask under the instance lock and refreshes only the view groups whose bits
 * are set. Two callback objects are built once in the constructor and read the current item and
 * listener when they fire. The constructor ends with invalidateAll, whose 0x10 bit is the only one
 * that installs the long-press handler.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements both callback listener interfaces so the OnClickListener wrapper (source id 2) and
 * the Runnable wrapper (source id 1) built in the constructor can call back into the two callback
 * methods at the bottom.
 */
public class ListItemFieldsOpenBindingImpl extends ListItemFieldsOpenBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener, com.jalrodex.android.generated.callback.Runnable.Listener {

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
    /**
     * Reached only through the bindings array: index 3 is shown while editing an editable field
     * with no error, index 4 is tinted and shown outside editing when actionable in view mode, and
     * index 5 is the click overlay.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Both callbacks are final and built once; they read mItem and mListener at fire time, so they
     * stay valid across setItem and setListener calls.
     */
    @Nullable
    private final java.lang.Runnable mCallback38;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemFieldsOpenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsOpenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which setItem fills with the item;
        // indices 1 and 2 of the bindings array become labelLayout and valueEt.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.jalrodex.android.ui.base.LongClickEditText) bindings[2]
            );
        this.labelLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.valueEt.setTag(null);
        // Stores this binding on the root view after the mapped views' tags have been reset to
        // null.
        setRootTag(root);
        // listeners
        mCallback39 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback38 = new com.jalrodex.android.generated.callback.Runnable(this, 1);
        // Replaces the all-ones initial mask with 0x10 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing is enough, because 0x10 is part of every mask
                // executeBindings tests (0x1d, 0x15, 0x11, 0x19, 0x10), so this single bit
                // refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the listener bit 0x2, which no view group
        // depends on.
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
        // Ids 6 and 7 are the ones setItem and setListener announce through notifyPropertyChanged;
        // any other id returns false, and a value of the wrong type throws ClassCastException from
        // the cast.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open) variable);
        }
        else if (7 == variableId) {
            setListener((com.jalrodex.android.ui.base.fields.FieldCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open Item) {
        // Re-registers slot 0 so later property changes of this item arrive in onFieldChange as
        // local field 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 lies in every item-dependent mask (0x1d, 0x15, 0x11, 0x19), so a new item
            // refreshes all model-driven views but not the long-press handler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setListener(@Nullable com.jalrodex.android.ui.base.fields.FieldCallback Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No view group tests 0x2, because the callbacks read mListener when they fire and
            // need no refresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is ever registered, so any other slot returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open OpenItem, int fieldId) {
        // Property id 0 marks 0x1 like setItem, 2 marks 0x4 and 3 marks 0x8; true makes the base
        // class request a rebind. For example 0x4 lies in 0x1d and 0x15 but not 0x11 or 0x19, so
        // it refreshes alpha, stroke, overlay and icons but not the title, tint, text or error,
        // while 0x8 refreshes only the error and the icons.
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
        // The mask is copied and cleared under the lock, so bits set by a setter during this pass
        // stay pending for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value a view receives is computed in the same mask branch that applies it, so the
        // defaults below never reach a view whose group is clean.
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open item = mItem;
        float labelLayoutAlpha = 0.0f;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        boolean itemValueJavaLangObjectNull = false;
        java.lang.String itemValue = null;
        com.jalrodex.android.ui.base.fields.model.ErrorUIModel itemErrorModel = null;
        boolean itemEditing = false;
        boolean mboundView5Clickable = false;
        int mboundView5ViewVISIBLEViewGONE = 0;
        int editIconViewVISIBLEViewGONE = 0;
        int viewModeIconViewVISIBLEViewGONE = 0;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        int itemCollectionColor = 0;
        java.lang.String itemEmptyTextResolveContext = null;
        java.lang.String valueEtText = null;

        // 0x1d combines the item bit, property bits 0x4 and 0x8 and invalidateAll. With a null
        // item every flag stays false and the error model null, so both icons and the overlay end
        // up GONE and the label stays at full alpha.
        if ((dirtyFlags & 0x1dL) != 0) {
            boolean itemEditable = false;
            boolean itemActionableInViewMode = false;
            if (item != null) {
                // read item.editable
                itemEditable = item.getEditable();
                // read item.actionableInViewMode
                itemActionableInViewMode = item.getActionableInViewMode();
                // read item.errorModel
                itemErrorModel = item.getErrorModel();
                // read item.editing
                itemEditing = item.isEditing();
            }

            if ((dirtyFlags & 0x15L) != 0) {
                // the label is dimmed while editing a field that can't be edited
                boolean itemEditingItemNotEditable = itemEditing & !itemEditable;
                dirtyFlags |= itemEditingItemNotEditable ? 0x40L : 0x20L;
                labelLayoutAlpha = ((itemEditingItemNotEditable) ? (0.5f) : (1.0f));
            }

            // read item.errorModel == null
            boolean itemErrorModelJavaLangObjectNull = itemErrorModel == null;
            // read item.editing && item.editable
            boolean itemEditingItemEditable = itemEditing & itemEditable;
            // icons are only shown while there is no error
            boolean showEditIcon = itemEditingItemEditable & itemErrorModelJavaLangObjectNull;
            dirtyFlags |= showEditIcon ? 0x100L : 0x80L;
            // Example: editing false, actionableInViewMode true and no error gives true, so the
            // view-mode icon shows; any non-null error model hides both icons in either mode.
            boolean showViewModeIcon = (!itemEditing & itemActionableInViewMode) & itemErrorModelJavaLangObjectNull;
            dirtyFlags |= showViewModeIcon ? 0x1000L : 0x800L;
            editIconViewVISIBLEViewGONE = ((showEditIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            viewModeIconViewVISIBLEViewGONE = ((showViewModeIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // Example: editing true, editable false and actionable true gives a clickable, VISIBLE
            // overlay while the label drops to 0.5 alpha. This is recomputed only under 0x15, so
            // an id 3 change alone leaves the overlay as it was.
            if ((dirtyFlags & 0x15L) != 0) {
                // the overlay takes clicks while editing an editable field or when actionable in view mode
                mboundView5Clickable = itemEditingItemEditable | itemActionableInViewMode;
                dirtyFlags |= mboundView5Clickable ? 0x400L : 0x200L;
                mboundView5ViewVISIBLEViewGONE = ((mboundView5Clickable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Title, color and value are read only for a new item or a full invalidation, never
            // for property ids 2 or 3.
            if ((dirtyFlags & 0x11L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.collectionColor
                    itemCollectionColor = item.getCollectionColor();
                    // read item.value
                    itemValue = item.getValue();
                }
                // read item.value == null
                itemValueJavaLangObjectNull = itemValue == null;
                // Bit 0x4000 records a null value, so the empty text below is resolved only when
                // it will be shown.
                dirtyFlags |= itemValueJavaLangObjectNull ? 0x4000L : 0x2000L;
            }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            com.jalrodex.android.ui.base.model.TextUIModel itemEmptyText = null;
            if (item != null) {
                // read item.emptyText
                itemEmptyText = item.getEmptyText();
            }
            // A null empty-text model leaves the string null, so a null value with no empty text
            // hands null to the editor.
            if (itemEmptyText != null) {
                itemEmptyTextResolveContext = itemEmptyText.resolve(getRoot().getContext());
            }
        }
        // When the value is non-null, 0x4000 was never set and the resolved string stays null, but
        // it is not chosen.
        if ((dirtyFlags & 0x11L) != 0) {
            // falls back to the empty text when there is no value
            valueEtText = ((itemValueJavaLangObjectNull) ? (itemEmptyTextResolveContext) : (itemValue));
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // View.setAlpha exists from API 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) { this.labelLayout.setAlpha(labelLayoutAlpha); }
            com.jalrodex.android.utils.BindingAdaptersKt.toggleStroke(this.labelLayout, itemEditing);
            this.mboundView5.setVisibility(mboundView5ViewVISIBLEViewGONE);
            // Sets both the click listener and the clickable state in one call, so a GONE overlay
            // is also made non-clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView5, mCallback39, mboundView5Clickable);
        }
        // 0x19 leaves out 0x4, so the error is reapplied for a new item, a full invalidation or an
        // id 3 change, but not for id 2.
        if ((dirtyFlags & 0x19L) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.setError(this.labelLayout, itemErrorModel);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.setHintTextModel(this.labelLayout, itemTitle);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.labelLayout, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.mboundView4, itemCollectionColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEt, valueEtText);
        }
        // Applied for any bit in 0x1d, the same mask under which both visibilities were computed.
        if ((dirtyFlags & 0x1dL) != 0) {
            this.mboundView3.setVisibility(editIconViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(viewModeIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The Runnable reads mItem and mListener when it runs, so a later item or listener
            // needs no reinstall.
            com.jalrodex.android.utils.BindingAdaptersKt.onLongClick(this.valueEt, mCallback38);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;

        // The item is passed even when null; only a missing listener suppresses the call, and
        // sourceId is ignored because there is a single click callback.
        if (listener != null) {
            listener.onOpenFieldClicked(item);
        }
    }
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Open item = mItem;
        // listener
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;

        // A long press forwards the current item, possibly null; with no listener nothing happens.
        if (listener != null) {
            listener.onLongClicked(item);
        }
    }
}
