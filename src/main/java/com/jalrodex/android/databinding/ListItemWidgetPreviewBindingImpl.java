/*
 * Binds one row of the widget preview list: it shows a WidgetPreviewUIModel's name, subtitle and
 * count, the drag handle and visibility icon in settings mode, and collapses the row when it is
 * neither in settings mode nor visible. Setters and observable callbacks only set bits in
 * mDirtyFlags; executeBindings takes and clears them under the lock and refreshes just the
 * affected views. The item is observed in slot 0 and the view model's searchHighlight field in
 * slot 1, and the highlight is drawn over the title and subtitle. Taps go to the view model or,
 * for the visibility icon, to the item itself, and are read at tap time.
 */
package com.jalrodex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.R;
import com.jalrodex.android.generated.callback.OnClickListener;
import com.jalrodex.android.ui.base.model.CollectionConfig;
import com.jalrodex.android.ui.base.model.TextUIModel;
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel;
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel;

public class ListItemWidgetPreviewBindingImpl extends ListItemWidgetPreviewBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings expects no included layouts and finds every view
     * through its binding position alone.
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
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    /**
     * mCallback42 carries source id 1 and handles taps on touchOverlay; mCallback43 carries id 2
     * and handles taps on visibilityIv. Both go to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback42;

    /**
     * mapBindings returns an array of 7 views indexed by binding position, which the private
     * constructor then unpacks.
     */
    public ListItemWidgetPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemWidgetPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the item and 1 for searchHighlight. The indexes map to
        // titleTv 1, countTv 2, subtitleTv 3, touchOverlay 4, visibilityIv 5 and dragHandle 6, in
        // the order of the parent constructor's parameters, with 0 as the root.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tags used to locate the views during mapping, so the views carry no leftover
        // tag.
        this.countTv.setTag(null);
        this.dragHandle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleTv.setTag(null);
        this.titleTv.setTag(null);
        this.touchOverlay.setTag(null);
        this.visibilityIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.jalrodex.android.generated.callback.OnClickListener(this, 2);
        mCallback42 = new com.jalrodex.android.generated.callback.OnClickListener(this, 1);
        // Runs last so that the first executeBindings binds every view and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only 0x20, which every mask in executeBindings contains, so every view
                // refreshes. It is also the only bit that attaches the listeners.
                mDirtyFlags = 0x20L;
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
        // Variable id 6 is the item and 9 the view model. Other ids return false, and a value of
        // the wrong type fails the cast.
        boolean variableSet = true;
        // item
        if (6 == variableId) {
            setItem((WidgetPreviewUIModel) variable);
        }
        // viewModel
        else if (9 == variableId) {
            setViewModel((WidgetPreviewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable WidgetPreviewUIModel Item) {
        // Passing null drops the slot-0 observation of the previous item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable WidgetPreviewsViewModel ViewModel) {
        // The view model is not observed itself; only its searchHighlight field is, and that
        // registration happens in executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel) object, fieldId);
            case 1 :
                return onChangeViewModelSearchHighlight((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel Item, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // settingsVisible
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // widgetVisible
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchHighlight(androidx.databinding.ObservableField<java.lang.String> ViewModelSearchHighlight, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock, so changes that arrive
        // during binding set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel item = mItem;
        com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel viewModel = mViewModel;
        TextUIModel itemSubtitle = null;
        java.lang.String viewModelSearchHighlightGet = null;
        TextUIModel itemCount = null;
        TextUIModel itemName = null;
        CollectionConfig viewModelCollectionConfig = null;
        ObservableField<String> viewModelSearchHighlight = null;
        android.graphics.drawable.Drawable itemWidgetVisibleDrawableIcMobileShowDrawableIcMobileHide = null;
        int viewModelCollectionConfigHighlightColor = 0;
        int itemSettingsVisibleViewVISIBLEViewGONE = 0;
        boolean itemSettingsVisible = false;
        boolean itemWidgetVisible = false;
        boolean itemSettingsVisibleItemWidgetVisible = false;
        float dimensionPxSize = 0f;
        int itemSubtitleEmptyViewGONEViewVISIBLE = 0;

        // 0x39 covers item, settingsVisible, widgetVisible and full invalidation, which are the
        // inputs of everything derived from the item's two flags.
        if ((dirtyFlags & 0x39L) != 0) {



                // The texts are re-read only when the whole item changes, since no observable
                // field feeds them.
                if ((dirtyFlags & 0x21L) != 0) {
                        if (item != null) {
                                // read item.subtitle
                                itemSubtitle = item.getSubtitle();
                                // read item.count
                                itemCount = item.getCount();
                                // read item.name
                                itemName = item.getName();
                        }


                        if ((dirtyFlags & 0x21L) != 0) {
                                if(itemSubtitle instanceof TextUIModel.Empty) {
                                        dirtyFlags |= 0x80L;
                                }
                                else {
                                        dirtyFlags |= 0x40L;
                                }
                        }
                        // read item.subtitle instanceof TextUIModel.Empty ? View.GONE : View.VISIBLE
                        itemSubtitleEmptyViewGONEViewVISIBLE = ((itemSubtitle instanceof TextUIModel.Empty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // settingsVisible is read on any pass through this block, because the handle, the
                // visibility icon and the row height all depend on it.
                if (item != null) {
                        // read item.settingsVisible
                        itemSettingsVisible = item.getSettingsVisible();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if(itemSettingsVisible) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                }
                if ((dirtyFlags & 0x39L) != 0) {
                        if(itemSettingsVisible) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                }
                // The icon depends only on widgetVisible, so only item, field-10 or
                // full-invalidation changes re-read it.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (item != null) {
                                // read item.widgetVisible
                                itemWidgetVisible = item.getWidgetVisible();
                        }
                        if ((dirtyFlags & 0x31L) != 0) {
                                if(itemWidgetVisible) {
                                        dirtyFlags |= 0x2000L;
                                }
                                else {
                                        dirtyFlags |= 0x1000L;
                                }
                        }
                        // read item.widgetVisible ? @drawable/ic_mobile_show : @drawable/ic_mobile_hide
                        itemWidgetVisibleDrawableIcMobileShowDrawableIcMobileHide = ((itemWidgetVisible) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.visibilityIv.getContext(), R.drawable.ic_mobile_show)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.visibilityIv.getContext(), R.drawable.ic_mobile_hide)));
                }
                // read item.settingsVisible ? View.VISIBLE : View.GONE
                itemSettingsVisibleViewVISIBLEViewGONE = ((itemSettingsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x26L) != 0) {



                if (viewModel != null) {
                        // read viewModel.collectionConfig
                        viewModelCollectionConfig = viewModel.getCollectionConfig();
                        // read viewModel.searchHighlight
                        viewModelSearchHighlight = viewModel.getSearchHighlight();
                }


                // Re-registers on each view model or highlight change, so observation follows the
                // current view model's field. A null field clears slot 1.
                updateRegistration(1, viewModelSearchHighlight);


                if (viewModelCollectionConfig != null) {
                        // read viewModel.collectionConfig.highlightColor
                        viewModelCollectionConfigHighlightColor = viewModelCollectionConfig.getHighlightColor();
                }
                if (viewModelSearchHighlight != null) {
                        // read viewModel.searchHighlight.get()
                        viewModelSearchHighlightGet = viewModelSearchHighlight.get();
                }
        }
        // settings hidden: the row height also depends on item.widgetVisible
        if ((dirtyFlags & 0x100L) != 0) {

                if (item != null) {
                        // read item.widgetVisible
                        itemWidgetVisible = item.getWidgetVisible();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if(itemWidgetVisible) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                }
        }
        // Example: settingsVisible true gives list_item_height whatever widgetVisible is. With
        // settings hidden, widgetVisible true gives list_item_height and false gives 0, which
        // collapses the row. A null item yields 0.
        if ((dirtyFlags & 0x39L) != 0) {

                // read item.settingsVisible ? true : item.widgetVisible
                itemSettingsVisibleItemWidgetVisible = ((itemSettingsVisible) ? (true) : (itemWidgetVisible));
            if((dirtyFlags & 0x39L) != 0) {
                if(itemSettingsVisibleItemWidgetVisible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // read item.settingsVisible || item.widgetVisible ? @dimen/list_item_height : 0
                dimensionPxSize = ((itemSettingsVisibleItemWidgetVisible) ? (mboundView0.getResources().getDimension(R.dimen.list_item_height)) : (0f));
        }
        // These texts are set before highlightText runs further down, so on a pass that runs both
        // blocks the highlight is applied to the new text.
        if ((dirtyFlags & 0x21L) != 0) {

            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.countTv, itemCount);
            this.subtitleTv.setVisibility(itemSubtitleEmptyViewGONEViewVISIBLE);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.subtitleTv, itemSubtitle);
            com.jalrodex.android.utils.BindingAdaptersKt.setTextModel(this.titleTv, itemName);
        }
        // The handle and visibility icon share one value and always show or hide together.
        if ((dirtyFlags & 0x29L) != 0) {

            this.dragHandle.setVisibility(itemSettingsVisibleViewVISIBLEViewGONE);
            this.visibilityIv.setVisibility(itemSettingsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // Runs on any change to either flag, since the height is derived from both.
            com.jalrodex.android.utils.BindingAdaptersKt.setLayoutHeight(this.mboundView0, dimensionPxSize);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // Uses the current search string and the collection's highlight color. Both are null
            // and 0 when the view model is null.
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.subtitleTv, viewModelSearchHighlightGet, viewModelCollectionConfigHighlightColor);
            com.jalrodex.android.utils.BindingAdaptersKt.highlightText(this.titleTv, viewModelSearchHighlightGet, viewModelCollectionConfigHighlightColor);
        }
        // The listener objects read state at tap time, so they are attached only on full
        // invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.touchOverlay.setOnClickListener(mCallback42);
            this.visibilityIv.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.visibilityIv, itemWidgetVisibleDrawableIcMobileShowDrawableIcMobileHide);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel item = mItem;
        // viewModel
        com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel viewModel = mViewModel;

        // mItem and mViewModel are copied into locals at tap time, so the checks and the call
        // below use the same references.
        switch(sourceId) {
            // touchOverlay click
            case 1: {
                // item != null && item.settingsVisible == false && viewModel != null
                if (item != null && !item.getSettingsVisible() && viewModel != null) {

                    viewModel.onWidgetClick(item);

                }
                break;
            }
            // visibilityIv click
            case 2: {
                // The icon asks the item itself to toggle. If the item then notifies field 10,
                // onChangeItem sets bit 0x10 and the icon and row height rebind.
                if (item != null) {

                    item.toggleWidgetVisibility();

                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
