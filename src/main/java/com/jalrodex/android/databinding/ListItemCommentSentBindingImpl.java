/*
 * Binds a sent-comment row: note, updated and author texts, a profile thumbnail, a click target,
 * and search-query highlighting of the note text. The comment item supplies the texts and the
 * image. The view model supplies an observable query and a collection config holding the highlight
 * colour. Setters and query changes set bits in mDirtyFlags and request a rebind, and
 * executeBindings later runs only the blocks whose masks match those bits. A click calls the view
 * model through _internalCallbackOnClick with the item current at that moment.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;

public class ListItemCommentSentBindingImpl extends ListItemCommentSentBinding implements com.jalrodex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container has an id but nothing bound to it. Registering it here places it at index
        // 6 of the bindings array.
        sViewsWithIds.put(R.id.comment_container, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ListItemCommentSentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6: root, note, updated, author, click view, thumbnail, and the
        // container found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemCommentSentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, for the search query. Here the thumbnail is bindings[5]
        // and the container is bindings[6].
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags are cleared on each bound view after it is found, and setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.thumbnailIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of every mask in executeBindings. Setting it alone still
                // refreshes all views and attaches the listener on the next pass.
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
        // variable ids: 6 = item, 9 = viewModel
        if (6 == variableId) {
            setItem((com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 feeds the text-and-image block, which uses mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 feeds the query blocks (mask 0xd). Those blocks fetch the query field and
            // the highlight colour again from the new view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the search query registered in executeBindings. Every other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentSearchQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-field change (field id 0) sets bit 0x1 and returns true, which makes ViewDataBinding
     * request a rebind. Other field ids return false and change nothing.
     */
    private boolean onChangeViewModelCurrentSearchQuery(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentSearchQuery, int fieldId) {
        // field id 0: the whole field changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel item = mItem;
        java.lang.String viewModelCurrentSearchQueryGet = null;
        com.jalrodex.android.ui.base.model.CollectionConfig viewModelCollectionConfig = null;
        int viewModelCollectionConfigHighlightColor = 0;
        com.jalrodex.android.ui.base.model.TextUIModel itemUpdated = null;
        com.jalrodex.android.ui.base.model.ProfileImageUIModel itemImage = null;
        com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel viewModel = mViewModel;
        com.jalrodex.android.ui.base.model.TextUIModel itemNote = null;
        com.jalrodex.android.ui.base.model.TextUIModel itemAuthor = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentSearchQuery = null;

        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView4.setOnClickListener(mCallback3);
        }
        // 0xd covers query (0x1), view model (0x4) and invalidate (0x8). Without a view model,
        // highlightText is later called with a null query and colour 0.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentSearchQuery
                    viewModelCurrentSearchQuery = viewModel.getCurrentSearchQuery();
                    // read viewModel.collectionConfig
                    viewModelCollectionConfig = viewModel.getCollectionConfig();
                }
                // Registering again on each pass through this block keeps the observation on the
                // current view model's query field. A null value removes the earlier registration.
                updateRegistration(0, viewModelCurrentSearchQuery);


                if (viewModelCurrentSearchQuery != null) {
                    // read viewModel.currentSearchQuery.get()
                    viewModelCurrentSearchQueryGet = viewModelCurrentSearchQuery.get();
                }
                if (viewModelCollectionConfig != null) {
                    // read viewModel.collectionConfig.highlightColor
                    viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
        }
        // 0xa covers item (0x2) and invalidate (0x8). If the item is null, each adapter below is
        // handed a null model.
        if ((dirtyFlags & 0xaL) != 0) {
            if (item != null) {
                // read item.updated
                itemUpdated = item.getUpdated();
                // read item.author
                itemAuthor = item.getAuthor();
                // read item.image
                itemImage = item.getImage();
                // read item.note
                itemNote = item.getNote();
            }


            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView1, itemNote);
            com.jalrodex.android.utils.BindingAdaptersKt.setProfileImage(this.thumbnailIv, itemImage);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView2, itemUpdated);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.mboundView3, itemAuthor);
        }
        // Comes after the text block. When both masks match, for example after invalidateAll, the
        // note text is already set when highlightText runs on mboundView1.
        if ((dirtyFlags & 0xdL) != 0) {
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.mboundView1, viewModelCurrentSearchQueryGet, viewModelCollectionConfigHighlightColor);
        }
    }
    // callback impls
    // 1: onClick()
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel viewModel = mViewModel;
        // item
        com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel item = mItem;



        // Uses the view model and item as they are at click time. With no view model, nothing
        // happens; a null item is passed through. sourceId is not checked because there is one
        // callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onCommentClicked(callbackArg_0, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentSearchQuery
        flag 1 (0x2L): item
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
