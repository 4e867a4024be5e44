/*
 * Concrete binding for the paging row: it copies the PagingUIModelSource's paging state onto the
 * views and sends arrow taps to PagingViewModel. Each setter stores its variable, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. The tap listeners are created once in the
 * constructor, with source ids 1 and 2, and call back into _internalCallbackOnClick. That method
 * reads mViewModel at tap time, so a view-model change needs no view rebinding.
 */
package com.jalrodex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrodex.android.R;

public class ListItemPagingBindingImpl extends ListItemPagingBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
            sViewsWithIds = new android.util.SparseIntArray();
            // Maps top_spacer's id to binding slot 4. mapBindings fills the other slots from the
            // layout's view tags.
            sViewsWithIds.put(R.id.top_spacer, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener previousPageClickListener;
    private final android.view.View.OnClickListener nextPageClickListener;

    public ListItemPagingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy into a five-slot array: 0 is the root
        // ConstraintLayout, 1 the previous arrow, 2 the text, 3 the next arrow and 4 the spacer.
        // These match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemPagingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means this layout observes no Observable values, so onFieldChange
        // has nothing to report and returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Space) bindings[4]
            );
        this.pagerNextIv.setTag(null);
        this.pagerPreviousIv.setTag(null);
        this.pagerTextTv.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        previousPageClickListener = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        nextPageClickListener = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        // This runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by the invalidateAll bit 0x4 before the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any other pending bits. That is enough because 0x4 alone
                // passes the 0x5 mask and forces every view update.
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

    /**
     * Id 6 routes to setItem and id 9 to setViewModel. Any other id returns false, so the caller
     * knows this layout has no such variable. A value of the wrong type makes the cast throw
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.base.model.PagingUIModelSource) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.base.PagingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalrodex.android.ui.base.model.PagingUIModelSource Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is inside the 0x5 mask, so a new item refreshes the text, the arrow
            // visibility and the arrow clickability on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.jalrodex.android.ui.base.PagingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies outside the only mask executeBindings tests, 0x5, so a view-model
            // change alone rewrites no view. The click callbacks pick up the new mViewModel when
            // tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPreviousPageArrowsVisibility = 0;
        com.jalrodex.android.ui.base.model.TextUIModel itemPagingText1 = null;
        boolean itemPagingNextButtonEnabled = false;
        boolean itemPagingPreviousButtonEnabled = false;
        int viewModelNextPageArrowsVisibility = 0;
        com.jalrodex.android.ui.base.model.PagingUIModel item = null;
        com.jalrodex.android.ui.base.model.PagingUIModelSource itemSource = mItem;


        // 0x5 is the item bit (0x1) or full invalidation (0x4). With a null item or a null paging,
        // both enabled flags stay false and the text stays null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (itemSource != null) {
                    // read item.paging
                    item = itemSource.getPaging();
                }


                if (item != null) {
                    // read item.paging.previousButtonEnabled
                    itemPagingPreviousButtonEnabled = item.getPreviousButtonEnabled();
                    // read item.paging.text
                    itemPagingText1 = item.getText();
                    // read item.paging.nextButtonEnabled
                    itemPagingNextButtonEnabled = item.getNextButtonEnabled();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemPagingPreviousButtonEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemPagingNextButtonEnabled) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read itemPagingPreviousButtonEnabled ? View.VISIBLE : View.INVISIBLE
                viewModelPreviousPageArrowsVisibility = ((itemPagingPreviousButtonEnabled) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read itemPagingNextButtonEnabled ? View.VISIBLE : View.INVISIBLE
                viewModelNextPageArrowsVisibility = ((itemPagingNextButtonEnabled) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.pagerNextIv.setVisibility(viewModelNextPageArrowsVisibility);
            // Sets the listener and the clickable state together, so a disabled arrow keeps its
            // listener but is not clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.pagerNextIv, nextPageClickListener, itemPagingNextButtonEnabled);
            this.pagerPreviousIv.setVisibility(viewModelPreviousPageArrowsVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.pagerPreviousIv, previousPageClickListener, itemPagingPreviousButtonEnabled);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.pagerTextTv, itemPagingText1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the previous arrow and 2 the next arrow, as assigned in the constructor.
        // A null view model makes the tap do nothing.
        switch(sourceId) {
            case 1: {
                com.jalrodex.android.ui.base.PagingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onPreviousPageTapped();
                }
                break;
            }
            case 2: {
                com.jalrodex.android.ui.base.PagingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onNextPageTapped();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): itemPaging.previousButtonEnabled ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): itemPaging.previousButtonEnabled ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): itemPaging.nextButtonEnabled ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): itemPaging.nextButtonEnabled ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
