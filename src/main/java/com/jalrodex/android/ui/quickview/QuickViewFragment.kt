/*
 * Hosts a three-page ViewPager2 and its TabLayout, both rebuilt from the view model's UI model.
 * onViewCreated passes the navigation arguments to viewModel.init, and each uiModel emission then
 * drives render, which creates a new pager adapter, tints the tabs with the collection color and
 * reattaches the tab mediator. refresh re-initialises the view model with a new object id and the
 * current page, so that render can return to that page. Back presses are forwarded to a child
 * page, and edit mode locks the pager to its current page.
 */
package com.jalrodex.android.ui.quickview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.quickview.fieldlist.FieldListFragment
import com.jalrodex.android.ui.quickview.model.QuickViewFragmentUIModel
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.utils.getSelectedColorStates
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility

class QuickViewFragment : BaseViewModelFragment<QuickViewFragmentViewModel>(
    QuickViewFragmentViewModel::class
), QuickViewTabCallback, FragmentHandler {

    private val args: QuickViewFragmentArgs by navArgs()

    /**
     * Kept so that each render can detach the previous mediator before it attaches a new one to
     * the same tab layout and pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun initViews() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_quick_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This only starts loading; the pager gets no adapter until uiModel emits and render runs.
        viewModel.init(
            requireContext(), args.collectionId, args.parentCollectionId,
            args.mode
        )
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        observe(viewModel.uiModel, ::render)
    }

    override fun onBackPressed(): Boolean {
        val mode = args.mode
        val fragments = childFragmentManager.fragments

        // Returning false when no child page exists yet leaves the back press unhandled by this
        // fragment.
        if (fragments.isEmpty()) return false
        // With no object id, only the first child is asked, and it is cast to FieldListFragment;
        // otherwise the child at the pager position handles it, so for example position 2 asks
        // fragments[2].
        return if (mode.hasObjectId() == null) {
            val fragment = fragments[0]
            (fragment as FieldListFragment).onBackPressed()
        } else {
            val pager = requireView().findViewById<ViewPager2>(R.id.view_pager)
            (fragments[pager.currentItem] as FragmentHandler).onBackPressed()
        }
    }

    override fun refresh(newObjectId: String) {
        requireActivity().hideKeyboard()

        // The cache is cleared before init so that the re-initialisation does not reuse cached
        // collection data.
        viewModel.clearCollectionCache()
        // The current pager position is passed as the extra init argument, and render selects
        // uiModel.tabIndex whenever it is set.
        viewModel.init(
            requireContext(), args.collectionId, args.parentCollectionId,
            args.mode.withNewObjectId(newObjectId),
            requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        )
    }

    override fun enabledEditMode(enabled: Boolean) {
        // In edit mode the tabs are hidden and swiping is disabled, which keeps the user on the
        // current page; passing false restores both.
        requireView().findViewById<TabLayout>(R.id.tab_layout).toggleVisibility(!enabled)
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = !enabled
    }

    /**
     * With the default null destination, or any value other than the three listed, the when throws
     * IllegalStateException, so callers must pass a real destination.
     */
    fun navigateTo(@QuickViewDestination navigateTo: Int? = null, smoothScroll: Boolean = false) {
        // Destination values 1..3 map to pager positions 0..2
        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(
            when (navigateTo) {
                QuickViewDestination.DESTINATION_OVERVIEW -> 0
                QuickViewDestination.DESTINATION_DETAILS -> 1
                QuickViewDestination.DESTINATION_MORE -> 2
                else -> throw IllegalStateException("No such page on details screen")
            }, smoothScroll
        )
    }

    private fun render(uiModel: QuickViewFragmentUIModel?) {
        uiModel ?: return
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            // PAGE_COUNT - 1 = 2 keeps both other pages alive beside the visible one, so all three
            // pages stay created.
            offscreenPageLimit = PAGE_COUNT - 1
            // A fresh adapter is set on every emission, so the pages are rebuilt from the latest
            // collection ids and mode.
            adapter = QuickViewPagerAdapter(
                childFragmentManager, lifecycle, uiModel.collectionId,
                uiModel.parentCollectionId, uiModel.mode
            )
        }

        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            setSelectedTabIndicatorColor(uiModel.collectionColor)
            tabGravity = TabLayout.GRAVITY_FILL
            setTabTextColors(
                getSelectedColorStates(
                    requireContext(), uiModel.collectionColor, R.color.color_on_surface
                )
            )
        }

        // Detaching first stops two mediators from driving the same tab layout; on the first
        // render the field is null and nothing is detached.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.view_pager)
        ) { tab, position ->
            tab.setText(
                when (position) {
                    0 -> R.string.details_content_overview
                    1 -> R.string.details_content_details
                    2 -> R.string.details_content_more
                    else -> throw IllegalStateException()
                }
            )
        }.also { it.attach() }

        // Tabs show only when hasObjectId() is non-null, and the next line undoes any swipe lock
        // left by enabledEditMode.
        requireView().findViewById<TabLayout>(R.id.tab_layout).toggleVisibility(
            uiModel.mode.hasObjectId() != null
        )
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = true

        // A newly created object opens on page 1; otherwise a non-null tabIndex, such as the one
        // refresh passes, selects that page, and a null tabIndex leaves the pager where the new
        // adapter starts.
        if (uiModel.mode is QuickViewMode.ObjectCreated) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1)
        } else {
            uiModel.tabIndex?.let {
                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(it)
            }
        }
    }

    interface FragmentCallback {
        fun onDeleteObject(objectId: String)
    }

    companion object {

        private const val PAGE_COUNT = 3

        /**
         * Builds the same bundle that navArgs later reads back through fromBundle.
         */
        fun createArguments(
            collectionId: String,
            parentCollectionId: String,
            mode: QuickViewMode
        ): Bundle =
            QuickViewFragmentArgs(collectionId, parentCollectionId, mode).toBundle()
    }
}
