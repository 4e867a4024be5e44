/*
 * Binds one check-box field row: it reads a FieldUIModel.InPlace.Check item into a title, a check
 * box, a touch overlay and a stroke view, and writes the user's toggles back into the item.
 * Setters and item property changes OR bits into mDirtyFlags and ask for a rebind. executeBindings
 * then copies and clears those bits and redraws only the view groups whose mask they hit. Editing
 * state decides alpha, enabled state, overlay clickability and stroke visibility. The checked
 * state, title and tint are refreshed only on item replacement or full invalidation.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.ui.base.fields.model.FieldUIModel;

public class ListItemFieldsCheckBindingImpl extends ListItemFieldsCheckBinding  {

    /**
     * Both tables are null because the layout includes no other layouts and has no id-only views,
     * so every slot that mapBindings fills is a bound view.
     */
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
    // Inverse Binding Event Handlers
    private InverseBindingListener valueCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the check box's checked state changes and copies it into item.checked. A null
        // item drops the change. The listener is attached only in the full-invalidation pass of
        // executeBindings.
        @Override
        public void onChange() {
            // Inverse of item.checked
            boolean checked = valueCheck.isChecked();
            FieldUIModel.InPlace.Check item = mItem;
            if (item != null) {
                item.setChecked(checked);
            }
        }
    };

    /**
     * Bit 0x1 means the item was replaced or reported a whole-object change, 0x2 means the item
     * reported field id 2, and 0x4 means full invalidation. The starting value of all ones is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ListItemFieldsCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are filled: 0 root layout, 1 title, 2 touch overlay, 3 check box, 4 stroke
        // view, matching the indexes cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings located these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        this.touchOverlay.setTag(null);
        this.valueCheck.setTag(null);
        this.viewStroke.setTag(null);
        setRootTag(root);
        // Sets only 0x4, but 0x4 falls inside the 0x7, 0x5 and 0x4 masks, so the first pass binds
        // every view and installs the inverse listener.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only variable id 6 (the item) is accepted; any other id returns false so the caller
        // knows nothing was set.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Check) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Check Item) {
        // Registers the new item as local field 0 so its property notifications reach
        // onFieldChange; passing null stops observing the previous item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Check) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks 0x1 and forces a full redraw. Field id 2 marks 0x2, which reruns only the
     * 0x7 editing-state block. Any other field id returns false and leaves the views untouched.
     */
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Check Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a change that arrives while
            // binding sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float alpha = 0f;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.InPlace.Check item = mItem;
        com.jalrodex.android.ui.base.model.TextUIModel itemTitle = null;
        boolean itemChecked = false;
        int viewStrokeVisibility = 0;
        int itemCollectionColor = 0;
        boolean itemIsEditing = false;
        boolean itemEditable = false;
        boolean editableAndEditing = false;
        boolean readOnlyAndEditing = false;

        // With a null item every read is skipped and defaults apply: not editing gives stroke
        // GONE, alpha 1 and a disabled, non-clickable row.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.editable
                    itemEditable = item.getEditable();
                    // read item.isEditing()
                    itemIsEditing = item.isEditing();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(itemIsEditing) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read item.isEditing() ? View.VISIBLE : View.GONE
                viewStrokeVisibility = ((itemIsEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.editable && item.isEditing()
                editableAndEditing = ((itemEditable) && (itemIsEditing));
                // read !item.editable && item.isEditing()
                readOnlyAndEditing = ((!itemEditable) && (itemIsEditing));
            // Example: editable false and isEditing true give readOnlyAndEditing true, so alpha
            // becomes 0.5, editableAndEditing is false, and the stroke is VISIBLE. Editable true
            // while editing gives alpha 1 and an enabled check box.
            if((dirtyFlags & 0x7L) != 0) {
                if(readOnlyAndEditing) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (!item.editable && item.isEditing()) ? 0.5f : 1f
                alpha = ((readOnlyAndEditing) ? (0.5f) : (1f));

            // 0x5 leaves out 0x2, so a field-id-2 change redraws the editing look but does not
            // re-read the title, checked state or tint.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.collectionColor
                        itemCollectionColor = item.getCollectionColor();
                        // read item.checked
                        itemChecked = item.getChecked();
                    }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // View.setAlpha exists from API 11, so older builds keep full opacity.
            if (getBuildSdkInt() >= 11) {
                super.titleTv.setAlpha(alpha);
                super.valueCheck.setAlpha(alpha);
                super.viewStroke.setAlpha(alpha);
            }
                // The overlay takes clicks and focus only while the row is both editable and being
                // edited, matching the check box's enabled state.
                super.touchOverlay.setClickable(editableAndEditing);
                super.touchOverlay.setFocusable(editableAndEditing);
                this.valueCheck.setEnabled(editableAndEditing);
                this.viewStroke.setVisibility(viewStrokeVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(super.titleTv, itemTitle);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(super.valueCheck, itemChecked);
                com.jalrodex.android.utils.BindingAdaptersKt.applyTint(super.valueCheck, itemCollectionColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Attached only on full invalidation (0x4), because the listener reads mItem when
                // it fires and never needs replacing. No plain OnCheckedChangeListener is passed.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(super.valueCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)valueCheckandroidCheckedAttrChanged);
        }
    }
}
