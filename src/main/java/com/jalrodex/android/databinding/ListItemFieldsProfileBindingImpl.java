/*
 * Binds the profile list item: it looks up five views, keeps a bitmask of pending changes, and in
 * executeBindings copies the item's color, image, name and description into the views, showing the
 * floating button only while the item is editing. Setters and change events from the observed item
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits, then
 * updates only the views whose inputs were marked. A button click goes through onClickCallback to
 * _internalCallbackOnClick, which passes the current item to the listener.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the click Listener hook lets the single onClickCallback object report clicks back
 * to this binding.
 */
public class ListItemFieldsProfileBindingImpl extends ListItemFieldsProfileBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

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
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    @NonNull
    private final android.widget.TextView descriptionTv;
    // variables
    private final android.view.View.OnClickListener onClickCallback;

    public ListItemFieldsProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of views to look up, returned in an array read below as 0 root, 1
        // image, 2 button, 3 title, 4 description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemFieldsProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched object: the item, which setItem registers in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's tag is cleared once the view is held in a field.
        this.rootView.setTag(null);
        this.fab = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2];
        this.fab.setTag(null);
        this.descriptionTv = (android.widget.TextView) bindings[4];
        this.descriptionTv.setTag(null);
        this.profileIv.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        this.onClickCallback = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with the single full-refresh bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone reaches every block in
                // executeBindings: each mask tested there (0xd, 0x9, 0x8) contains it.
                mDirtyFlags = 0x8L;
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
        // 6 and 7 are the ids the setters below notify for item and listener; any other id returns
        // false so the caller knows the variable is not part of this layout.
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile) variable);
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
    public void setItem(@Nullable com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile Item) {
        // Registers the new item in slot 0, in place of the old one, so its property changes
        // arrive through onFieldChange.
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
        // Sets bit 0x2, but no mask in executeBindings includes it, because the listener is only
        // read when the button is clicked.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only watched object, so changes from any other slot are ignored and return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile Item, int fieldId) {
        // Id 0 marks the whole item changed (0x1). Id 2 is the editing property in the flag map
        // (0x4) and refreshes only the button's visibility through mask 0xd. Any other property
        // returns false and causes no rebind.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives while views are
        // updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.base.model.TextUIModel itemName = null;
        boolean itemName__v = false;
        int itemNameEmptyGONEVISIBLE = 0;
        int itemDescriptionEmptyGONEVISIBLE = 0;
        boolean itemEditing = false;
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile item = mItem;
        com.jalrodex.android.ui.base.model.TextUIModel itemDescription = null;
        int itemCollectionColor = 0;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        int itemEditingVISIBLEGONE = 0;
        boolean itemDescription__v = false;
        com.jalrodex.android.ui.base.model.ProfileImageUIModel itemImage = null;

        // 0xd covers a new item, an editing change or a full refresh; a null item leaves
        // itemEditing false, which hides the button.
        if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    // read item.editing
                    itemEditing = item.isEditing();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(itemEditing) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read itemEditing ? View.VISIBLE : View.GONE
                itemEditingVISIBLEGONE = ((itemEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Name, description, image and color are reread only for a new item or a full refresh
            // (0x9). For example, a name of type TextUIModel.Empty gives GONE for the title, while
            // a null item leaves itemName null, the instanceof test false and the title VISIBLE.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (item != null) {
                        // read item.collectionColor
                        itemCollectionColor = item.getCollectionColor();
                        // read item.image
                        itemImage = item.getImage();
                        // read item.name
                        itemName = item.getName();
                        // read item.description
                        itemDescription = item.getDescription();
                    }


                    // read (item.name) is (com.jalrodex.android.ui.base.model.TextUIModel.Empty)
                    itemName__v = (itemName) instanceof com.jalrodex.android.ui.base.model.TextUIModel.Empty;
                    // read (item.description) is (com.jalrodex.android.ui.base.model.TextUIModel.Empty)
                    itemDescription__v = (itemDescription) instanceof com.jalrodex.android.ui.base.model.TextUIModel.Empty;
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemName__v) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemDescription__v) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read itemName is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
                    itemNameEmptyGONEVISIBLE = itemName__v ? android.view.View.GONE : android.view.View.VISIBLE;
                    // read itemDescription is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
                    itemDescriptionEmptyGONEVISIBLE = itemDescription__v ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }


        // Only a full refresh attaches the click listener, because the callback object never
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.fab.setOnClickListener(onClickCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.fab.setVisibility(itemEditingVISIBLEGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.descriptionTv.setVisibility(itemDescriptionEmptyGONEVISIBLE);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.descriptionTv, itemDescription);
            com.jalrodex.android.utils.BindingAdaptersKt.setProfileImage(this.profileIv, itemImage);
            this.titleTv.setVisibility(itemNameEmptyGONEVISIBLE);
            com.jalrodex.android.utils.BindingAdaptersKt.applyTint(this.titleTv, itemCollectionColor);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.titleTv, itemName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.jalrodex.android.ui.base.fields.model.FieldUIModel.Profile item = mItem;
        boolean mListenerIsNotNull = false;
        com.jalrodex.android.ui.base.fields.FieldCallback listener = mListener;
        // listener != null
        mListenerIsNotNull = (listener) != (null);
        // listener != null
        if (mListenerIsNotNull) {
            // The item passed on may be null if none was set; with no listener the click does
            // nothing.
            listener.onCameraClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): item.editing
        flag 3 (0x8L): null
        flag 4 (0x10L): item.name is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
        flag 5 (0x20L): item.name is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): item.description is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): item.description is (com.jalrodex.android.ui.base.model.TextUIModel.Empty) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): item.editing ? View.VISIBLE : View.GONE
        flag 9 (0x200L): item.editing ? View.VISIBLE : View.GONE
    flag mapping end*/
}
